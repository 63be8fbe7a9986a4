/*
 * Feeds each location fix into the MainMapFragment's map. On the first fix, or whenever the
 * fragment's loaded flag is set, it also recenters the map, refreshes the address label, rebuilds
 * the clickable bubble and may pass the position to sendUserPoint. The state it shares with the
 * fragment is firstLoad, loaded, lastLocation, currentAddress and infoWindow. loaded is cleared
 * after every fix, so a further refresh needs it set to true again before the next fix arrives.
 */
package com.symevex.xiche.fragments;

import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.symevex.xiche.App;
import com.symevex.xiche.R;
import com.symevex.xiche.model.UserPointJson;
import com.symevex.xiche.utils.ConstantValues;

public class MapLocationListener implements BDLocationListener {
	final MainMapFragment mapFragment;

    public MapLocationListener(MainMapFragment fragment)
    {
        this.mapFragment = fragment;
    }

    @Override
	public void onReceiveLocation(BDLocation location) {
	    // Null fixes are dropped, and so are fixes that arrive while the fragment has no map view.
	    if (location == null || mapFragment.mapView == null)
	        return;

	    MyLocationData locData = new MyLocationData.Builder()
	    .accuracy(location.getRadius())
	    .direction(100)
	    .latitude(location.getLatitude())
	    .longitude(location.getLongitude())
	    .build();

	    mapFragment.baiduMap.setMyLocationData(locData);

	    if (mapFragment.firstLoad || mapFragment.loaded) {                        // 刚进入此页面加载地图时执行
	        mapFragment.firstLoad = false;

	        mapFragment.lastLocation = new LatLng(location.getLatitude(), location.getLongitude());

	        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mapFragment.lastLocation);                // 更新地图
	        mapFragment.baiduMap.animateMapStatus(u);

	        InfoWindowClickListener listener = new InfoWindowClickListener(MapLocationListener.this);                // 气泡点击
	        TextView userBtn = (TextView) mapFragment.userMarkView.findViewById(R.id.mainmap_btn_userAddress);

	        // A non-empty address from the fix replaces the current one. Otherwise an earlier
	        // address is kept, and the loading placeholder is shown only when there is none.
	        if (location.getAddrStr() != null && !location.getAddrStr().equals("")) {
	            mapFragment.currentAddress = location.getAddrStr();
	        } else {
	            if (mapFragment.currentAddress == null || mapFragment.currentAddress.equals("")) {
	                mapFragment.currentAddress = "正在加载地址中...";
	            }
	        }

	        userBtn.setText(mapFragment.currentAddress);
	        // The marker view, with its label already updated, is rendered into a new bubble at
	        // lastLocation, and this bubble replaces the stored one.
	        mapFragment.infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(mapFragment.userMarkView), mapFragment.lastLocation, 30, listener);
	        mapFragment.baiduMap.showInfoWindow(mapFragment.infoWindow);

	        // The position is sent only when userStatus is statusCodes[0], or when it is
	        // statusCodes[1] and readyStatus is 0. In every other state the bubble just shown is
	        // hidden again.
	        if ((App.userStatus == ConstantValues.statusCodes[1] && App.readyStatus == 0) ||
	            App.userStatus == ConstantValues.statusCodes[0]) {
	            // 发送用户定位点
	            UserPointJson userPointJson = new UserPointJson();
	            userPointJson.x = mapFragment.lastLocation.latitude + "";
	            userPointJson.y = mapFragment.lastLocation.longitude + "";
	            userPointJson.UserID = App.userId;

	            // A coordinate of exactly zero prints as "0.0", so a fix whose latitude or
	            // longitude is zero is not sent.
	            if (!userPointJson.x.equals("0.0") && !userPointJson.y.equals("0.0")) {
	                mapFragment.sendUserPoint(userPointJson);
	            }
	        }
	        else {
	            mapFragment.baiduMap.hideInfoWindow();
	        }

	        mapFragment.loaded = false;
	    }
        mapFragment.loaded = false;
	}

	@Override
	public void onReceivePoi(BDLocation location) {
		// 此类用不到，但要实现它

	}

}
