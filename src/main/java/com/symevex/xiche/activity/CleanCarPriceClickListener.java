/*
 * Each click starts a new thread whose CleanCarPriceFinishRunnable finishes the held activity
 * through this listener's field.
 */
package com.symevex.xiche.activity;

import android.view.View;

class CleanCarPriceClickListener implements View.OnClickListener {
	final CleanCarPriceActivity activity;

	CleanCarPriceClickListener(CleanCarPriceActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		new Thread(new CleanCarPriceFinishRunnable(this)).start();
	}

}
