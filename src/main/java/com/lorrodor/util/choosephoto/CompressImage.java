/*
 * Shrinks a bitmap in two passes. comp re-decodes a JPEG copy with an inSampleSize taken from the
 * size ratio. compressImage then lowers JPEG quality in steps of 10 until the encoded size is at
 * most 100 KB or the quality reaches 10, and decodes that result. Each pass falls back to its
 * input bitmap when decoding returns null.
 */
package com.lorrodor.util.choosephoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 图片压缩：先按尺寸缩小(不超过800x480)，再降低质量直到不超过100KB
 */
public class CompressImage {

	public static Bitmap comp(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		// This is a bounds-only decode: it fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, newOpts);
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;
		float ww = 480f;
		int be = 1;
		if (w > h && w > ww) {
			// Example: a 1920x1080 landscape image gives be = (int)(1920/480) = 4. A square image
			// matches neither branch and keeps be = 1.
			be = (int) (w / ww);
		} else if (w < h && h > hh) {
			be = (int) (h / hh);
		}
		if (be <= 0) {
			be = 1;
		}
		newOpts.inJustDecodeBounds = false;
		newOpts.inSampleSize = be;
		Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, newOpts);
		return compressImage(bitmap == null ? image : bitmap);
	}

	private static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// The size is compared in whole KB: 102399 bytes is 99 KB and stops the loop. Quality runs
		// 100, 90, … and stops at 10 at the lowest.
		while (baos.toByteArray().length / 1024 > 100 && options > 10) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
		return bitmap == null ? image : bitmap;
	}
}
