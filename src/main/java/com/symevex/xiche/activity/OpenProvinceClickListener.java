/*
 * Opens the province picker from the car form.
 */
package com.symevex.xiche.activity;

import android.content.Intent;
import android.view.View;

class OpenProvinceClickListener implements View.OnClickListener {
	final AddCarActivity activity;

	OpenProvinceClickListener(AddCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.activity.context, ProvinceDialogActivity.class);
		// Request code 1 separates this result from the car type picker's request code 0.
		this.activity.startActivityForResult(intent, 1);
	}
}
