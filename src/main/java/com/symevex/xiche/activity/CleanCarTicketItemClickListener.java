/*
 * Holds a CleanCarTicketActivity reference, but onItemClick has an empty body, so tapping a row
 * has no effect.
 */
package com.symevex.xiche.activity;

import android.view.View;
import android.widget.AdapterView;

public final class CleanCarTicketItemClickListener implements
		AdapterView.OnItemClickListener {

	final CleanCarTicketActivity activity;

	public CleanCarTicketItemClickListener(CleanCarTicketActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
