/*
 * Runs one timer tick of sending a message through the add-car screen and reacts to the numeric
 * result from sendMessage. A result of 0 reconnects the socket with the activity's class name and
 * message handler. A result of 2 stops further ticks by cancelling and clearing sendTimer. Any
 * other result does nothing.
 */
package com.symevex.xiche.activity;

import java.util.TimerTask;

import com.symevex.xiche.utils.Logger;

class AddCarPollTask extends TimerTask {
	final AddCarActivity activity;
	private final String message;

	AddCarPollTask(AddCarActivity activity, String message) {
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
			if (activity.sendTimer != null) {
				activity.sendTimer.cancel();
				activity.sendTimer = null;
			}
			break;
		}
	}

}
