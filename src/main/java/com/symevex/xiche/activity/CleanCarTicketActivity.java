/*
 * Shows a list of wash tickets held in ticketList, which is refreshed by pulling up from the
 * bottom and bound through a PayTicketAdapter. onCreate calls initListView, which sets up the list
 * views, an empty-state image and the refresh and item-click listeners; each listener receives
 * this activity. A pull calls onPullRefresh, which starts CleanCarTicketDelayThread through
 * loadTickets and then binds a fresh adapter. The thread and CleanCarTicketHandler both work on
 * this activity.
 */
package com.symevex.xiche.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symevex.xiche.R;
import com.symevex.xiche.adapter.PayTicketAdapter;
import com.symevex.xiche.model.CleanCarTicket;
import com.symevex.xiche.utils.ScreenAdapter;
import com.symevex.xiche.utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CleanCarTicketActivity extends BaseActivity {
	private static final String TAG = CleanCarTicketActivity.class.getName();
	public PullToRefreshListView pullListView;
	protected View rootView;
	private LinearLayout pullListLayout, refreshLayout, clickUpdateLayout;
	private Context context;
	private ImageView noneInfoImage;
	public PayTicketAdapter adapter = null;
	private ArrayList<CleanCarTicket> ticketList = null;
	private int startNum = 0, endNum = 0, pageSize = 10;
	private int currentPage = 0;

	/**
	 * Created together with the activity, so helpers that hold this activity can post work to the
	 * main thread through it.
	 */
	Handler handler = new CleanCarTicketHandler(this);

	private void initListView() {
		noneInfoImage = (ImageView) findViewById(R.id.iv_none_cleancarticket_info);

		// A null list means nothing has loaded yet: an empty list is created so the adapter has
		// data, and the "none" image is shown.
		if (ticketList == null) {
			ticketList = new ArrayList<CleanCarTicket>();
			noneInfoImage.setVisibility(View.VISIBLE);
		} else {
			noneInfoImage.setVisibility(View.GONE);
		}

		pullListView = (PullToRefreshListView) findViewById(R.id.def_cleancarticket_PullList);
		CleanCarTicketRefreshListener listener = new CleanCarTicketRefreshListener(this);
		// PULL_FROM_END allows pulling only from the bottom of the list.
		pullListView.setMode(Mode.PULL_FROM_END);
		pullListView.setOnRefreshListener(listener);
		ListView lv = pullListView.getRefreshableView();
		lv.setSelector(R.drawable.list_selector);
		pullListLayout = (LinearLayout) findViewById(R.id.main_Layout_PullList);
		refreshLayout = (LinearLayout) findViewById(R.id.main_Layout_ref);
		clickUpdateLayout = (LinearLayout) findViewById(R.id.click_update_load);
		pullListLayout.setVisibility(View.VISIBLE);
		refreshLayout.setVisibility(View.GONE);
		clickUpdateLayout.setVisibility(View.GONE);

		adapter = new PayTicketAdapter(ticketList, pullListView, 0);
		pullListView.setAdapter(adapter);
		pullListView.setOnItemClickListener(new CleanCarTicketItemClickListener(this));
		// Ends any refresh indicator so the list starts idle.
		pullListView.onRefreshComplete();
	}

	/**
	 * 获取票据
	 */
	void loadTickets(int delayed) {
		// The thread is started and this method returns at once; the delay value is passed to the
		// thread unchanged.
		new CleanCarTicketDelayThread(this, delayed).start();
	}

	/***
	 * 上拉刷新
	 */
	public void onPullRefresh(String loadType) {
		// Only "DOWN" is handled; any other type does nothing.
		if (loadType.equals("DOWN")) {
			pullListLayout.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
			clickUpdateLayout.setVisibility(View.GONE);

			loadTickets(0);

			if (ticketList == null) {
				ticketList = new ArrayList<CleanCarTicket>();
				noneInfoImage.setVisibility(View.VISIBLE);
			} else {
				noneInfoImage.setVisibility(View.GONE);
			}
			// The adapter is rebuilt right after the thread starts, so it wraps ticketList as it
			// is at that moment, not after the load finishes.
			adapter = new PayTicketAdapter(ticketList, pullListView, 0);
			pullListView.setAdapter(adapter);
			pullListView.setOnItemClickListener(new CleanCarTicketItemClickListener(this));
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemUtils.keepScreenOn(this);
		setContentView(R.layout.activity_cleancarticket);
		rootView = findViewById(R.id.cleancarticketactivity);
		context = this;

		currentPage = 1;

		initListView();

		ScreenAdapter.adaptView(rootView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
