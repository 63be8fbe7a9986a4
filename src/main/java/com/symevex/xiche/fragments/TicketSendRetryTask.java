/*
 * Retry step for CleanCardFragment. Each run sends the fixed command through the shared page, logs
 * the return value, and uses the page's timer and messageHandler fields to react to it.
 */
package com.symevex.xiche.fragments;

import java.util.TimerTask;

import com.symevex.xiche.utils.Logger;

/**
 * Resends command on each run. A return of 0 passes messageHandler to sendWithCallback, 2 cancels
 * and nulls page.timer, and other values wait for the next run.
 */
class TicketSendRetryTask extends TimerTask {
	private final String command;

	final CleanCardFragment page;

    TicketSendRetryTask(CleanCardFragment page, String command) {
		this.page = page;
		this.command = command;
	}

	@Override
	public void run() {
        int ret = page.sendMessage(command);
        Logger.debug("第N次发送，返回值：" + ret);
		switch (ret) {
		// On 0 the page's TAG and messageHandler are handed to sendWithCallback; the command is
		// not resent in this run.
		case 0:
            page.sendWithCallback(CleanCardFragment.TAG,
					page.messageHandler);
			break;
		case 2:
			if (page.timer != null) {
				page.timer.cancel();
				page.timer = null;
			}
			break;
		default:
			break;
		}
	}
}
