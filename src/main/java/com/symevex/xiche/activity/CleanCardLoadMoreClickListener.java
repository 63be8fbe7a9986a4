/*
 * Click listener that reloads the clean-card ticket list. Without a network it only shows a toast
 * and leaves the layouts as they are.
 */
package com.symevex.xiche.activity;

import android.view.View;

import com.symevex.xiche.App;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.ToastUtils;

class CleanCardLoadMoreClickListener implements View.OnClickListener {
    final CleanCardActivity activity;

    CleanCardLoadMoreClickListener(CleanCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(App.appContext)) {
            ToastUtils.showToastWithDuration(App.appContext, "网络不给力",
                    2);
        } else {
            // The refreshing layout is shown first. CleanCardMessageHandler switches back to the
            // list layout when a ticket reply arrives.
            this.activity.refreshLayout.setVisibility(View.VISIBLE);
            this.activity.pullListLayout.setVisibility(View.GONE);
            this.activity.clickUpdateLayout.setVisibility(View.GONE);
            // Reloads with "UP", the same argument the pull listener's onPullDownToRefresh() uses.
            activity.onPullRefresh("UP");
        }
    }
}
