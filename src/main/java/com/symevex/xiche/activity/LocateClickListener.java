/*
 * On click, asks the SelectAddress screen's location client for a fresh fix, and does nothing when
 * the client is null or not started.
 */
package com.symevex.xiche.activity;

import android.view.View;

class LocateClickListener implements View.OnClickListener {
    final SelectAddress address;

    LocateClickListener(SelectAddress address) {
        this.address = address;
    }

    public void onClick(View v) {
        //定位客户端不为空且已启动时才请求定位
        if (address.locationClient != null && address.locationClient.isStarted()) {
            address.locationClient.requestLocation();
        }
    }
}
