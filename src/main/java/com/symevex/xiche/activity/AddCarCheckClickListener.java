/*
 * Click handler that guards adding a car: the activity's checkInput runs first, and sendAddCar is
 * called only when it returns true.
 */
package com.symevex.xiche.activity;

import android.view.View;

class AddCarCheckClickListener implements View.OnClickListener {
	final AddCarActivity activity;

	AddCarCheckClickListener(AddCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (this.activity.checkInput())
			this.activity.sendAddCar();
	}
}
