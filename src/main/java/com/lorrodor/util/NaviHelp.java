/*
 * Thin wrapper over BaiduNaviManager's singleton that holds the activity both calls need; the
 * success callbacks do nothing, and each failure shows a short toast.
 */
package com.lorrodor.util;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BaiduNaviManager;

/**
 * 百度导航帮助类：初始化导航引擎，并从起点到终点规划路线后开始导航。
 */
public class NaviHelp {

	Activity activity;

	public NaviHelp(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 初始化导航引擎
	 */
	public void naviInit() {
		// A failed init only shows a toast; nothing records it, so routeplanToNavi can still be
		// called afterwards.
		BaiduNaviManager.getInstance().init(activity, new BaiduNaviManager.NaviInitListener() {
			@Override
			public void initSuccess() {
			}

			@Override
			public void initFailed() {
				Toast.makeText(activity, "导航引擎初始化失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 规划路线并开始导航
	 * 
	 * @param from
	 *            起点(当前位置)
	 * @param to
	 *            终点
	 */
	public void routeplanToNavi(LatLng from, LatLng to) {
		BaiduNaviManager.getInstance().launchNavigator(activity, from, to, new BaiduNaviManager.RoutePlanListener() {
			@Override
			public void onJumpToNavigator() {
			}

			@Override
			public void onRoutePlanFailed() {
				Toast.makeText(activity, "路线规划失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
