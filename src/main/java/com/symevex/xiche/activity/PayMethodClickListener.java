/*
 * Opens the payment-type chooser for PayInterfaceDialogActivity. The dialog's tap handler keeps
 * this listener as its owner to reach the activity.
 */
package com.symevex.xiche.activity;

import android.app.AlertDialog;
import android.view.View;

import com.symevex.xiche.utils.ConstantValues;

class PayMethodClickListener implements View.OnClickListener {
    final PayInterfaceDialogActivity activity;

    PayMethodClickListener(PayInterfaceDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Row 0 is preselected. PayMethodDialogClickListener maps rows 0 and 1 to
        // refundStatuses[0] and [1], so the order of paymentTypeNames must follow that.
        new AlertDialog.Builder(activity.context)
                .setTitle("请选择支付方式")
                .setIcon(
                        android.R.drawable.ic_dialog_info).setSingleChoiceItems(
                ConstantValues.paymentTypeNames, 0,
                new PayMethodDialogClickListener(this)).setNegativeButton(null, null)
                .show();
    }
}
