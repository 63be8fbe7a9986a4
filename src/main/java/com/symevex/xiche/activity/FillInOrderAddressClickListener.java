/*
 * Click listener that opens the SelectAddress screen with startActivityForResult, so its reply
 * reaches the order form activity tagged with request code 100.
 */
package com.symevex.xiche.activity;

import android.content.Intent;
import android.view.View;

class FillInOrderAddressClickListener implements View.OnClickListener {
    final FillInOrderFormActivity activity;

    FillInOrderAddressClickListener(FillInOrderFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context,
                SelectAddress.class);
        activity.startActivityForResult(intent,
                100);
    }
}
