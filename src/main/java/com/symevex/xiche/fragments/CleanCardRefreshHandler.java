/*
 * Message handler that ends or restarts the ticket list's pull-to-refresh state for
 * CleanCardFragment, choosing by the message's what code.
 */
package com.symevex.xiche.fragments;

import android.os.Handler;
import android.os.Message;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

class CleanCardRefreshHandler extends Handler {
	final CleanCardFragment fragment;
	
    CleanCardRefreshHandler(CleanCardFragment fragment) {
    	this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // what 1000 limits the list to pull-from-end before calling setRefreshing(). Every other what
        // value calls onRefreshComplete().
        if (msg.what == 1000) {
        	if (fragment.listView != null) {
        		// Switching to PULL_FROM_END before setRefreshing shows the programmatic refresh
        		// at the bottom of the list instead of the BOTH mode set in onCreateView.
        		fragment.listView.setMode(Mode.PULL_FROM_END);
        		fragment.listView.setRefreshing();
        	}
        } else {
        	fragment.listView.onRefreshComplete();
        }
    }
}
