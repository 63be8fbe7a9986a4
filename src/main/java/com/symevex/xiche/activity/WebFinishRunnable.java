package com.symevex.xiche.activity;

import android.os.Looper;

class WebFinishRunnable implements Runnable {
	final WebCloseClickListener owner;

	WebFinishRunnable(WebCloseClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The new thread needs its own Looper. loop() then runs until that looper is quit.
		Looper.prepare();
		this.owner.activity.finish();
		Looper.loop();
	}

}
