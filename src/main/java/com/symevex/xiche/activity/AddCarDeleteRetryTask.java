/*
 * Runs on a java.util.Timer thread as the repeating body of the delete-car retry. Each tick asks
 * AddCarActivity to send the same message, and the returned flag decides whether to reconnect,
 * stop the timer or just wait for the next tick.
 */
package com.symevex.xiche.activity;

import com.symevex.xiche.utils.Logger;

import java.util.TimerTask;

/**
 * Retry tick for the delete-car request. Flag 0 reconnects, 2 stops deleteTimer, and any other value
 * lets the next tick send again.
 */
class AddCarDeleteRetryTask extends TimerTask {
	final AddCarActivity activity;
	private final String message;
	AddCarDeleteRetryTask(AddCarActivity activity,String message) {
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
			if (activity.deleteTimer != null) {
				activity.deleteTimer.cancel();
				activity.deleteTimer = null;
			}
			break;
		}
	}
}
