package com.symevex.xiche.activity;

import android.os.Handler;
import android.os.Message;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Gets what 1000 to switch the list to pull-from-end mode and call setRefreshing(). Every other
 * what calls onRefreshComplete().
 */
class CleanCardRefreshHandler extends Handler {
    final CleanCardActivity activity;

    CleanCardRefreshHandler(CleanCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1000) {
            if (this.activity.pullListView != null) {
                this.activity.pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                this.activity.pullListView.setRefreshing();
            }
        } else {
            this.activity.pullListView.onRefreshComplete();
        }
    }
}
