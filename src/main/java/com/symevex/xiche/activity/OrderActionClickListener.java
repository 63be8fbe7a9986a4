/*
 * Handles taps on the order action button, but only while the activity's autoRefresh is set.
 */
package com.symevex.xiche.activity;

import android.view.View;

class OrderActionClickListener implements View.OnClickListener {
	final OrderDetailsActivity activity;

	OrderActionClickListener(OrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.autoRefresh) {
			// retryCount is set by the message handler: 0 after a 4/12 reply, which leads here to
			// a completion request, and 1 after an 8/7 reply, which leads to an update request.
			if (activity.retryCount == 0) {
				activity.requestCompleteOrder();
				// The undo button stays disabled until a 4/18 or 8/5 reply re-enables it.
				activity.undoButton.setEnabled(false);
			} else {
				activity.requestOrderUpdate();
				activity.undoButton.setEnabled(false);
			}
		}
	}
}
