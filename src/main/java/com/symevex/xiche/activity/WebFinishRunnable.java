package com.symevex.xiche.activity;

import android.os.Looper;

class WebFinishRunnable implements Runnable {
	final WebCloseClickListener owner;

	WebFinishRunnable(WebCloseClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The new thread needs its own Looper; it is quit before loop(), so loop() returns and the
		// thread ends.
		Looper.prepare();
		this.owner.activity.finish();
		Looper.myLooper().quit();
		Looper.loop();
	}

}
