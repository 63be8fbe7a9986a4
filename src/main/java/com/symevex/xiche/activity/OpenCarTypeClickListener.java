/*
 * Opens the car type picker from the car form.
 */
package com.symevex.xiche.activity;

import android.content.Intent;
import android.view.View;

class OpenCarTypeClickListener implements View.OnClickListener {
	final AddCarActivity activity;

	OpenCarTypeClickListener(AddCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.activity.context, CarTypeActivity.class);
		// Request code 0 is how the activity's result handling tells a car type result apart from
		// the province picker, which uses 1.
		this.activity.startActivityForResult(intent, 0);
	}
}
