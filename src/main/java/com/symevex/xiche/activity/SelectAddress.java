/*
 * Lets the user pick an address on a Baidu map. The location client starts on create, and each
 * reverse geocoding result sets the city and a street keyword. A paged POI search in that city
 * then fills the pull-to-refresh list. searchInCity requests one page per call and advances
 * pageNum. onGetPoiResult appends the results to addressList, records the page count and posts a
 * zero-delay message through startLoadThread. getLatitude and getLongitude read the map center,
 * and onDestroy releases the search objects, the location client and the map view.
 */
package com.symevex.xiche.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symevex.xiche.R;
import com.symevex.xiche.adapter.AddressAdapter;
import com.symevex.xiche.model.SelAddressInfo;
import com.symevex.xiche.utils.ScreenAdapter;
import com.symevex.xiche.utils.SystemUtils;

import java.util.ArrayList;

public class SelectAddress extends BaseActivity implements OnGetGeoCoderResultListener,
OnGetPoiSearchResultListener {
	MapView mapView;
	BaiduMap baiduMap;
	Context context;
	LocationClient locationClient;
	GeoCoder geoCoder = null;
	private PoiSearch poiSearch = null;
	/**
	 * Receives location callbacks once onCreate registers it with locationClient.
	 */
	private LocationReceiver locationListener = new LocationReceiver(this);
	double latitude = 0.0d;
	double longitude = 0.0d;
	boolean autoLocate = true;
	/**
	 * Index of the next POI page to request; each reverse geocoding result resets it to 0 together
	 * with totalPages.
	 */
	int pageNum = 0;
	private Button locateButton;
	PullToRefreshListView listView;
	ArrayList<SelAddressInfo> addressList = null;
	private AddressAdapter adapter = null;
	private TextView headText;
	String city = "";
	String keyword = "";
	String defaultCity = "";
	AutoCompleteTextView searchInput;
	/**
	 * Page count from the latest successful POI result; it stays 0 until one arrives.
	 */
	private int totalPages = 0;

	// Sends message 0 to handler from a background thread after delayMillis
	void startLoadThread(int delayMillis) {
		SelectAddressDelayThread thread = new SelectAddressDelayThread(
				this, delayMillis);
		thread.start();
	}
	

	Handler handler = new SelectAddressHandler(this);

	/**
	 * An empty argument falls back to defaultCity. A request goes out only when city and keyword
	 * are non-empty, poiSearch exists, and this is the first page or more pages remain. Example:
	 * after page 0 is requested, pageNum is 1 and totalPages is still 0, so further calls do
	 * nothing until the result sets totalPages. With 3 pages, pages 1 and 2 follow, and at pageNum
	 * 3 the check 3 > 3 stops the search.
	 */
	final void searchInCity(String strCity)
	{

		Log.e("TAG", "SearchKeyAddress");
		String city = strCity;
		if (strCity.length() == 0)
			city = defaultCity;
		if (city.length() > 0 && keyword.length() > 0 && (pageNum == 0 || totalPages > pageNum) && poiSearch != null) {
			poiSearch.searchInCity((new PoiCitySearchOption()).city(city)
					.keyword(keyword).pageNum(pageNum));
			pageNum++;
		}
	}

	/**
	 * Reads the current map center, not the latitude field, so the value follows panning rather
	 * than the device location.
	 */
	public double getLatitude() {
		return baiduMap.getMapStatus().target.latitude;
	}
	public void addAddress(SelAddressInfo oAddress)
	{
		addressList.add(oAddress);
	}

	public double getLongitude() {
		return baiduMap.getMapStatus().target.longitude;
	}
	
	public void doBack(View view) {
		this.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seladdress);
		SystemUtils.keepScreenOn(this);
		context = this;
		ScreenAdapter.initScreen(context);
		RelativeLayout rootLayout = (RelativeLayout) this.findViewById(R.id.seladdress);
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.def_studyFragment_PullList);
		AddressRefreshListener pullRefreshListener = new AddressRefreshListener(this);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(pullRefreshListener);
		listView.getRefreshableView().setSelector(
				R.drawable.list_selector);
		// The list is created once and shared with the adapter; search results append to this
		// instance and reverse geocoding clears it.
		if (addressList == null)
			addressList = new ArrayList<SelAddressInfo>();
		adapter = new AddressAdapter(addressList, listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AddressItemClickListener(this));
		listView.onRefreshComplete();
		searchInput = (AutoCompleteTextView) findViewById(R.id.searchkey);
		ArrayAdapter<String> sugAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line);
		searchInput.setAdapter(sugAdapter);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		headText = (TextView)findViewById(R.id.headtext);
		locateButton = (Button) findViewById(R.id.btn_maplocation);
		locateButton.setOnClickListener(new LocateClickListener(this));
		headText.setText("车位确定");
		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		// Zoom is limited to levels 12 through 19, and the starting zoom of 16 lies inside that
		// range.
		baiduMap.setMaxAndMinZoomLevel(19, 12);
		baiduMap.setMapStatus(MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().zoom(16).build()));
		baiduMap.setMyLocationEnabled(true);
		BitmapDescriptorFactory
				.fromResource(R.drawable.pos_center_point);
		MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, null));
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Requests coordinates in the bd09ll system used by the Baidu map, and full address
		// details through addrType "all".
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		option.disableCache(false);
		locationClient.setLocOption(option);
		locationClient.start();
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);		
		baiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener(this));
		headText.setFocusable(true);
		ScreenAdapter.adaptView(rootLayout);
	}

	@Override
	protected void onDestroy() {
		// Search and location services are released before the map view is destroyed and nulled,
		// and super.onDestroy runs last.
		poiSearch.destroy();	
		geoCoder.destroy();
		locationClient.stop();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// Any error other than NO_ERROR shows a not-found toast; otherwise the toast shows the POI
		// name and address.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(SelectAddress.this, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(SelectAddress.this,
					result.getName() + ": " + result.getAddress(),
					Toast.LENGTH_SHORT).show();
		}		
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		Log.e("TAG", "onGetPoiResult");
		// A null result or RESULT_NOT_FOUND shows a toast and stops; other error codes fall
		// through and leave the list unchanged.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(SelectAddress.this, "未找到结果", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			totalPages = result.getTotalPageNum();
			// Each POI adds one entry with its name and address, after the entries from earlier
			// pages.
			for (int i = 0; i < result.getAllPoi().size(); i++) {
				SelAddressInfo oAddressInfo = new SelAddressInfo();
				oAddressInfo.strSelName = result.getAllPoi().get(i).name;
				oAddressInfo.strSelAddress = result.getAllPoi().get(i).address;
				addAddress(oAddressInfo);
			}
			// The adapter is rebuilt over the same addressList, and the item click listener is set
			// again.
			adapter = new AddressAdapter(addressList, listView);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AddressItemClickListener(this));
			adapter.notifyDataSetChanged();
			startLoadThread(0);
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		Log.e("TAG", "onGetReverseGeoCodeResult");
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			city = result.getAddressDetail().city;
			// The search keyword is the street and street number joined with no separator.
			keyword = result.getAddressDetail().street
					+ result.getAddressDetail().streetNumber;
			pageNum = 0;
			totalPages = 0;
			Log.e("TAG", keyword);
			searchInput.setText(result.getAddress() + "");
			// Places the cursor after the inserted address text.
			searchInput.setSelection(result.getAddress().length());
			// Clearing the list here, with pageNum and totalPages reset, starts a fresh paged
			// search for the new location.
			addressList.clear();
			searchInCity(city);
		} else {
			Toast.makeText(SelectAddress.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and consumes the key; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// The map view receives pause and resume before the activity's own handling.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
}
