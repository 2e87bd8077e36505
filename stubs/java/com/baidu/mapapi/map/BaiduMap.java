package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's BaiduMap: the map's state (centre and zoom, location layer,
 * markers). Each marker added shows in its MapView as a clickable item; a tap reaches the marker
 * click listener with that marker.
 */
public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mapView;
	final List<Marker> markers = new ArrayList<Marker>();
	MapStatus mapStatus = new MapStatus.Builder().build();
	OnMarkerClickListener onMarkerClickListener;
	MyLocationConfiguration myLocationConfiguration;
	boolean myLocationEnabled;
	MyLocationData myLocationData;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	/** Adds a marker (the only overlay the app draws) and returns it. */
	public Marker addOverlay(OverlayOptions options) {
		Marker marker = new Marker((MarkerOptions) options);
		markers.add(marker);
		mapView.addMarkerView(marker);
		return marker;
	}

	/** Removes every marker. */
	public void clear() {
		markers.clear();
		mapView.removeMarkerViews();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.onMarkerClickListener = listener;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.status;
		mapView.placeMarkerViews();
	}

	/** Without an animation engine the new centre and zoom take effect at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		this.myLocationConfiguration = configuration;
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		this.myLocationData = data;
	}
}
