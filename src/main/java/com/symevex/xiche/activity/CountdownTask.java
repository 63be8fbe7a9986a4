/*
 * Acts as the timer tick for the SMS-code countdown. It posts the current value to the button and
 * sends what=1 to phoneHandler once that value reaches 0.
 */
package com.symevex.xiche.activity;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	public void run() {
		// No ticks while countdownEnabled is false; the countdown does not advance.
		if (!listener.activity.countdownEnabled) {
			return;
		}

		// The decrement comes after the read. With countdown at 60, the first tick shows 60 and
		// stores 59. The tick that shows 0 is the one that sends the end message.
		int count = listener.activity.countdown--;

		listener.activity.phoneHandler.post(new CountdownUpdater(
				listener.activity, count));

		if (count == 0) {
			Message msg = new Message();
			msg.what = 1;
			listener.activity.phoneHandler.sendMessage(msg);
		}
	}

	CountdownTask(SendCodeClickListener sendcodeclicklistener) {
		listener = sendcodeclicklistener;
	}

	final SendCodeClickListener listener;
}
