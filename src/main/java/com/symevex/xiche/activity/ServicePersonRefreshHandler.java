/*
 * Main-thread bridge for the pull-to-refresh list of ServicePersonActivity. A posted message
 * either starts a pull-up load from code or ends the current refresh. It only calls setMode,
 * setRefreshing and onRefreshComplete on reviewList.
 */
package com.symevex.xiche.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

@SuppressLint("HandlerLeak")
class ServicePersonRefreshHandler extends Handler {

    final ServicePersonActivity activity;

    ServicePersonRefreshHandler(ServicePersonActivity activity) {
        this.activity = activity;
    }

    /**
     * what 1000 switches reviewList to pull-from-end mode and calls setRefreshing(). Any other what
     * calls onRefreshComplete() with no null check, so reviewList must exist by then.
     */
    public void handleMessage(Message msg) {
        // The base Handler method does nothing here; all the work is in the branch below.
        super.handleMessage(msg);
        if (msg.what == 1000) {
            if (activity.reviewList != null) {
                // 设置为上拉加载模式
                activity.reviewList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                activity.reviewList.setRefreshing();
            }
        } else {
            activity.reviewList.onRefreshComplete();
        }
    }
}
