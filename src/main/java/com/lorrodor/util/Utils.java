/*
 * Unrelated static helpers with no shared state, plus an abstract OptionMenu whose subclasses
 * supply the item-click handling and any extra dialog setup.
 */
package com.lorrodor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrodor.jiebonew.R;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常用工具方法
 */
public class Utils {

	/**
	 * 跳转到登录页面
	 */
	public static void goLogin(Activity activity, Class<?> c) {
		// Starts whichever Activity class c is; the calling activity is not finished, so back
		// returns to it.
		Intent intent = new Intent(activity, c);
		activity.startActivity(intent);
	}

	/**
	 * 取json中的字符串，没有该字段时返回""
	 */
	public static String getJsonString(JSONObject jsonObj, String key) {
		// Both a missing key and an explicit JSON null give "", whereas optString alone turns a
		// null into the text "null".
		if (jsonObj == null || !jsonObj.has(key) || jsonObj.isNull(key)) {
			return "";
		}
		return jsonObj.optString(key, "");
	}

	/**
	 * 两点之间的距离(米)，按球面大圆计算
	 */
	public static Double DistanceOfTwoPoints(double lat1, double lng1,
			double lat2, double lng2) {
		// Haversine formula on a sphere with the WGS-84 equatorial radius in metres; two points
		// 0.001 degrees of latitude apart come out about 111 m apart.
		double earthRadius = 6378137.0;
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		return s * earthRadius;
	}

	/**
	 * 按给定格式返回当前日期时间
	 */
	public static String getDateAndTime(SimpleDateFormat formater) {
		return formater.format(new Date());
	}

	/**
	 * 把未显示的view画成bitmap(地图标注用)
	 */
	public static Bitmap convertViewToBitmap(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// With no size limits a view without content can measure 0, and createBitmap rejects a
		// zero width or height, so both are raised to 1.
		int width = Math.max(view.getMeasuredWidth(), 1);
		int height = Math.max(view.getMeasuredHeight(), 1);
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * 弹出的选项菜单：标题加一列选项，点击一项后关闭对话框并回调onOptionMenuClick
	 */
	public static abstract class OptionMenu {
		private Activity activity;
		private String title;
		private String[] items;
		private int dialogLayout;
		private int itemLayout;
		private int listId;

		public OptionMenu(Activity activity, String title, String[] items,
				int dialogLayout, int itemLayout, int listId) {
			this.activity = activity;
			this.title = title;
			this.items = items;
			this.dialogLayout = dialogLayout;
			this.itemLayout = itemLayout;
			this.listId = listId;
		}

		public void showOptionMenu() {
			final AlertDialog dlg = new AlertDialog.Builder(activity).create();
			// show comes before setContentView because the dialog installs its own content when
			// first shown, which would replace a layout set earlier.
			dlg.show();
			dlg.getWindow().setContentView(dialogLayout);
			TextView tv_title = (TextView) dlg.findViewById(R.id.alertListView_tv_title);
			// The title view is optional in the given layout; a null or empty title hides it
			// instead of leaving a blank row.
			if (tv_title != null) {
				if (title == null || "".equals(title)) {
					tv_title.setVisibility(View.GONE);
				} else {
					tv_title.setText(title);
				}
			}
			ListView listView = (ListView) dlg.findViewById(listId);
			// Each item's text goes into the view with id item_left_text inside itemLayout, so
			// that layout must contain it.
			listView.setAdapter(new ArrayAdapter<String>(activity, itemLayout,
					R.id.item_left_text, items));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					dlg.dismiss();
					onOptionMenuClick(parent, view, position, id);
				}
			});
			initAlertView(dlg);
		}

		public abstract void initAlertView(AlertDialog dlg);

		public abstract void onOptionMenuClick(AdapterView<?> partentView,
				View view, int position, long id);
	}
}
