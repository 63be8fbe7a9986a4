/*
 * Retries loading wallet records on a tap: with a network it shows the refreshing layout, hides
 * the list and reload layouts and loads with "UP"; offline it only shows a toast.
 */
package com.symevex.xiche.activity;

import android.view.View;

import com.symevex.xiche.App;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.ToastUtils;

class WalletRetryClickListener
	implements View.OnClickListener
{
	final MyWalletView walletView;

	WalletRetryClickListener(MyWalletView walletView)
	{
		this.walletView = walletView;
	}

	public void onClick(View view)
	{
		if (NetworkUtils.isNetworkAvailable(App.appContext)) {
			this.walletView.refLayout.setVisibility(View.VISIBLE);
			this.walletView.pullListLayout.setVisibility(View.GONE);
			this.walletView.reloadLayout.setVisibility(View.GONE);
			this.walletView.loadByDirection("UP");
		} else {
			ToastUtils.showToastWithDuration(App.appContext,"网络不给力",2);
		}
	}
}
