/*
 * Waits delay milliseconds on its own thread, then sends message 0 to the activity's handler; an
 * interrupted sleep still sends it.
 */
package com.symevex.xiche.activity;

class DelayThread extends Thread{
	private final int delay;

	private final ServicePersonActivity activity;
	DelayThread(ServicePersonActivity activity, int delay) {
		this.activity = activity;
		this.delay=delay;
	}
	@Override
	public void run() {
		try {
			sleep(delay);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// signal the activity once the delay has passed
		activity.handler.sendEmptyMessage(0);
	}

}
