package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's Marker: a marker added to the map, handed to the marker click
 * listener when it is tapped.
 */
public final class Marker {

	final LatLng position;
	final BitmapDescriptor icon;
	final String title;

	Marker(MarkerOptions options) {
		this.position = options.position;
		this.icon = options.icon;
		this.title = options.title;
	}

	public String getTitle() {
		return title;
	}
}
