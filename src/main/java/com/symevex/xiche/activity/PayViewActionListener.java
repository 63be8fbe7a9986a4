/*
 * Submit button handler that calls the activity's submitPaymentInfo.
 */
package com.symevex.xiche.activity;

import android.view.View;

class PayViewActionListener implements View.OnClickListener {
	final UserPayView activity;

	PayViewActionListener(UserPayView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.submitPaymentInfo();
	}
}
