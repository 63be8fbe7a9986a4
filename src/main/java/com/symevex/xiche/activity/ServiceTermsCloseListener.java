/*
 * On click, closes the terms activity from a new background thread running
 * ServiceTermsFinishRunnable, which reads the activity field.
 */
package com.symevex.xiche.activity;

import android.view.View;

class ServiceTermsCloseListener implements View.OnClickListener {

	final ServiceTermsActivity activity;
	ServiceTermsCloseListener(ServiceTermsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new Thread(new ServiceTermsFinishRunnable(this)).start();
	}

}
