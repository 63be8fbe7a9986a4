/*
 * Click listener that closes the advance-order screen, returning RESULT_OK to the caller.
 */
package com.symevex.xiche.activity;

import android.content.Intent;
import android.view.View;

class AdvanceOrderCloseListener implements View.OnClickListener {
	final AdvanceOrderActivity activity;

	AdvanceOrderCloseListener(AdvanceOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The caller tells this close ("5") apart from a successful submit, which
		// AdvanceOrderHandler returns as "4".
		intent.putExtra("resulttype", "5");
		activity.setResult(AdvanceOrderActivity.RESULT_OK, intent);
		activity.finish();
	}

}
