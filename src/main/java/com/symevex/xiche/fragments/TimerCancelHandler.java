/*
 * Cancels the page's timeTimer on any message, whatever its what or contents.
 */
package com.symevex.xiche.fragments;

import android.os.Handler;
import android.os.Message;

class TimerCancelHandler extends Handler {
	final MainMapFragment page;

    TimerCancelHandler(MainMapFragment page) {
		this.page = page;
	}

	@Override
    public void handleMessage(Message msg) {

        page.timeTimer.cancel();
    }

}
