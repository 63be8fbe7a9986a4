/*
 * Background thread that waits delayMillis and then posts an empty message with what 0 to the
 * fragment's refreshHandler. An interrupt only shortens the wait, and the message is still sent.
 */
package com.symevex.xiche.fragments;

/**
 * 
 * 类描述：延迟消息线程
 *
 */
class DelayedMessageThread extends Thread {
	final UserOrderFragment fragment;
	
	private final int delayMillis;
	DelayedMessageThread(UserOrderFragment fragment, int delayMillis) {
		this.fragment = fragment;
		this.delayMillis = delayMillis;
	}

	public void run() {
		try {
			sleep(delayMillis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		fragment.refreshHandler.sendEmptyMessage(0);
	}
}
