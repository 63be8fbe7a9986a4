package com.symevex.xiche.activity;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.symevex.xiche.App;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.ToastUtils;

/**
 * Pull listener. onPullDownToRefresh() refreshes with "UP" and onPullUpToRefresh() with "DOWN",
 * and both stamp the last-updated label first.
 */
class CleanCardPullListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CleanCardActivity activity;

    CleanCardPullListener(CleanCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The label holds the current date and time in abbreviated form. It is set even when the
        // refresh is skipped for lack of network.
        String label = DateUtils.formatDateTime(
                refreshView.getContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                label);
        // Without a network no request is made. loadTickets still runs 1500 ms later, the
        // same call CleanCardMessageHandler makes after a loaded reply.
        if (!NetworkUtils.isNetworkAvailable(App.appContext)) {
            ToastUtils.showToastWithDuration(App.appContext,
                    "网络不给力", 3);
            activity.loadTickets(1500);
        } else {
            Logger.info("此处执行下拉刷新");
            activity
                    .onPullRefresh("UP");
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(
                refreshView.getContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                label);
        // Same flow as onPullDownToRefresh(), except the toast duration argument is 2 instead of 3.
        if (!NetworkUtils.isNetworkAvailable(App.appContext)) {
            ToastUtils.showToastWithDuration(App.appContext,
                    "网络不给力", 2);
            activity.loadTickets(1500);
        } else {
            activity
                    .onPullRefresh("DOWN");
        }

    }
}
