/*
 * On click, shows a toast if the network is down; otherwise it shows refLayout, hides the pull
 * list and update layouts, and loads evaluations with "UP", the same direction a pull-down refresh
 * uses.
 */
package com.symevex.xiche.activity;

import android.view.View;

import com.symevex.xiche.App;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.ToastUtils;

class ServicePersonRefreshClickListener implements View.OnClickListener {

	private final ServicePersonActivity activity;
	ServicePersonRefreshClickListener(ServicePersonActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(!NetworkUtils.isNetworkAvailable(App.appContext)){
			ToastUtils.showToastWithDuration(App.appContext, "网络不给力", 2);
		}else {
			activity.refLayout.setVisibility(View.VISIBLE);
			activity.pullListLayout.setVisibility(View.GONE);
			activity.updateLoadLayout.setVisibility(View.GONE);
			activity.loadEvaluations("UP");
		}
		
	}

}
