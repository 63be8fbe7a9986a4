/*
 * Handles a choice in the payment method dialog.
 */
package com.symevex.xiche.activity;

import android.content.DialogInterface;

import com.symevex.xiche.utils.ConstantValues;

// 实现选定支付方式后的支付操作
class PayMethodChoiceListener implements android.content.DialogInterface.OnClickListener {

	final PayMethodDialogListener owner;

	PayMethodChoiceListener(PayMethodDialogListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Index 0 or 1 passes the matching refundStatuses entry to startPay. Any other index
		// starts nothing, and in every case the dialog is dismissed.
		switch (which) {
		case 0:
			this.owner.activity
					.startPay(ConstantValues.refundStatuses[0]);
			break;
		case 1:
			this.owner.activity
					.startPay(ConstantValues.refundStatuses[1]);
			break;
		}
		dialog.dismiss();
	}
};
