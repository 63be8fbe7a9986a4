/*
 * Click handler for reloading all orders. With no network it only shows a toast. Otherwise it
 * shows the loading panel, hides the list and retry panels, sets loadState to 0 and loads with
 * "ALLORDER". Unlike the tab listeners, it has no 300 ms guard and leaves pageIndex and the cached
 * order list untouched.
 */
package com.symevex.xiche.fragments;

import android.view.View;

import com.symevex.xiche.MainActivity;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.ToastUtils;

/**
 * 
 * 类描述：用户点击重新加载全部订单的监听器
 *
 */
class NetworkAllOrderClickListener implements View.OnClickListener {
	final UserOrderFragment fragment;

	NetworkAllOrderClickListener(UserOrderFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		if (!NetworkUtils.isNetworkAvailable(MainActivity.instance)) {
			ToastUtils.showToastWithDuration(MainActivity.instance, "网络不给力", 2);
			return;
		}
		fragment.refreshLayout.setVisibility(View.VISIBLE);
		fragment.listLayout.setVisibility(View.GONE);
		fragment.updateLayout.setVisibility(View.GONE);
		fragment.loadState = 0;
		fragment.loadOrders("ALLORDER");
	}
}
