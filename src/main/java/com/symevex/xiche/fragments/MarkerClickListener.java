/*
 * Opens ServicePersonActivity when a map marker is tapped. The CleanCar stored under "info" in the
 * marker's extra bundle is passed on as the serializable extra "CleanCarInfo".
 */
package com.symevex.xiche.fragments;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.symevex.xiche.activity.ServicePersonActivity;
import com.symevex.xiche.model.CleanCar;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
	final MainMapFragment page;

    MarkerClickListener(MainMapFragment page) {
		this.page = page;
	}

	@Override
    public boolean onMarkerClick(Marker marker) {
        // The cast expects each marker to have been added with a CleanCar under the "info" key.
        CleanCar info = (CleanCar) marker.getExtraInfo().get("info");
        Bundle data = new Bundle();
        data.putSerializable("CleanCarInfo", info);
        Intent intent = new Intent(page.context,
                ServicePersonActivity.class);
        intent.putExtras(data);
        page.startActivity(intent);
		return false;
	}
}
