/*
 * Opens OrderDetailsActivity for the page's current orderId and waits for its result under request
 * code 100.
 */
package com.symevex.xiche.fragments;

import android.content.Intent;
import android.view.View;

import com.symevex.xiche.activity.OrderDetailsActivity;
import com.symevex.xiche.utils.ConstantValues;

class OrderDetailsClickListener implements View.OnClickListener {
	final MainMapFragment page;

    OrderDetailsClickListener(MainMapFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
        Intent intent = new Intent(page.context, OrderDetailsActivity.class);
        intent.putExtra("OrderId", page.orderId);
        // With mapMode 0, advanceTime is an empty string. Otherwise it carries mapMode itself as
        // an int extra. morderListType is mapMode as a string in both branches, so mode 1 gives
        // "1".
        if (MainMapFragment.mapMode == 0) {
            intent.putExtra("advanceTime", "");
            intent.putExtra("morderListType", MainMapFragment.mapMode + "");
        } else {
            intent.putExtra("advanceTime", MainMapFragment.mapMode);
            intent.putExtra("morderListType", MainMapFragment.mapMode + "");
        }
        // orderDetailsType is always the first entry of ConstantValues.refundFlags.
        intent.putExtra("orderDetailsType", ConstantValues.refundFlags[0]);
        page.startActivityForResult(intent, 100);

	}

}
