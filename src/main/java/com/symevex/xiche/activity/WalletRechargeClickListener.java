/*
 * Opens the payment dialog activity from the wallet screen on a tap, disabling the pay button
 * during the launch.
 */
package com.symevex.xiche.activity;

import android.content.Intent;
import android.view.View;

class WalletRechargeClickListener
	implements View.OnClickListener
{
	final MyWalletView walletView;

	WalletRechargeClickListener(MyWalletView walletView)
	{
		this.walletView = walletView;
	}

	public void onClick(View view)
	{
		this.walletView.payButton.setEnabled(false);
		Intent intent = new Intent(this.walletView.context,PayInterfaceDialogActivity.class);
		this.walletView.startActivity(intent);
		// startActivity returns without waiting for the new screen, so the button is enabled again
		// at once.
		this.walletView.payButton.setEnabled(true);
	}
}
