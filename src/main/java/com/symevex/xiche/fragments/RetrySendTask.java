/*
 * Timer task that resends the saved request JSON through the fragment on each tick. Status 0
 * passes className and pollHandler to sendWithCallback. Status 2 cancels and clears downTimer,
 * which ends the retries when that is the timer running this task. Any other status is only
 * logged.
 */
package com.symevex.xiche.fragments;

import com.symevex.xiche.utils.Logger;

import java.util.TimerTask;

/**
 * 
 * 类描述：重试任务，发送消息，再发送
 *
 */
class RetrySendTask extends TimerTask {
	final UserOrderFragment fragment;
	
	private final String requestJson;

	RetrySendTask(UserOrderFragment fragment, String json) {
		this.fragment = fragment;
		this.requestJson = json;
	}

	@Override
	public void run() {
		int status = fragment.sendMessage(requestJson);
		Logger.debug("第N次发送，返回值：" + status);
		switch (status) {
		case 0:
			fragment.sendWithCallback(fragment.className, fragment.pollHandler);
			break;
		case 2:
			if (fragment.downTimer != null) {
				fragment.downTimer.cancel();
				fragment.downTimer = null;
			}
			break;
		}
	}
}
