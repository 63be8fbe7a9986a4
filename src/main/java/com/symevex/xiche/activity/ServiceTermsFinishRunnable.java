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
		// A Looper is prepared before finish(). Nothing here quits loop(), so the thread keeps
		// running.
		Looper.prepare();
		parent.activity.finish();
		Looper.loop();
	}

	

}
