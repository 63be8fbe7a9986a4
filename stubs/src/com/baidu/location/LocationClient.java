// Stand-in for the Baidu Location SDK's LocationClient. It reports this device's position: the
// system property "device.location" ("lat,lng", default 22.5431,114.0579), with the address and
// city of the nearest place in the stand-in's table (stubs/places.csv) when addrType is "all".
// Fixes reach the listeners on the main looper: one after start() and each requestLocation(),
// and one every scanSpan ms (when >= 1000) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final String DEFAULT_LOCATION = "22.5431,114.0579";

	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		public void run() {
			BDLocation location = fix();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
				l.onReceiveLocation(location);
		}
	};

	private final Runnable scan = new Runnable() {
		public void run() {
			deliver.run();
			main.postDelayed(this, option.scanSpan);
		}
	};

	/**
	 * The context is unused; Baidu's client binds its location service with it.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started)
			return;
		started = true;
		main.post(deliver);
		if (option.scanSpan >= 1000)
			main.postDelayed(scan, option.scanSpan);
	}

	public void stop() {
		started = false;
		main.removeCallbacksAndMessages(null);
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		if (!started)
			return 1;
		main.post(deliver);
		return 0;
	}

	/**
	 * coorType, openGps and disableCache are ignored: the property's numbers come back as they
	 * stand, whereas Baidu's client gives the fix in the requested coordinate type.
	 */
	private BDLocation fix() {
		String[] at = System.getProperty("device.location", DEFAULT_LOCATION).split(",");
		BDLocation location = new BDLocation();
		location.latitude = Double.parseDouble(at[0].trim());
		location.longitude = Double.parseDouble(at[1].trim());
		location.radius = 10;
		if ("all".equals(option.addrType)) {
			Places.Place p = Places.nearest(location.latitude, location.longitude);
			location.addrStr = p.address;
			location.city = p.city;
		}
		return location;
	}
}
