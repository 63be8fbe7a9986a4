/*
 * Base of the app's adapter-backed pickers. It keeps the selected position, starting at 0, which
 * subclasses change and then report through selectionChanged to one optional TosItemListener.
 */
package com.symevex.xiche.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A ViewGroup that shows the items of an Adapter and keeps one of them selected.
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

	/**
	 * Package-visible so that subclasses here can write it; nothing in this class bounds it to the
	 * adapter's count.
	 */
	int selectedPosition = 0;
	private TosItemListener onItemSelectedListener;

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void setAdapter(T adapter);

	public abstract void setSelection(int position);

	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	public void setOnItemSelectedListener(TosItemListener listener) {
		onItemSelectedListener = listener;
	}

	/** Tells the listener that the item at position is now selected. */
	void selectionChanged(View view, int position, long id) {
		if (onItemSelectedListener != null) {
			onItemSelectedListener.onItemSelected(this, view, position, id);
		}
	}
}
