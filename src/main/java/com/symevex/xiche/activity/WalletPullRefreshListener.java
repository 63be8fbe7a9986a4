package com.symevex.xiche.activity;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.symevex.xiche.App;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.ToastUtils;

/**
 * Pull-down reloads with "UP" and pull-up with "DOWN". Both first stamp the loading layout with the
 * current date and time.
 */
class WalletPullRefreshListener
	implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	final MyWalletView walletView;

	WalletPullRefreshListener(MyWalletView walletView)
	{
		this.walletView = walletView;
	}

	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(refreshView.getContext(),
				System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		if (NetworkUtils.isNetworkAvailable(App.appContext))
		{
			Logger.info("此处执行下拉刷新");
			this.walletView.loadByDirection("UP");
		} else {
			ToastUtils.showToastWithDuration(App.appContext,"网络不给力",3);
			// Offline, no request is sent and startLoadThread is still called with a 1500 ms
			// delay. This toast uses duration 3, while pull-up uses 2.
			this.walletView.startLoadThread(1500);
		}
	}

	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(refreshView.getContext(),
				System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		if (NetworkUtils.isNetworkAvailable(App.appContext))
			this.walletView.loadByDirection("DOWN");
		else {
			ToastUtils.showToastWithDuration(App.appContext,"网络不给力",2);
			// Same offline path as pull-down, with a toast duration of 2.
			this.walletView.startLoadThread(1500);
		}
	}
}
