/*
 * Sleeps on its own thread for the given milliseconds, then sends an empty message with what 0 to
 * the wallet view's recordHandler.
 */
package com.symevex.xiche.activity;

class DelayedMessageThread extends Thread {
	private final int delayMillis;
	final MyWalletView walletView;

	DelayedMessageThread(MyWalletView walletView, int delayMillis) {
		this.walletView = walletView;
			this.delayMillis = delayMillis;
	}

	public void run() {
		try {
			sleep(this.delayMillis);
		} catch (InterruptedException e) {
				// An interrupted sleep is only printed, and the message below is still sent, just
				// earlier.
				e.printStackTrace();
		}
		this.walletView.recordHandler.sendEmptyMessage(0);
	}
}
