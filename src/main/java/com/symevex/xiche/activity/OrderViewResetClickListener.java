package com.symevex.xiche.activity;

import android.view.View;

class OrderViewResetClickListener
	implements View.OnClickListener
{
	final OrderDetailsActivity activity;

	OrderViewResetClickListener(OrderDetailsActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		// Swaps to edit mode: hides the wash, button and car-number rows, and shows the change,
		// confirm and fill-in-car rows.
		activity.washLayout.setVisibility(View.GONE);
		activity.buttonLayout.setVisibility(View.GONE);
		activity.carNumberLayout.setVisibility(View.GONE);
		activity.changeLayout.setVisibility(View.VISIBLE);
		activity.sureLayout.setVisibility(View.VISIBLE);
		activity.fillinCarLayout.setVisibility(View.VISIBLE);
	}
}
