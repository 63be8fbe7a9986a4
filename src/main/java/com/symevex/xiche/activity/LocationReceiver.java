package com.symevex.xiche.activity;

import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.symevex.xiche.utils.NetworkUtils;

/**
 * 实现定位回调监听
 */
public class LocationReceiver implements BDLocationListener {
    final SelectAddress address;

    public LocationReceiver(SelectAddress address) {
        this.address = address;
    }

    /**
     * Centers the map on the fix and fills the search box with its address, if the fix has one. With
     * no network, only a toast is shown and the map is left unchanged.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        //Receive Location
        //Map View 销毁后不在处理新接收的位置
        if (location == null || address.mapView == null) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable(address.context)) {
            // Accuracy 0 and a fixed direction of 100 are set on the marker, not taken from the
            // fix.
            MyLocationData locData = new MyLocationData.Builder().accuracy(0)
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            address.baiduMap.setMyLocationData(locData);
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLng(new LatLng(location.getLatitude(),
                            location.getLongitude()));
            address.baiduMap.animateMapStatus(u);
            String addrStr = location.getAddrStr();
            // defaultCity comes from the same fix, before the search box text changes.
            address.defaultCity = location.getCity();

            if (addrStr != null) {
                address.searchInput.setText(addrStr);
                address.searchInput.setSelection(addrStr.length());
            }

            Log.e("TAG", "onReceiveLocation");
        } else {
            // The SelectAddress activity itself serves as the Toast context.
            Toast.makeText(address, "网络不稳定", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReceivePoi(BDLocation poiLocation) {
    }
}
