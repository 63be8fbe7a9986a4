/*
 * Handles pulls on the address list. Pulling down only logs. Pulling up sets the list's
 * last-updated label to the current date and time. When the network is available it then searches
 * again in address.city; when it is not, it shows a toast. It calls startLoadThread(1500) in both
 * cases.
 */
package com.symevex.xiche.activity;

import android.text.format.DateUtils;
import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.symevex.xiche.MainActivity;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.ToastUtils;

class AddressRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final SelectAddress address;

    AddressRefreshListener(SelectAddress address) {
        this.address = address;
    }


    //下滑

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.e("TAG", "手向下滑");
    }

    //上滑

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(refreshView.getContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Availability is checked with MainActivity.instance as the context, not the list's own
        // context, so that instance must be set.
        if (NetworkUtils.isNetworkAvailable(MainActivity.instance)) {
            Log.e("TAG", "手向上滑");
            address.searchInCity(address.city);
            address.startLoadThread(1500);
        } else {
            ToastUtils.showToastWithDuration(MainActivity.instance, "网络不给力", 2);
            address.startLoadThread(1500);
        }

    }
}
