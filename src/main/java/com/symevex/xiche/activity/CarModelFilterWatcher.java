/*
 * Connects the series search box to CarModelActivity. On every change the whole current text, not
 * just the changed span, goes to filterData, so deleting back to empty also calls it with an empty
 * string.
 */
package com.symevex.xiche.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the series list by the text typed in the search box.
 */
class CarModelFilterWatcher implements TextWatcher {
	final CarModelActivity activity;

	CarModelFilterWatcher(CarModelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.filterData(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
