/*
 * Click listener that hands the click straight to the advance-order activity's sendAdvanceOrder.
 */
package com.symevex.xiche.activity;

import android.view.View;

class AdvanceOrderButtonListener implements View.OnClickListener {
	final AdvanceOrderActivity activity;

	AdvanceOrderButtonListener(AdvanceOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendAdvanceOrder();

	}

}
