package com.symevex.xiche.activity;

import android.os.Looper;

class ServiceTermsFinishRunnable implements Runnable {

	private final ServiceTermsCloseListener parent;
	ServiceTermsFinishRunnable(ServiceTermsCloseListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void run() {
		// A Looper is prepared before finish() and quit before loop(), so the thread ends.
		Looper.prepare();
		parent.activity.finish();
		Looper.myLooper().quit();
		Looper.loop();
	}

	

}
