package com.symevex.xiche.activity;

import android.os.Looper;

class CleanCarPriceFinishRunnable implements Runnable{

	final CleanCarPriceClickListener listener;
	CleanCarPriceFinishRunnable(CleanCarPriceClickListener listener){
		this.listener=listener;
	}
	public void run() {
		// prepare must run before loop on this non-UI thread. The looper is quit first, so loop
		// returns and the thread ends.
		Looper.prepare();
		listener.activity.finish();
		Looper.myLooper().quit();
		Looper.loop();
	}

}
