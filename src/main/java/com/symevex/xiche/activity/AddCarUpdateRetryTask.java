/*
 * Repeating TimerTask body for the update-car retry. Every tick resends the same message through
 * AddCarActivity, reconnects with the activity's handler when the send returns 0, and on 2 cancels
 * and clears updateTimer so the retries end.
 */
package com.symevex.xiche.activity;

import com.symevex.xiche.utils.Logger;

import java.util.TimerTask;

/**
 * Like AddCarDeleteRetryTask, but flag 2 stops updateTimer instead of deleteTimer.
 */
class AddCarUpdateRetryTask extends TimerTask {
	final AddCarActivity activity;
	private final String message;
	AddCarUpdateRetryTask(AddCarActivity activity,String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		final int flag = this.activity.sendMessage(this.message);
		Logger.debug("第N次发送，返回值：" + flag);
		switch (flag) {
		case 0:// 未连接
			activity.connect(AddCarActivity.className, 
					activity.messageHandler);
			break;
		case 2:
			if (activity.updateTimer != null) {
				activity.updateTimer.cancel();
				activity.updateTimer = null;
			}
			break;
		}
	}
}
