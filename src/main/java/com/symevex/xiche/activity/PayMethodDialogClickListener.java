/*
 * Turns a tapped row of the payment-type dialog into activity.sendPayRequest: row 0 sends
 * refundStatuses[0], row 1 sends refundStatuses[1], and any other row sends nothing. The dialog is
 * dismissed in every case, and PayOrderHandler later compares the reply's Type with these same two
 * values.
 */
package com.symevex.xiche.activity;

import android.content.DialogInterface;

import com.symevex.xiche.utils.ConstantValues;

class PayMethodDialogClickListener implements DialogInterface.OnClickListener {
    final PayMethodClickListener owner;

    PayMethodDialogClickListener(PayMethodClickListener handler) {
        this.owner = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                owner.activity.sendPayRequest(ConstantValues.refundStatuses[0]);
                break;
            case 1:
                owner.activity.sendPayRequest(ConstantValues.refundStatuses[1]);
                break;
            default:
                break;
        }
        dialog.dismiss();
    }
}
