/*
 * Swaps a placeholder view for the colour spinner when it is clicked.
 */
package com.symevex.xiche.activity;

import android.view.View;

class AddCarSwitchClickListener implements View.OnClickListener {
	final AddCarActivity activity;
	private final View hideTarget, clickTarget;

	AddCarSwitchClickListener(AddCarActivity activity,
			View currentObject, View nextObject) {
		this.activity = activity;
		this.hideTarget = currentObject;
		this.clickTarget = nextObject;
	}

	@Override
	public void onClick(View v) {
		// Opens the spinner's dropdown and shows the spinner, hides the placeholder, then removes
		// clickTarget's listener so later clicks on it do nothing.
		this.activity.colorSpinner.performClick();
		this.activity.colorSpinner.setVisibility(View.VISIBLE);
		this.hideTarget.setVisibility(View.GONE);
		this.clickTarget.setOnClickListener(null);
	}
}
