/*
 * Handles the locate button. It marks the fragment as loaded and, if the location client is
 * running, requests a fresh fix. Then, while readyStatus is 0, it picks the order panel from
 * App.userStatus.
 */
package com.symevex.xiche.fragments;

import android.util.Log;
import android.view.View;

import com.symevex.xiche.App;
import com.symevex.xiche.utils.ConstantValues;

class LocateClickListener implements View.OnClickListener {
	
	final MainMapFragment owner;
	
	LocateClickListener(MainMapFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.loaded = true;
		if (owner.locationClient == null	|| !owner.locationClient.isStarted()) {
			Log.d("LocSDK3", "locClient is null or not started");
		} else {// 请求定位:
			owner.locationClient.requestLocation();
			// Status codes 0 and 1 hide both panels, code 2 shows only the waiting panel, and any
			// other code shows only the joined-order panel.
			if (App.readyStatus == 0) {
				if (App.userStatus == ConstantValues.statusCodes[0]
						|| App.userStatus == ConstantValues.statusCodes[1]) {
					owner.waitView.setVisibility(View.GONE);
					owner.joinView.setVisibility(View.GONE);
				} else if (App.userStatus == ConstantValues.statusCodes[2]) {
					owner.waitView.setVisibility(View.VISIBLE);
					owner.joinView.setVisibility(View.GONE);
				} else {
					owner.waitView.setVisibility(View.GONE);
					owner.joinView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
