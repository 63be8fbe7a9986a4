// Stand-in for the Baidu Map SDK's BaiduMap: the state of one MapView (centre, zoom, markers,
// info window, my-location data) and its listeners. Listeners of status changes are told on the
// main looper after the change, never inside the call that made it.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final MapView view;
	private final Handler main = new Handler(Looper.getMainLooper());
	private MapStatus status = new MapStatus(new LatLng(22.5431, 114.0579), 12);
	private float maxZoom = 21, minZoom = 3;
	private final List<Marker> markers = new ArrayList<Marker>();
	private InfoWindow infoWindow;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private MyLocationConfiguration myLocationConfiguration;
	private OnMarkerClickListener markerClickListener;
	private OnMapStatusChangeListener statusChangeListener;
	private boolean destroyed;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
		if (destroyed)
			return;
		maxZoom = max;
		minZoom = min;
		setStatus(status.target, status.zoom);
	}

	public void setMapStatus(MapStatusUpdate update) {
		animateMapStatus(update);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		if (destroyed)
			return;
		// The change lands at once with no animation, and listeners then get start, change and
		// finish together, whereas Baidu's map animates and reports the change over time.
		setStatus(update.target != null ? update.target : status.target,
				Float.isNaN(update.zoom) ? status.zoom : update.zoom);
		final MapStatus s = status;
		main.post(new Runnable() {
			public void run() {
				OnMapStatusChangeListener l = statusChangeListener;
				if (l != null) {
					l.onMapStatusChangeStart(s);
					l.onMapStatusChange(s);
					l.onMapStatusChangeFinish(s);
				}
			}
		});
	}

	private void setStatus(LatLng target, float zoom) {
		status = new MapStatus(target, Math.max(minZoom, Math.min(maxZoom, zoom)));
		view.requestLayout();
		view.invalidate();
	}

	// a touch drag on the MapView: 0 start, 1 moved to target, 2 finished
	void drag(int phase, LatLng target) {
		if (destroyed)
			return;
		if (target != null)
			setStatus(target, status.zoom);
		final MapStatus s = status;
		final int p = phase;
		main.post(new Runnable() {
			public void run() {
				OnMapStatusChangeListener l = statusChangeListener;
				if (l == null)
					return;
				if (p == 0)
					l.onMapStatusChangeStart(s);
				else if (p == 1)
					l.onMapStatusChange(s);
				else
					l.onMapStatusChangeFinish(s);
			}
		});
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (destroyed)
			return;
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		if (destroyed)
			return;
		// Stored but never read, so FOLLOWING mode does not keep the map centred on the location
		// data as Baidu's map does.
		myLocationConfiguration = configuration;
	}

	public void setMyLocationData(MyLocationData data) {
		if (destroyed)
			return;
		myLocationData = data;
		view.invalidate();
	}

	MyLocationData shownLocation() {
		return myLocationEnabled ? myLocationData : null;
	}

	public Overlay addOverlay(OverlayOptions options) {
		// Only MarkerOptions make an overlay; other options give null here, while Baidu's map also
		// draws lines, polygons, circles and text.
		if (destroyed || !(options instanceof MarkerOptions))
			return null;
		Marker marker = new Marker((MarkerOptions) options);
		markers.add(marker);
		view.addMarker(marker, markers.size() - 1);
		return marker;
	}

	public void clear() {
		if (destroyed)
			return;
		markers.clear();
		infoWindow = null;
		view.removePins();
	}

	public void showInfoWindow(InfoWindow window) {
		if (destroyed)
			return;
		infoWindow = window;
		view.showInfoWindow(window);
	}

	public void hideInfoWindow() {
		if (destroyed || infoWindow == null)
			return;
		infoWindow = null;
		view.showInfoWindow(null);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		if (!destroyed)
			markerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		if (!destroyed)
			statusChangeListener = listener;
	}

	void markerClicked(Marker marker) {
		if (markerClickListener != null)
			markerClickListener.onMarkerClick(marker);
	}

	void infoWindowClicked(InfoWindow window) {
		if (window.listener != null)
			window.listener.onInfoWindowClick();
	}

	void destroy() {
		destroyed = true;
		main.removeCallbacksAndMessages(null);
		markers.clear();
		infoWindow = null;
		markerClickListener = null;
		statusChangeListener = null;
	}
}
