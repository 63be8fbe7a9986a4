// Stand-in for the Baidu Map SDK's GeoCoder. Reverse geocoding answers with the nearest place in
// the stand-in's table (stubs/places.csv), on the main looper after the call returns.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
		main.post(new Runnable() {
			public void run() {
				ReverseGeoCodeResult result = new ReverseGeoCodeResult();
				Places.Place p = option.location == null ? null
						: Places.nearest(option.location.latitude, option.location.longitude);
				if (p == null) {
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				} else {
					result.error = SearchResult.ERRORNO.NO_ERROR;
					result.address = p.address;
					result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
					result.addressDetail.city = p.city;
					result.addressDetail.district = p.district;
					result.addressDetail.street = p.street;
					// The street number is always empty here, whereas the SDK fills it from its
					// geocoding service's answer.
					result.addressDetail.streetNumber = "";
				}
				if (listener != null)
					listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
		main.removeCallbacksAndMessages(null);
	}
}
