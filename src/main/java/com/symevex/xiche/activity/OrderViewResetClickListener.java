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
		// Swaps to edit mode: 8 (View.GONE) hides the wash, button and car-number rows, and 0
		// (View.VISIBLE) shows the change, confirm and fill-in-car rows.
		activity.washLayout.setVisibility(8);
		activity.buttonLayout.setVisibility(8);
		activity.carNumberLayout.setVisibility(8);
		activity.changeLayout.setVisibility(0);
		activity.sureLayout.setVisibility(0);
		activity.fillinCarLayout.setVisibility(0);
	}
}
