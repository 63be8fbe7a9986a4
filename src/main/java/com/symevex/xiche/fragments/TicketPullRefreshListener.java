/*
 * Handles both pull directions of CleanCardFragment's ticket list. Each stamps the current date
 * and time as the last-updated label. Then it either asks the page for tickets in that direction
 * or, when no network is reported, shows a toast and lets the page end the refresh after a delay.
 * The network check and the toasts use MainActivity.instance rather than the view's context.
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
 * Pull callbacks for the ticket list: a sends an "UP" request and b sends a "DOWN" request.
 */
class TicketPullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final CleanCardFragment page;

    TicketPullRefreshListener(CleanCardFragment page) {
		this.page = page;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The label is set before the network check, so it updates even when offline.
		String label = DateUtils.formatDateTime(refreshView.getContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// 更新下拉时间
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		if (NetworkUtils
				.isNetworkAvailable(MainActivity.instance)) {
			Logger.info("此处执行下拉刷新");
            page.requestTickets("UP");
        } else {
			// The down pull shows the offline toast with duration 3, the up pull with 2.
			ToastUtils.showToastWithDuration(MainActivity.instance,
					"网络不给力", 3);
            // When offline, no request is sent, but loadAfterDelay still runs with 1500 ms. A
            // reply to a request makes the same call with 0.
            page.loadAfterDelay(1500);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Same abbreviated date and time label as the down pull.
		String label = DateUtils.formatDateTime(refreshView.getContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// 更新下拉时间
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		if (NetworkUtils
				.isNetworkAvailable(MainActivity.instance)) {
            page.requestTickets("DOWN");
        } else {
			ToastUtils.showToastWithDuration(MainActivity.instance,
					"网络不给力", 2);
            page.loadAfterDelay(1500);
		}
	}
}
