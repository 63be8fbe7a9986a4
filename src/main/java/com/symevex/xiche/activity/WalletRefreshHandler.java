/*
 * Drives MyWalletView's pull-to-refresh list. Message 1000 switches it to pull-from-end mode and
 * starts refreshing. Any other message ends the current refresh.
 */
package com.symevex.xiche.activity;

import android.os.Handler;
import android.os.Message;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 
 * 钱包的监听
 *         
 */
class WalletRefreshHandler extends Handler {
	WalletRefreshHandler(MyWalletView mywalletview) {
		activity = mywalletview;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1000) {
			if (activity.pullListView != null) {
				activity.pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				activity.pullListView.setRefreshing();
			}
		} else {
			activity.pullListView.onRefreshComplete();
		}
	}

	final MyWalletView activity;
}
