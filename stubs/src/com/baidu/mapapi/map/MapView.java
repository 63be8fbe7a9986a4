// Stand-in for the Baidu Map SDK's MapView. No tiles: a plain background on which the markers and
// the info window are child views placed by their offset from the map's centre (web-mercator
// scale of the current zoom), and the "my location" dot is drawn. Tapping a marker or the info
// window calls the map's listener; a touch drag moves the centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	// child view -> { LatLng position, Integer yOffset }
	private final Map<View, Object[]> pins = new LinkedHashMap<View, Object[]>();
	private View infoWindowView;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int touchSlop;
	private float lastX, lastY;
	private boolean dragging;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFEAE6DC);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Does nothing, and no zoom buttons are ever drawn; Baidu's MapView shows or hides its zoom
	 * controls here.
	 */
	public void showZoomControls(boolean show) {
	}

	/**
	 * Empty, like onResume; Baidu's MapView pauses and resumes its map rendering in these.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		map.destroy();
		pins.clear();
		infoWindowView = null;
		removeAllViews();
	}

	void addMarker(final Marker marker, int index) {
		ImageView v = marker.icon.toImageView(getContext());
		// Each marker is a clickable child view labelled by content description, whereas Baidu
		// draws markers onto the map surface.
		v.setContentDescription("marker" + index);
		v.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				map.markerClicked(marker);
			}
		});
		pin(v, marker.position, 0);
		if (infoWindowView != null)
			infoWindowView.bringToFront();
	}

	void showInfoWindow(final InfoWindow window) {
		if (infoWindowView != null) {
			pins.remove(infoWindowView);
			removeView(infoWindowView);
			infoWindowView = null;
		}
		if (window == null)
			return;
		ImageView v = window.view.toImageView(getContext());
		v.setContentDescription("infowindow");
		v.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				map.infoWindowClicked(window);
			}
		});
		infoWindowView = v;
		pin(v, window.position, window.yOffset);
	}

	void removePins() {
		for (View v : pins.keySet())
			removeView(v);
		pins.clear();
		infoWindowView = null;
	}

	private void pin(View v, LatLng position, int yOffset) {
		pins.put(v, new Object[] { position, yOffset });
		addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	// pixels per degree of longitude at the current zoom; latitude adds the mercator stretch
	private double pxPerDegree() {
		return 256 * Math.pow(2, map.getMapStatus().zoom) / 360 * getResources().getDisplayMetrics().density;
	}

	private float screenX(LatLng p) {
		return (float) (getWidth() / 2.0 + (p.longitude - map.getMapStatus().target.longitude) * pxPerDegree());
	}

	private float screenY(LatLng p) {
		LatLng c = map.getMapStatus().target;
		return (float) (getHeight() / 2.0 - (p.latitude - c.latitude) * pxPerDegree() / Math.cos(Math.toRadians(c.latitude)));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (Map.Entry<View, Object[]> e : pins.entrySet()) {
			View v = e.getKey();
			LatLng p = (LatLng) e.getValue()[0];
			if (p == null)
				continue;
			int w = v.getMeasuredWidth(), h = v.getMeasuredHeight();
			int x = Math.round(screenX(p)) - w / 2;
			int y = Math.round(screenY(p)) - h + (Integer) e.getValue()[1];
			v.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		MyLocationData d = map.shownLocation();
		if (d != null) {
			LatLng p = new LatLng(d.latitude, d.longitude);
			float r = 6 * getResources().getDisplayMetrics().density;
			paint.setColor(Color.WHITE);
			canvas.drawCircle(screenX(p), screenY(p), r * 1.4f, paint);
			paint.setColor(0xFF3385FF);
			canvas.drawCircle(screenX(p), screenY(p), r, paint);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return drag(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		drag(ev);
		return true;
	}

	// a drag moves the centre against the finger; true once the gesture is a drag
	private boolean drag(MotionEvent ev) {
		// Only one-finger panning is handled; the pinch and double-tap zoom of Baidu's MapView do
		// nothing here.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - lastX, dy = ev.getY() - lastY;
			if (!dragging) {
				if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop)
					break;
				dragging = true;
				map.drag(0, null);
			}
			LatLng c = map.getMapStatus().target;
			double k = pxPerDegree();
			map.drag(1, new LatLng(c.latitude + dy / k * Math.cos(Math.toRadians(c.latitude)), c.longitude - dx / k));
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				map.drag(2, null);
				return true;
			}
			break;
		}
		return dragging;
	}
}
