/*
 * Close button handler that finishes the web activity from a new thread through WebFinishRunnable.
 */
package com.symevex.xiche.activity;

import android.view.View;

class WebCloseClickListener implements View.OnClickListener {
	final WebActivity activity;

	WebCloseClickListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		new Thread(new WebFinishRunnable(this)).start();
	}
}
