/*
 * Switches the order screen to the all-orders tab using the same 300 ms guard on lastLoadTime. It
 * clears the static order list, gives the two labels the opposite backgrounds to the advance tab,
 * sets loadState to 0, resets paging to page 1 and loads with "ALLORDER".
 */
package com.symevex.xiche.fragments;

import android.view.View;

import com.symevex.xiche.R;

/**
 * 
 * 类描述：标签全部订单单击监听器
 *
 */
class AllOrderTabClickListener implements View.OnClickListener {
	final UserOrderFragment fragment;

	AllOrderTabClickListener(UserOrderFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		long currentTime = System.currentTimeMillis();
		if (currentTime - fragment.lastLoadTime > 300) {
			UserOrderFragment.orderList = null;
			fragment.lastLoadTime = System.currentTimeMillis();
			fragment.allOrderLayout.setBackgroundDrawable(fragment.getResources().getDrawable(
					R.drawable.semicircle_label));
			fragment.advanceOrderLayout.setBackgroundDrawable(fragment.getResources().getDrawable(
					R.drawable.semicircle_label_hover));
			fragment.loadState = 0;
			fragment.pageIndex = 1;
			fragment.loadOrders("ALLORDER");
		}
	}
}
