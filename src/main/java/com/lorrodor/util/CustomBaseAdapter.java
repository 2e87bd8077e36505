/*
 * Binds each row of a list of maps to a row layout. For each index i, the value under mapTitle[i]
 * in the row's map goes to the view with id viewId[i] inside a freshly inflated layout, so viewId
 * needs at least as many entries as mapTitle. How a value is applied depends on the view's type:
 * TextViews take Strings with optional suffix commands, ImageViews take a Bitmap, a resource
 * Integer or an image URI, and LinearLayouts take a URI or a resource id string. Each inflated row
 * is kept in viewCache by position and returned on later calls, with only viewGone and empty
 * ImageViews applied again.
 */
package com.lorrodor.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通用adapter,只需要传递mapList和对应的layout里面的ID
 */
public class CustomBaseAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with the caller's list, which is kept by reference;
	 * a null list makes getCount return zero.
	 */
	private List<Map<String, Object>> map = new ArrayList<Map<String, Object>>();
	private LayoutInflater inflater;
	String[] mapTitle;
	int[] viewId;
	int layout;
	Activity context;
	TextView tv;
	LinearLayout ll;
	ImageView iv;
	/**
	 * Ids listed in viewGone or viewInvisiable are hidden with GONE or INVISIBLE on a new row
	 * instead of being bound; a null array skips that check.
	 */
	int[] viewGone = null;
	int[] viewInvisiable = null;
	/**
	 * Views are cached per position here and convertView is never used. A cached view is not
	 * rebound, so changed text for a position shows only after its entry is removed from viewCache.
	 */
	public SparseArray<View> viewCache = new SparseArray<View>();

	/**
	 * 构造函数
	 * 
	 * @param layout
	 *            要生成的结构布局
	 * @param viewId
	 *            要转换对应的控件ID
	 * @param mapTitle
	 *            Map里的title
	 * @param list
	 *            数据集
	 * @param context
	 *            Activity
	 */
	public CustomBaseAdapter(int layout, int[] viewId, String[] mapTitle,
			List<Map<String, Object>> list, Activity context) {
		// Each adapter inflates with its own activity.
		inflater = LayoutInflater.from(context);
		map = list;
		this.viewId = viewId;
		this.mapTitle = mapTitle;
		this.layout = layout;
		this.context = context;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return map.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = this.viewCache.get(position);
		Map<String, Object> itemMap = map.get(position);
		if (view != null) {
			// 已缓存的视图只补设尚未加载的图片
			nextCachedView: for (int i = 0; i < mapTitle.length; i++) {
				View child = view.findViewById(viewId[i]);
				// On a cached row only viewGone is checked again; ids in viewInvisiable keep
				// whatever visibility they got when the row was first built.
				if (viewGone != null) {
					for (int j = 0; j < viewGone.length; j++) {
						if (viewGone[j] == viewId[i]) {
							child.setVisibility(View.GONE);
							continue nextCachedView;
						}
					}
				}
				if (child instanceof ImageView) {
					ImageView iv = (ImageView) child;
					// A drawable already present means the image was set before, so only empty
					// ImageViews are bound again; values of a type not listed below leave the view
					// empty.
					if (iv.getDrawable() == null) {
						try {
							if (itemMap.get(mapTitle[i]) instanceof Bitmap) {
								iv.setImageBitmap((Bitmap) itemMap
										.get(mapTitle[i]));
							} else if (itemMap.get(mapTitle[i]) instanceof Integer) {
								iv.setImageResource(Integer.parseInt(itemMap
										.get(mapTitle[i]).toString()));
							} else if (itemMap.get(mapTitle[i]) instanceof String) {
								// An empty string starts no load; any other String is handed to
								// the image loader as a URI, which fills the view asynchronously.
								if (!"".equals(itemMap.get(mapTitle[i]))) {
									ImageLoader.getInstance().displayImage(
											(String) itemMap.get(mapTitle[i]),
											iv);
								}
							}
						} catch (Exception e) {
							Log.e("CustomBaceAdapter", "image设置错误");
						}
					}
				}
			}
		}

		else {
			// Inflating with a null root means the layout_* attributes on the layout's root
			// element are not applied to the row.
			view = inflater.inflate(layout, null);
			nextNewView: for (int i = 0; i < mapTitle.length; i++) {
				View child = view.findViewById(viewId[i]);
				if (viewGone != null) {
					for (int j = 0; j < viewGone.length; j++) {
						if (viewGone[j] == viewId[i]) {
							child.setVisibility(View.GONE);
							continue nextNewView;
						}
					}
				}
				if (viewInvisiable != null) {
					for (int j = 0; j < viewInvisiable.length; j++) {
						if (viewInvisiable[j] == viewId[i]) {
							child.setVisibility(View.INVISIBLE);
							continue nextNewView;
						}
					}
				}
				// TextView values are cast to String, so a non-null value of another type throws
				// ClassCastException out of getView, while null leaves the layout's text as it is.
				if (child instanceof TextView) {
					TextView tv = (TextView) child;
					if (itemMap.get(mapTitle[i]) != null) {
						// 文本可带后缀: #txtcolor:r,g,b / #bgResource:资源ID / #visible:GONE|INVISIBLE|VISIBLE
						if (((String) itemMap.get(mapTitle[i]))
								.contains("#txtcolor:")) {
							// For "Price#txtcolor:255,0,0" the text becomes "Price" and the colour
							// rgb(255, 0, 0); fewer than three comma-separated numbers, or a
							// non-number, throws out of getView because this branch has no catch.
							tv.setText(((String) itemMap.get(mapTitle[i]))
									.split("#txtcolor:")[0]);
							tv.setTextColor(Color
									.rgb(Integer.valueOf(((String) itemMap
											.get(mapTitle[i])).split("#txtcolor:")[1]
											.split(",")[0]), Integer
											.valueOf(((String) itemMap
													.get(mapTitle[i]))
													.split("#txtcolor:")[1]
													.split(",")[1]), Integer
											.valueOf(((String) itemMap
													.get(mapTitle[i]))
													.split("#txtcolor:")[1]
													.split(",")[2])));
						} else if (((String) itemMap.get(mapTitle[i]))
								.contains("#bgResource:")) {
							// The part before the marker becomes the text and the decimal number
							// after it is parsed as the background resource id.
							tv.setText(((String) itemMap.get(mapTitle[i]))
									.split("#bgResource:")[0]);
							tv.setBackgroundResource(Integer
									.valueOf(((String) itemMap.get(mapTitle[i]))
											.split("#bgResource:")[1]));
						} else if (((String) itemMap.get(mapTitle[i]))
								.contains("#visible:")) {
							// Markers are tested in the order txtcolor, bgResource, visible, so a
							// string holding several is handled by the first match only; an
							// unrecognised word after #visible: sets the text and leaves
							// visibility unchanged.
							tv.setText(((String) itemMap.get(mapTitle[i]))
									.split("#visible:")[0]);
							String visiable = ((String) itemMap.get(mapTitle[i]))
									.split("#visible:")[1];
							if ("GONE".equals(visiable)) {
								tv.setVisibility(View.GONE);
							}
							if ("INVISIBLE".equals(visiable)) {
								tv.setVisibility(View.INVISIBLE);
							}
							if ("VISIBLE".equals(visiable)) {
								tv.setVisibility(View.VISIBLE);
							}
						} else {
							tv.setText((String) itemMap.get(mapTitle[i]));
						}
					}
				} else if (child instanceof ImageView) {
					ImageView iv = (ImageView) child;
					// Any exception while setting the image, such as an unknown resource id, is
					// caught and logged, so the remaining ids of the row are still bound.
					if (itemMap.get(mapTitle[i]) != null) {
						try {
							if (itemMap.get(mapTitle[i]) instanceof Bitmap) {
								iv.setImageBitmap((Bitmap) itemMap
										.get(mapTitle[i]));

							} else if (itemMap.get(mapTitle[i]) instanceof Integer) {
								iv.setImageResource(Integer.parseInt(itemMap
										.get(mapTitle[i]).toString()));
							} else if (itemMap.get(mapTitle[i]) instanceof String) {
								if (!"".equals(itemMap.get(mapTitle[i]))) {
									ImageLoader.getInstance().displayImage(
											(String) itemMap.get(mapTitle[i]),
											iv);
								}
							}
						} catch (Exception e) {
							Log.e("CustomBaceAdapter", "image设置错误");
						}

					}
				} else if (child instanceof LinearLayout) {
					ll = (LinearLayout) child;
					if (itemMap.get(mapTitle[i]) != null) {
						try {
							// A non-empty String is taken as an image URI and loaded as the
							// background; anything else is cast to String and parsed as a resource
							// id, so an Integer, an empty string or a non-numeric string ends in
							// the catch and is only logged.
							if (itemMap.get(mapTitle[i]) instanceof String
									&& !"".equals(itemMap.get(mapTitle[i]))) {
								loadBackground(ll, (String) itemMap.get(mapTitle[i]));
							} else {
								ll.setBackgroundResource(Integer
										.parseInt((String) itemMap
												.get(mapTitle[i])));
							}
						} catch (Exception e) {
							Log.e("CustomBaseAdapter",
									"LinearLayout暂时只支持设置有源背景图或纯背景色,如果设置间隔背景色可忽略此提示");
						}
					}
				}
			}
			// Nothing here evicts cached rows, so viewCache holds one view for each distinct
			// position that has been shown.
			this.viewCache.put(position, view);
		}
		return view;
	}

	@Override
	public int getCount() {
		return map != null ? map.size() : 0;
	}

	/**
	 * Loads the image at uri off the calling thread and sets it as target's background once it
	 * has arrived. setBackground needs API 16, which the NewApi suppression covers.
	 */
	@SuppressLint("NewApi")
	static void loadBackground(final LinearLayout target, String uri) {
		// The listener holds target until loading ends; only a completed load calls
		// onLoadingComplete, so after a failed load the background stays as it was.
		ImageLoader.getInstance().loadImage(uri, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				target.setBackground(new BitmapDrawable(loadedImage));
			}
		});
	}
}
