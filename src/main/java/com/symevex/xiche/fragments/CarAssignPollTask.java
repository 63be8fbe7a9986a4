/*
 * Polling step for MainMapFragment. Each run sends the fixed command through the shared page and
 * logs the return value. It then acts on that value through the page's own startTimer and
 * messageHandler fields.
 */
package com.symevex.xiche.fragments;

import java.util.TimerTask;

import com.symevex.xiche.utils.Logger;

/**
 * Resends command on each run. A return of 0 passes messageHandler to sendWithCallback, 2 cancels
 * and nulls startTimer, and other values wait for the next run.
 */
class CarAssignPollTask extends TimerTask {


	final MainMapFragment page;
	private final String command;

    CarAssignPollTask(MainMapFragment page, String message) {
		this.page = page;
		command = message;
	}

	@Override
	public void run() {
        int ret = page.sendMessage(command);
        Logger.debug("第N次发送，返回值：" + ret);
		switch (ret) {
		case 0:
            page.sendWithCallback(MainMapFragment.TAG, page.messageHandler);
			break;
		case 2:
            // Timer.cancel stops later runs but lets the current run finish. The null check skips
            // a field the page has already cleared.
            if (page.startTimer != null) {
                page.startTimer.cancel();
                page.startTimer = null;
            }
			break;
		default:
			break;
		}
	}
}
