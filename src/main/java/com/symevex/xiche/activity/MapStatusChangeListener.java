/*
 * Reverse-geocodes the map center through address.geoCoder once a map move finishes; the start and
 * in-progress callbacks do nothing. address.latitude and address.longitude keep the last point
 * sent, so a finish with the same center sends no new request.
 */
package com.symevex.xiche.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

class MapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
    final SelectAddress address;

    MapStatusChangeListener(SelectAddress address) {
        this.address = address;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus arg0) {
        // Reverse geocoding runs only when getLatitude() and getLongitude() differ from the stored
        // pair. The stored pair is updated first.
        if (address.latitude != address.getLatitude() || address.longitude != address.getLongitude()) {
            address.latitude = address.getLatitude();
            address.longitude = address.getLongitude();
            // Built from the fields just stored, so the request and the stored pair match.
            LatLng ptCenter = new LatLng(address.latitude, address.longitude);
            // 反Geo搜索
            address.geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(ptCenter));
        }


    }

    @Override
    public void onMapStatusChange(MapStatus arg0) {

    }

}
