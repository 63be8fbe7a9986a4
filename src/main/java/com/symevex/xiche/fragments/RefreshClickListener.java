/*
 * Handles the refresh button. With no network it shows a toast. Otherwise it shows the refresh
 * layout, hides the list and update layouts, and requests tickets with "UP".
 */
package com.symevex.xiche.fragments;

import android.view.View;

import com.symevex.xiche.MainActivity;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.ToastUtils;

class RefreshClickListener implements View.OnClickListener {
	final CleanCardFragment page;

    RefreshClickListener(CleanCardFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtils
				.isNetworkAvailable(MainActivity.instance)) {
			ToastUtils.showToastWithDuration(MainActivity.instance,
					"网络不给力", 2);
        } else {
			// The refresh layout stays in view until CarTicketHandler gets a matching reply and
			// switches back to the list layout.
			page.refreshLayout.setVisibility(View.VISIBLE);
			page.pullListLayout.setVisibility(View.GONE);
			page.updateLayout.setVisibility(View.GONE);
            page.requestTickets("UP");
		}
	}
}
