/*
 * Opens the payment method dialog, but only while a network connection is available.
 */
package com.symevex.xiche.activity;

import android.app.AlertDialog;
import android.view.View;

import com.symevex.xiche.utils.ConstantValues;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.ToastUtils;

class PayMethodDialogListener implements View.OnClickListener {

	final UserPayView activity;

	PayMethodDialogListener(UserPayView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		boolean isNetworkAvailable = NetworkUtils
				.isNetworkAvailable(this.activity.context);
		if (isNetworkAvailable) {
			// Lists paymentTypeNames with the first item preselected. A choice goes to
			// PayMethodChoiceListener, which maps the choice index to refundStatuses by position.
			new AlertDialog.Builder(this.activity.context)
					.setTitle("请选择支付方式")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(
							ConstantValues.paymentTypeNames,
							0,
							new PayMethodChoiceListener(this))
					.setNegativeButton(null, null).show();
		} else {
			// With no network, the user sees a short toast and no dialog appears.
			ToastUtils.showToastShort(this.activity.context,
					"网络有问题!");
		}
	}

}
