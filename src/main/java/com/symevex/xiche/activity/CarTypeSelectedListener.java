/*
 * Records the car type chosen in a spinner on the order details screen by storing that type's id
 * in the activity's pendingText field.
 */
package com.symevex.xiche.activity;

import android.view.View;
import android.widget.AdapterView;

import com.symevex.xiche.App;

class CarTypeSelectedListener
	implements AdapterView.OnItemSelectedListener
{
	final OrderDetailsActivity activity;

	CarTypeSelectedListener(OrderDetailsActivity activity)
	{
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// The spinner position is used directly as an index into App.cleanCarTypes, so the spinner
		// must list the types in that list's order.
		activity.pendingText = App.cleanCarTypes.get(position).CleanCarTypeId;
	}

	public void onNothingSelected(AdapterView<?> parent) {}
}
