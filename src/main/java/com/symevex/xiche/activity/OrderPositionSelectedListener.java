/*
 * Stores the selected spinner position in the order details activity's currentStatus field; when
 * nothing is selected, that field keeps its value.
 */
package com.symevex.xiche.activity;

import android.view.View;
import android.widget.AdapterView;

class OrderPositionSelectedListener implements AdapterView.OnItemSelectedListener {
	final OrderDetailsActivity activity;

	OrderPositionSelectedListener(OrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		activity.currentStatus = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
}
