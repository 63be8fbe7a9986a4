// Stand-in for the Baidu Map SDK's MyLocationConfiguration: how the "my location" layer is shown.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode {
		NORMAL, FOLLOWING, COMPASS
	}

	final LocationMode mode;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		// enableDirection and customMarker are ignored; Baidu shows a heading and a custom icon
		// from them.
		this.mode = mode;
	}
}
