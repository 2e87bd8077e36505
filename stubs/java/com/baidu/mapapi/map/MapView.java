package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the Baidu map SDK's MapView. No map tiles: it shows each marker of its BaiduMap as
 * a clickable image placed around the map's centre by its position and the zoom level; tapping
 * one calls the map's marker click listener with that marker. The marker's title is the item's
 * content description.
 */
public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** No zoom controls are drawn either way. */
	public void showZoomControls(boolean show) {
	}

	/** Nothing to resume or pause: no tiles are loaded. */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	void addMarkerView(final Marker marker) {
		ImageView item = new ImageView(getContext());
		if (marker.icon != null) {
			item.setImageBitmap(marker.icon.getBitmap(getContext()));
		}
		item.setContentDescription(marker.title);
		item.setTag(marker);
		item.setClickable(true);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (map.onMarkerClickListener != null) {
					map.onMarkerClickListener.onMarkerClick(marker);
				}
			}
		});
		addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		place(item, marker);
	}

	void removeMarkerViews() {
		removeAllViews();
	}

	void placeMarkerViews() {
		for (int i = 0; i < getChildCount(); i++) {
			View item = getChildAt(i);
			place(item, (Marker) item.getTag());
		}
	}

	/** Web Mercator scale: 256 pixels for the whole world at zoom 0, doubling with each level. */
	private void place(View item, Marker marker) {
		MapStatus status = map.mapStatus;
		if (status.target == null || marker.position == null) {
			return;
		}
		double pixelsPerDegree = 256 * Math.pow(2, status.zoom) / 360;
		double cos = Math.cos(Math.toRadians(status.target.latitude));
		item.setTranslationX((float) ((marker.position.longitude - status.target.longitude) * pixelsPerDegree));
		item.setTranslationY((float) (-(marker.position.latitude - status.target.latitude) * pixelsPerDegree / cos));
	}
}
