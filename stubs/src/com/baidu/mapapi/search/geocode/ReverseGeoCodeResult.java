// Stand-in for the Baidu Map SDK's reverse geocode result: the address of a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	public static class AddressComponent {
		public String city;
		public String district;
		public String street;
		public String streetNumber;
	}

	String address;
	AddressComponent addressDetail;

	public String getAddress() {
		return address;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}
}
