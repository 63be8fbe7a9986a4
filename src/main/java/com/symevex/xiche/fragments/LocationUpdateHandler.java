/*
 * Treats every message alike, whatever its what: it clears the Baidu map if there is one, clicks
 * the locate button, and sends the last known latitude as x and longitude as y with App.userId
 * through sendUserPoint. It then sets countdownSeconds to 0, so IdleTimerTask must count up to 60
 * again before it sends another message 1.
 */
package com.symevex.xiche.fragments;

import android.os.Handler;
import android.os.Message;

import com.symevex.xiche.App;
import com.symevex.xiche.model.UserPointJson;

class LocationUpdateHandler extends Handler {
    final MainMapFragment page;

    LocationUpdateHandler(MainMapFragment page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        if (page.baiduMap != null)
            page.baiduMap.clear();
        // 手动执行点击定位
        page.locateButton.performClick();
        UserPointJson userPointJson = new UserPointJson();
        userPointJson.x = new StringBuilder().append(page.lastLocation.latitude)
                .toString();
        userPointJson.y = new StringBuilder().append(page.lastLocation.longitude)
                .toString();
        userPointJson.UserID = App.userId;
        page.sendUserPoint(userPointJson);
        page.countdownSeconds = 0;
        super.handleMessage(msg);
    }

}
