/*
 * Timer task that sends the stored text through the activity on each run. A return code of 0 makes
 * it reconnect with loadHandler, 2 cancels and clears the shared timer, and any other code leaves
 * the timer running.
 */
package com.symevex.xiche.activity;

import com.symevex.xiche.utils.Logger;

import java.util.TimerTask;

class ServicePersonRetryTask extends TimerTask {
	
	private final ServicePersonActivity activity;
	private final String text;
	ServicePersonRetryTask(ServicePersonActivity activity, String text){
		this.activity = activity;
		this.text = text;
	}
	
	@Override
	public void run() {
		int code = activity.sendMessage(text);
		Logger.debug("第N次发送，返回值：" + code);
		switch (code) {
		case 0:
			activity.connect(ServicePersonActivity.TAG, activity.loadHandler);
			break;
		case 2:
			if (activity.timer != null)
			{
				activity.timer.cancel();
				activity.timer = null;
			}
			break;
		}
	}
	
}
