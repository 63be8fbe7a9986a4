/*
 * Keeps a window of fresh adapter views as children, with the selected item always at index
 * childCount / 2, each row itemHeight tall and shifted by offset during a drag. A change of
 * adapter, cycle mode or selection sets dirty and requests a layout, and the next onMeasure or
 * onLayout rebuilds the rows through populate before sizing or placing them. Touch moves go to
 * scrollBy, which turns each half row of offset into a new position for select, the only caller of
 * the listener.
 */
package com.symevex.xiche.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

/**
 * A vertical gallery: the adapter's views stacked one above the other, the selected one in the
 * centre. A vertical drag moves the items and the selection with them; on release the selected
 * item settles in the centre. With scroll cycle on, the first item follows the last.
 */
public class TosGallery extends TosAdapterView<SpinnerAdapter> {

	/** Rows shown when the height is not fixed. */
	private static final int DEFAULT_ROWS = 5;

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	private SpinnerAdapter adapter;
	private boolean scrollCycle = false;
	private int itemHeight = 0;
	/** How far the items are moved from the settled place, in pixels (down is positive). */
	private int offset = 0;
	private float lastY;
	/** The children must be made again from the adapter before the next layout. */
	private boolean dirty = true;

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollCycle(boolean scrollCycle) {
		this.scrollCycle = scrollCycle;
		dirty = true;
		requestLayout();
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		this.adapter = adapter;
		selectedPosition = 0;
		offset = 0;
		dirty = true;
		requestLayout();
	}

	@Override
	public void setSelection(int position) {
		if (adapter == null || position < 0 || position >= adapter.getCount()) {
			return;
		}
		offset = 0;
		select(position);
	}

	private void select(int position) {
		// Choosing the item already shown only lays out again and sends no listener call, unless
		// dirty still asks for a rebuild.
		if (position == selectedPosition && !dirty) {
			requestLayout();
			return;
		}
		selectedPosition = position;
		dirty = true;
		if (itemHeight > 0) {
			// already laid out once: make the rows now, so the listener sees the selected view
			populate();
		}
		requestLayout();
		invalidate();
		selectionChanged(getSelectedView(), position, adapter.getItemId(position));
	}

	/** The centre row, or null before the first layout. */
	View getSelectedView() {
		// populate adds 2 * side + 1 rows with the selected one at index side, so 7 children put
		// it at index 3.
		return getChildCount() > 0 ? getChildAt(getChildCount() / 2) : null;
	}

	/** Rows above and below the selected one that can be (partly) seen. */
	private int sideRows() {
		// Before any size is known, the height is taken as DEFAULT_ROWS rows. For example, height
		// 500 and itemHeight 100 give 500 / 200 + 1 = 3 rows per side, and the extra row covers
		// the gap opened by a drag of up to half a row.
		int height = getHeight() > 0 ? getHeight() : itemHeight * DEFAULT_ROWS;
		return itemHeight > 0 ? height / (2 * itemHeight) + 1 : DEFAULT_ROWS / 2;
	}

	/**
	 * Makes the rows from the adapter: the selected item and its neighbours, each a new view (the
	 * adapters scale a view each time they hand it out, so views are not handed back to them).
	 */
	private void populate() {
		// Old views are dropped, not reused, and in-layout removal schedules no further layout
		// from inside measure or layout.
		removeAllViewsInLayout();
		dirty = false;
		int count = adapter != null ? adapter.getCount() : 0;
		if (count == 0) {
			return;
		}
		int side = sideRows();
		for (int i = -side; i <= side; i++) {
			int position = selectedPosition + i;
			View child = null;
			if (scrollCycle) {
				// The double modulo keeps negative indexes in range: count 5 and position -2 give
				// ((-2 % 5) + 5) % 5 = 3.
				position = ((position % count) + count) % count;
			}
			if (position >= 0 && position < count) {
				child = adapter.getView(position, null, this);
				child.setSelected(i == 0);
			} else {
				// outside the list: an empty row keeps the centre row in the middle
				child = new View(getContext());
			}
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = generateDefaultLayoutParams();
			}
			addViewInLayout(child, -1, params, true);
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight > 0 ? itemHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (dirty) {
			populate();
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
		int childWidthWrap = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			int childHeight = params.height > 0
					? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			boolean fixedWidth = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
			child.measure(fixedWidth ? childWidth : childWidthWrap, childHeight);
			widest = Math.max(widest, child.getMeasuredWidth());
			if (child.getMeasuredHeight() > itemHeight) {
				itemHeight = child.getMeasuredHeight();
			}
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Blank filler rows first measure 0 high, so every row shorter than the tallest is
			// measured again at itemHeight to keep one pitch for all rows.
			if (child.getMeasuredHeight() != itemHeight) {
				child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			}
		}
		int wantedWidth = widest + getPaddingLeft() + getPaddingRight();
		int wantedHeight = itemHeight * DEFAULT_ROWS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// dirty can be set after onMeasure, for example by select during a drag, so the rows are
		// rebuilt and sized here without another measure pass.
		if (dirty) {
			populate();
			measureChildren();
		} else if (changed && getChildCount() != 2 * sideRows() + 1) {
			// the height changed: another number of rows is seen
			populate();
			measureChildren();
		}
		int count = getChildCount();
		// This is the top of the centre row. Height 300, no padding, itemHeight 60 and offset 10
		// give 150 - 30 + 10 = 130, and child i sits at 130 + (i - count / 2) * 60.
		int centreTop = (getPaddingTop() + (b - t) - getPaddingBottom()) / 2 - itemHeight / 2 + offset;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int top = centreTop + (i - count / 2) * itemHeight;
			child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	private void measureChildren() {
		int width = MeasureSpec.makeMeasureSpec(Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With itemHeight 0 the loops in scrollBy could never move offset back inside half a row,
		// so touch is refused until the first measure.
		if (adapter == null || adapter.getCount() == 0 || itemHeight == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (event.getY() - lastY));
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The last move is applied first, so any selection it causes is still reported; then
			// offset is cleared and the selected row settles in the centre.
			scrollBy((int) (event.getY() - lastY));
			offset = 0;
			requestLayout();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** Moves the items by dy pixels; each half row passed moves the selection by one item. */
	private void scrollBy(int dy) {
		int count = adapter.getCount();
		offset += dy;
		int position = selectedPosition;
		// With itemHeight 100 and offset 130, the previous item is centred and offset keeps 30.
		// Without scroll cycle, position 0 is the stop and offset drops to 0.
		while (offset > itemHeight / 2) {
			if (!scrollCycle && position == 0) {
				offset = 0;
				break;
			}
			position = (position - 1 + count) % count;
			offset -= itemHeight;
		}
		while (offset < -itemHeight / 2) {
			if (!scrollCycle && position == count - 1) {
				offset = 0;
				break;
			}
			position = (position + 1) % count;
			offset += itemHeight;
		}
		// select runs once with the final position, even when several rows were passed in one
		// move.
		if (position != selectedPosition) {
			select(position);
		} else {
			requestLayout();
		}
	}
}
