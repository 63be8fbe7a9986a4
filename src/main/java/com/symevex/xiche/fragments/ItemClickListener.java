/*
 * Keeps a CleanCardFragment reference for use as the ticket list's item listener. CarTicketHandler
 * sets a new instance each time it binds an adapter.
 */
package com.symevex.xiche.fragments;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
	final CleanCardFragment page;

    public ItemClickListener(CleanCardFragment page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
