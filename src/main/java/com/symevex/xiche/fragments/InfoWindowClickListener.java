/*
 * Handles taps on the map's user-location bubble. A logged-out user is sent to LoginActivity. A
 * logged-in user with a known address gets FillInOrderFormActivity, opened with a new OrderInfo
 * that holds that address and the last map coordinates. All state it reads lives on the
 * MainMapFragment, reached through the MapLocationListener that created it.
 */
package com.symevex.xiche.fragments;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.map.InfoWindow;
import com.symevex.xiche.App;
import com.symevex.xiche.activity.FillInOrderFormActivity;
import com.symevex.xiche.activity.LoginActivity;
import com.symevex.xiche.model.OrderInfo;
import com.symevex.xiche.utils.ToastUtils;

class InfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
	final MapLocationListener locationListener;

    InfoWindowClickListener(MapLocationListener listener)
    {
        this.locationListener = listener;
    }

    @Override
	public void onInfoWindowClick() {
	    if (!App.isLoggedIn) {
	        Intent intent = new Intent(locationListener.mapFragment.context, LoginActivity.class);
	        locationListener.mapFragment.startActivity(intent);
	    }
	    else {
	        if (MainMapFragment.currentAddress != null && MainMapFragment.currentAddress.length() > 0) {
	            // Taps less than one second after the last accepted tap are ignored. For example,
	            // with lastTimestamp at 5000, a tap at 5600 does nothing, while one at 6200 goes
	            // ahead and resets the stamp.
	            if (System.currentTimeMillis() - locationListener.mapFragment.lastTimestamp > 1000) {
	                locationListener.mapFragment.lastTimestamp = System.currentTimeMillis();

	                OrderInfo info = new OrderInfo();
	                Bundle bundle = new Bundle();
	                bundle.putSerializable("orderInfo", info);
	                info.OrderAddress = MainMapFragment.currentAddress;
	                // Coordinates are stored as decimal strings, with latitude in LocationX and
	                // longitude in LocationY.
	                info.LocationX = locationListener.mapFragment.lastLocation.latitude + "";
	                info.LocationY = locationListener.mapFragment.lastLocation.longitude + "";

	                Intent intent = new Intent(locationListener.mapFragment.context, FillInOrderFormActivity.class);
	                intent.putExtras(bundle);
	                // Request code 1 tags this launch when its result comes back to the map
	                // fragment.
	                locationListener.mapFragment.startActivityForResult(intent, 1);
	            }
	        }
	        else {
	            // A null or empty address shows a toast asking the user to move somewhere with
	            // better signal.
	            ToastUtils.showToastWithDuration(locationListener.mapFragment.context, "获取不到您的位置，请您行至信号好的位置洗车", 3);
	        }
	    }

	}
}
