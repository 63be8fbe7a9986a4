/*
 * Handles both pull gestures on the evaluation list. Each gesture sets the current date and time
 * as the last-updated label. When the network is up, a pull down loads evaluations with "UP" and a
 * pull up loads them with "DOWN". Without network, each gesture shows a toast and calls
 * startLoadThread(1500) instead.
 */
package com.symevex.xiche.activity;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.symevex.xiche.App;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.ToastUtils;

class ServicePersonRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private final ServicePersonActivity activity;
	ServicePersonRefreshListener(ServicePersonActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// FORMAT_ABBREV_ALL shortens month and weekday names in the label, formatted for the
		// device locale.
		String text = DateUtils.formatDateTime(refreshView.getContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(text);
		if(NetworkUtils.isNetworkAvailable(App.appContext)){
			Logger.info("此处执行下拉刷新");
			activity.loadEvaluations("UP");
		}else {
			ToastUtils.showToastWithDuration(App.appContext, "网络不给力",3);
			// With no network nothing is loaded, but startLoadThread is still called, with 1500
			// rather than the 0 used after a load.
			activity.startLoadThread(1500);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(refreshView.getContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		if(NetworkUtils.isNetworkAvailable(App.appContext)){
			activity.loadEvaluations("DOWN");
		}else {
			// The pull-up path shows the toast with duration 2, where the pull-down path uses 3.
			ToastUtils.showToastWithDuration(App.appContext, "网络不给力",2);
			activity.startLoadThread(1500);
		}
	}

}
