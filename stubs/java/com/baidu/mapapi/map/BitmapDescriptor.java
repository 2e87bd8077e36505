package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the Baidu map SDK's BitmapDescriptor: the image of a marker, a bitmap or a drawable
 * resource decoded when the map draws it.
 */
public final class BitmapDescriptor {

	private final Bitmap bitmap;
	private final int resId;

	BitmapDescriptor(Bitmap bitmap, int resId) {
		this.bitmap = bitmap;
		this.resId = resId;
	}

	Bitmap getBitmap(Context context) {
		if (bitmap != null) {
			return bitmap;
		}
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
