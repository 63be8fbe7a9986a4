/*
 * Sleeps for the given milliseconds, then sends an empty message with what 0 to the activity's
 * handler; an interruption only prints the trace and the message is still sent.
 */
package com.symevex.xiche.activity;

class CleanCarTicketDelayThread extends Thread {
	private final int delayMillis;
	final CleanCarTicketActivity activity;

	CleanCarTicketDelayThread(CleanCarTicketActivity activity, int delay) {
		this.activity = activity;
		this.delayMillis = delay;
	}

	public void run() {
		try {
			sleep(delayMillis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(0);
	}

}
