/*
 * Fills the car colour field from the colour spinner's selection.
 */
package com.symevex.xiche.activity;

import android.view.View;
import android.widget.AdapterView;

class AddCarSpinnerListener implements
		android.widget.AdapterView.OnItemSelectedListener {
	final AddCarActivity activity;

	AddCarSpinnerListener(AddCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// The spinner position is used directly as an index into colorLevels, so the spinner's
		// items must follow the same order and count as that array.
		this.activity.carColorEdit
				.setText(this.activity.colorLevels[position]);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
