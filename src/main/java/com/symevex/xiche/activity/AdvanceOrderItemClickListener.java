/*
 * Item listener for the time picker: selecting an item refreshes the shown time text through the
 * activity's updateTimeText.
 */
package com.symevex.xiche.activity;

import android.view.View;

import com.symevex.xiche.widget.TosAdapterView;
import com.symevex.xiche.widget.TosItemListener;

class AdvanceOrderItemClickListener implements TosItemListener {
	final AdvanceOrderActivity activity;
	AdvanceOrderItemClickListener(AdvanceOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
		activity.updateTimeText();
		
	}

	/**
	 * Clearing the selection leaves the time text as it is.
	 */
	@Override
	public void onNothingSelected(TosAdapterView<?> parent) {
		
		
	}

}
