/*
 * Runs as a TimerTask that resends one fixed command through MyCar.sendMessage on each tick. A
 * result of 0 reconnects with the activity's handler, and 2 cancels and clears the shared timer. A
 * result of 1 keeps the timer running.
 */
package com.symevex.xiche.activity;

import com.symevex.xiche.utils.Logger;

import java.util.TimerTask;

class CarRetryTask extends TimerTask {
	private final String cmd;

	CarRetryTask(MyCar mycar, String cmd) {
		activity = mycar;
		this.cmd = cmd;
	}

	public void run() {
		int result = activity.sendMessage(cmd);
		Logger.debug("第N次发送，返回值：" + result);
		
		switch (result) {
        case 0:
            activity.connect(MyCar.className, activity.handler);
            break;
        case 2:
            if (activity.timer != null) {
                activity.timer.cancel();
                activity.timer = null;
            }
            break;
        case 1:
        }
	}

	final MyCar activity;

}
