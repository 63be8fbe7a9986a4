/*
 * Receives TosAdapterView selection changes: the view group, the selected row's view, its position
 * and the adapter's item id.
 */
package com.symevex.xiche.widget;

import android.view.View;

/**
 * Selection listener of a TosAdapterView: onItemSelected is called each time the selected item
 * changes.
 */
public interface TosItemListener {
	void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

	void onNothingSelected(TosAdapterView<?> parent);
}
