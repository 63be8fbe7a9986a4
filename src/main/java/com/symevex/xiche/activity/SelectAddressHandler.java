package com.symevex.xiche.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

@SuppressLint("HandlerLeak")
class SelectAddressHandler extends Handler {
    final SelectAddress address;

    SelectAddressHandler(SelectAddress address) {
        this.address = address;
    }

    /**
     * what 1000 switches the list to pull-from-end mode. Any other what, such as 0 from
     * SelectAddressDelayThread, calls onRefreshComplete() with no null check, so listView must be
     * set by then.
     */
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1000) {
            if (address.listView != null) {
                // 设置为上拉加载模式
                address.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                address.listView.setRefreshing();
            }
        } else {
            address.listView.onRefreshComplete();
        }
    }
}
