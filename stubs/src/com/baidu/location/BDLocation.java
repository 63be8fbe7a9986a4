// Stand-in for the Baidu Location SDK's location fix.
package com.baidu.location;

public class BDLocation {
	/**
	 * Unlike Baidu's class, this one has no public setters, so only code in this package can set
	 * these fields.
	 */
	double latitude;
	double longitude;
	float radius;
	String addrStr;
	String city;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}
}
