/*
 * Scrolls the car-type list to the first row filed under a tapped index letter.
 */
package com.symevex.xiche.activity;

import com.symevex.xiche.utils.ResultCallback;

class CarTypeLetterListener implements ResultCallback{
	final CarTypeActivity activity;

	CarTypeLetterListener(CarTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String letter) {
		// letter must be non-empty; only its first character is used, and -1 means no row has it.
		int position = activity.adapter.getPositionForSection(letter.charAt(0));
		if (position != -1) {
			activity.listView.setSelection(position);
		}
		
	}

}
