/*
 * Click handler for the delete action on the car form; it hands straight to the activity's
 * sendDeleteCar and keeps no state of its own.
 */
package com.symevex.xiche.activity;

import android.view.View;

/**
 * Calls sendDeleteCar directly, without running checkInput.
 */
class AddCarActionClickListener implements View.OnClickListener {
	final AddCarActivity activity;

	AddCarActionClickListener(AddCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.sendDeleteCar();
	}
}
