/*
 * Switches the order screen to the advance-order tab when its label is clicked, ignoring clicks
 * within 300 ms of the last load. It clears the shared static order list, swaps the two tab
 * backgrounds, sets loadState to 1, resets paging to page 1 and loads with "ADVANCEUP".
 */
package com.symevex.xiche.fragments;

import android.view.View;

import com.symevex.xiche.R;

/**
 * 
 * 类描述：标签单击监听器
 *
 */
class AdvanceOrderTabClickListener implements View.OnClickListener {
	final UserOrderFragment fragment;

	AdvanceOrderTabClickListener(UserOrderFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		long currentTime = System.currentTimeMillis();
		if (currentTime - fragment.lastLoadTime > 300) {
			UserOrderFragment.orderList = null;
			fragment.lastLoadTime = System.currentTimeMillis();
			fragment.allOrderLayout.setBackgroundDrawable(fragment.getResources().getDrawable(
					R.drawable.semicircle_label_hover));
			fragment.advanceOrderLayout.setBackgroundDrawable(fragment.getResources().getDrawable(
					R.drawable.semicircle_label));
			fragment.loadState = 1;
			fragment.pageIndex = 1;
			fragment.loadOrders("ADVANCEUP");
		}
	}
}
