/*
 * Handles both pull gestures on the order list. Each gesture stamps the loading layout with the
 * current date and time. It then either loads with "DOWN" or, when offline, shows a toast and
 * calls startLoadingTask(1500) so the refresh indicator is not left waiting on a request that was
 * never sent.
 */
package com.symevex.xiche.fragments;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.symevex.xiche.MainActivity;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.ToastUtils;

/**
 * 
 * 类描述：下拉/上拉刷新
 *
 */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final UserOrderFragment fragment;
	
	PullRefreshListener(UserOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The label combines the date and time in abbreviated form, taken at the moment the pull
		// starts.
		String label = DateUtils.formatDateTime(refreshView.getContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		if (NetworkUtils.isNetworkAvailable(MainActivity.instance)) {
			Logger.info("此处执行下拉刷新");
			// Pull-down resets pageIndex to 1 before loading, while pull-up keeps it; both pass
			// "DOWN", so this reset is the only difference the fragment sees.
			fragment.pageIndex = 1;
			fragment.loadOrders("DOWN");
		} else {
			ToastUtils.showToastWithDuration(MainActivity.instance, "网络不给力", 3);
			// Offline the pull is not queued for later; the toast lasts 3 units here and 2 for
			// pull-up.
			fragment.startLoadingTask(1500);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(refreshView.getContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		if (NetworkUtils.isNetworkAvailable(MainActivity.instance)) {
			// pageIndex is left as the handler last advanced it, so this requests the page after
			// those already listed.
			fragment.loadOrders("DOWN");
		} else {
			ToastUtils.showToastWithDuration(MainActivity.instance, "网络不给力", 2);
			fragment.startLoadingTask(1500);
		}
	}
}
