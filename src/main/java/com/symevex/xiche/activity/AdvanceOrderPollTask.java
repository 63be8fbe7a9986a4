/*
 * Runs one timer tick of sending the advance-order message and reacts to sendMessage's result
 * code. A result of 0 reconnects with the activity's class name and handler. A result of 2 cancels
 * the timer so this task does not run again.
 */
package com.symevex.xiche.activity;

import java.util.Timer;
import java.util.TimerTask;

import com.symevex.xiche.utils.Logger;

class AdvanceOrderPollTask extends TimerTask {
	final AdvanceOrderActivity activity;
	private final String message;

	AdvanceOrderPollTask(AdvanceOrderActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		int result = activity.sendMessage(message);
		Logger.debug(result + "");
		switch (result) {
		case 0:
			activity.connect(activity.className, activity.messageHandler);
			break;
		case 2:
			Timer timer = activity.sendTimer; // read once: the main thread may null the field meanwhile
			if (timer != null) {
				timer.cancel();
				activity.sendTimer = null;
			}
			break;
		}
	}

}
