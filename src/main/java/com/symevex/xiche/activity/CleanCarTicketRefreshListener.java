/*
 * Pull-to-refresh callbacks for the activity's list. Pulling down does nothing. Pulling up stamps
 * the current abbreviated date and time as the last-updated label, then either asks the activity
 * for a refresh or, when offline, shows a toast and calls loadTickets with 1500.
 */
package com.symevex.xiche.activity;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.symevex.xiche.App;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.ToastUtils;

class CleanCarTicketRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	final CleanCarTicketActivity activity;

	CleanCarTicketRefreshListener(CleanCarTicketActivity activity) {
		this.activity = activity;
	}

	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(refreshView.getContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		if (NetworkUtils.isNetworkAvailable(App.appContext)) {
			activity.onPullRefresh("DOWN");
		} else {
			ToastUtils.showToastWithDuration(App.appContext, "网络不给力", 2);
			activity.loadTickets(1500);
		}

	}
}
