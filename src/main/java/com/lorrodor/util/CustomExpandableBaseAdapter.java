/*
 * Abstract variant of the same map-to-view binder: the value under mapTitle[i] is bound to the
 * view with id viewId[i] in a row inflated from layout, using the same type rules for TextView,
 * ImageView and LinearLayout. After binding a new row, getView passes the view and its position to
 * the subclass's convert, then caches the row by position. Later calls for a cached position only
 * retry ImageViews that still lack a drawable, and convert is not called for them again. There is
 * no per-id hiding list here; visibility changes only through a #visible: suffix or in convert.
 */
package com.lorrodor.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通用adapter,只需要传递mapList和对应的layout里面的ID,子类可在convert中对新建的视图做额外处理
 */
public abstract class CustomExpandableBaseAdapter extends BaseAdapter {
	/**
	 * Replaced by the constructor's list and kept by reference; a null list gives a count of zero.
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
	 * Public so callers can drop entries; a removed position is rebuilt, bound and passed through
	 * convert again on its next getView.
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
	public CustomExpandableBaseAdapter(int layout, int[] viewId,
			String[] mapTitle, List<Map<String, Object>> list,
			Activity context) {
		// New views here are inflated from context instead of this inflater.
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

		// Views are cached per position and convertView is never used. A cached view only has its
		// empty images retried, so changed text shows only after its entry is removed from viewCache.
		View view = this.viewCache.get(position);
		Map<String, Object> itemMap = map.get(position);
		if (view != null) {
			// 已缓存的视图只补设尚未加载的图片
			for (int i = 0; i < mapTitle.length; i++) {
				View child = view.findViewById(viewId[i]);
				if (child instanceof ImageView) {
					ImageView iv = (ImageView) child;
					// Only an empty ImageView is bound again, so an image set earlier, including
					// one set in convert, is kept.
					if (iv.getDrawable() == null) {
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
				}
			}
		}

		else {
			
			// Passing parent with attachToRoot false applies the root's layout_* attributes from
			// the XML and leaves adding the row to the list itself.
			view = LayoutInflater.from(context).inflate(layout, parent,false);
			 
			for (int i = 0; i < mapTitle.length; i++) {
				View child = view.findViewById(viewId[i]);

				if (child instanceof TextView) {
					TextView tv = (TextView) child;
					// Values for TextView ids must be Strings; another non-null type throws
					// ClassCastException here, while null leaves the layout's text.
					if (itemMap.get(mapTitle[i]) != null) {
						// 文本可带后缀: #txtcolor:r,g,b / #bgResource:资源ID / #visible:GONE|INVISIBLE|VISIBLE
						if (((String) itemMap.get(mapTitle[i]))
								.contains("#txtcolor:")) {
							// With "Total#txtcolor:0,128,0" the text is "Total" and the colour
							// rgb(0, 128, 0); a missing or non-numeric part throws out of getView,
							// since nothing here catches it.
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
							tv.setText(((String) itemMap.get(mapTitle[i]))
									.split("#bgResource:")[0]);
							tv.setBackgroundResource(Integer
									.valueOf(((String) itemMap.get(mapTitle[i]))
											.split("#bgResource:")[1]));
						} else if (((String) itemMap.get(mapTitle[i]))
								.contains("#visible:")) {
							// Only the exact words GONE, INVISIBLE and VISIBLE change visibility;
							// for "x#visible:gone" the text is set to "x" and visibility stays as
							// in the layout.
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
							if (itemMap.get(mapTitle[i]) instanceof String
									&& !"".equals(itemMap.get(mapTitle[i]))) {
								// Reuses CustomBaseAdapter's static helper to load the URI as the
								// background asynchronously.
								CustomBaseAdapter.loadBackground(ll, (String) itemMap.get(mapTitle[i]));
							} else {
								// Values that are not non-empty Strings are cast here, so an
								// Integer resource id fails the cast and, like an empty or
								// non-numeric string, is only logged.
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
			// convert runs after every mapped id is bound, so it can override what binding set,
			// and before caching, so it runs once per cached position.
			convert(view, position);
			this.viewCache.put(position, view);
		}
		return view;
	}

	@Override
	public int getCount() {
		return map != null ? map.size() : 0;
	}

	/**
	 * Called once for each newly built row with its view and position, for work that the id-to-key
	 * binding does not cover.
	 */
	public abstract void convert(View view, int position);
}
