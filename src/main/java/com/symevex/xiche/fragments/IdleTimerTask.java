package com.symevex.xiche.fragments;

import android.os.Message;

import com.symevex.xiche.App;
import com.symevex.xiche.utils.ConstantValues;

import java.util.TimerTask;

class IdleTimerTask extends TimerTask {
    final MainMapFragment page;

    IdleTimerTask(MainMapFragment page) {
        this.page = page;
    }

    @Override
    public void run() {
        // Counts only while the user status equals one of the first three status codes. Message 1
        // goes out from 60 on, until LocationUpdateHandler resets the count to 0.
        if (App.userStatus == ConstantValues.statusCodes[0]
                || App.userStatus == ConstantValues.statusCodes[1]
                || App.userStatus == ConstantValues.statusCodes[2]) {
            page.countdownSeconds++;
            if (page.countdownSeconds >= 60) {
                Message msg = new Message();
                msg.what = 1;
                page.carHandler.sendMessage(msg);
            }
        }
    }

}
