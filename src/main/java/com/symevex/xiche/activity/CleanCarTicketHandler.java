/*
 * Handles messages for the activity's pull list. A what of 1000 switches the list to pull-from-end
 * mode and starts refreshing, but only if the list exists; any other what ends the running
 * refresh.
 */
package com.symevex.xiche.activity;

import android.os.Handler;
import android.os.Message;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

class CleanCarTicketHandler extends Handler {
	final CleanCarTicketActivity activity;

	CleanCarTicketHandler(CleanCarTicketActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1000) {
			if (activity.pullListView != null) {
				activity.pullListView.setMode(Mode.PULL_FROM_END);
				activity.pullListView.setRefreshing();
			}
		} else {
			activity.pullListView.onRefreshComplete();
		}
	}

}
