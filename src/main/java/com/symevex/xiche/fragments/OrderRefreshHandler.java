/*
 * Handler that drives the static pull-to-refresh list of UserOrderFragment from the messages it
 * receives. It does nothing while that list is null.
 */
package com.symevex.xiche.fragments;

import android.os.Handler;
import android.os.Message;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrderRefreshHandler extends Handler {
	final UserOrderFragment fragment;

    OrderRefreshHandler(UserOrderFragment fragment)
    {
        // The no-argument Handler constructor binds it to the Looper of the thread that creates
        // it.
        super();
        this.fragment = fragment;
    }

    @Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Message 1000 switches the list to pull-from-end only; any other message just calls
		// onRefreshComplete().
		if (msg.what == 1000) {
			if (UserOrderFragment.refreshList != null) {
				UserOrderFragment.refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				UserOrderFragment.refreshList.setRefreshing();
			}
		} else if (UserOrderFragment.refreshList != null) {
            UserOrderFragment.refreshList.onRefreshComplete();
		}
	}
}
