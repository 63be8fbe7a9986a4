/*
 * Makes a whole payment row open the pay type spinner's dropdown.
 */
package com.symevex.xiche.activity;

import android.view.View;

class PaymentRowClickListener implements View.OnClickListener {
	final UserPayView activity;

	PaymentRowClickListener(UserPayView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.payTypeSpinner.performClick();
	}
}
