/*
 * Timer task that resends a login command through its LoadingActivity on every tick and acts on
 * the send result: 0 reconnects the socket, 2 cancels and clears the activity's timer, and any
 * other value waits for the next tick.
 */
package com.symevex.xiche;

import com.symevex.xiche.utils.Logger;

import java.util.Timer;
import java.util.TimerTask;

class CommandTimerTask extends TimerTask {

	private final String command;
	final LoadingActivity activity;

	CommandTimerTask(LoadingActivity activity, String command) {
		super();
		this.activity = activity;
		this.command = command;
	}

	@Override
	public void run() {
		int ret = activity.sendMessage(command);
		Logger.debug("第1次发送，返回值：" + ret);
		switch (ret) {
		case 0:
			activity.connect(LoadingActivity.className, activity.handler);
			break;
		case 2:
			Timer timer = activity.timer;
			if (timer != null) {
				timer.cancel();
				activity.timer = null;
			}
			break;
		default:
			break;
		}

	}

}
