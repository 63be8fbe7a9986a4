// Stand-in for the Baidu Map SDK's coordinate pair (bd09ll latitude/longitude).
package com.baidu.mapapi.model;

public final class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
