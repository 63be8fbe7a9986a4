// Stand-in for Android-PullToRefresh's PullToRefreshBase: a vertical layout around a refreshable
// view. A touch drag down while the view is at its start, or up while it is at its end, as the
// Mode permits, enters the refreshing state on release and calls the listener (a = from start,
// b = from end). While refreshing, an indicator row shows the last-updated label.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	final TextView startIndicator;
	private final TextView endIndicator;
	private final T refreshableView;
	private final ILoadingLayout loadingLayoutProxy = new ILoadingLayout() {
		// The label becomes the indicator's whole text here, while the library shows it as a
		// second line beneath its refreshing label.
		public void setLastUpdatedLabel(CharSequence label) {
			startIndicator.setText(label);
			endIndicator.setText(label);
		}
	};
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	private final int touchSlop;
	private float downY;
	// 1 pulling from the start, -1 from the end, 0 not pulling
	private int pull;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		startIndicator = indicator(context);
		endIndicator = indicator(context);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(endIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView indicator(Context context) {
		TextView v = new TextView(context);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		v.setPadding(pad, pad, pad, pad);
		v.setGravity(Gravity.CENTER);
		v.setVisibility(GONE);
		return v;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public ILoadingLayout getLoadingLayoutProxy() {
		return loadingLayoutProxy;
	}

	public void onRefreshComplete() {
		refreshing = false;
		startIndicator.setVisibility(GONE);
		endIndicator.setVisibility(GONE);
	}

	// a refresh as if pulled in the current mode
	public void setRefreshing() {
		if (!refreshing)
			refresh(mode == Mode.PULL_FROM_END);
	}

	private void refresh(boolean fromEnd) {
		refreshing = true;
		(fromEnd ? endIndicator : startIndicator).setVisibility(VISIBLE);
		if (listener != null) {
			if (fromEnd)
				listener.onPullUpToRefresh(this);
			else
				listener.onPullDownToRefresh(this);
		}
	}

	/**
	 * Moving past the touch slop arms a refresh at once, with nothing drawn while pulling, whereas
	 * the library refreshes only once its header has been pulled out past its own height.
	 */
	private void detectPull(float y) {
		if (refreshing || pull != 0)
			return;
		float dy = y - downY;
		if (dy > touchSlop && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && isReadyForPullStart())
			pull = 1;
		else if (dy < -touchSlop && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && isReadyForPullEnd())
			pull = -1;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pull = 0;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			detectPull(ev.getY());
		}
		return pull != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			detectPull(ev.getY());
			break;
		case MotionEvent.ACTION_UP:
			if (pull != 0)
				refresh(pull < 0);
			pull = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			pull = 0;
			break;
		}
		return true;
	}
}
