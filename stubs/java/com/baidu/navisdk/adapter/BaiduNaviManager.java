package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu navigation SDK's BaiduNaviManager. There is no guidance engine: init
 * always succeeds, and a started route shows its start and end in a toast before the listener is
 * told that the navigator opened.
 */
public class BaiduNaviManager {

	public interface NaviInitListener {
		void initSuccess();

		void initFailed();
	}

	public interface RoutePlanListener {
		void onJumpToNavigator();

		void onRoutePlanFailed();
	}

	private static final BaiduNaviManager instance = new BaiduNaviManager();
	private static boolean inited;

	public static BaiduNaviManager getInstance() {
		return instance;
	}

	public static boolean isNaviInited() {
		return inited;
	}

	public void init(Activity activity, NaviInitListener listener) {
		inited = true;
		listener.initSuccess();
	}

	/** Plans a drive from start to end; fails before init or without both points. */
	public boolean launchNavigator(Activity activity, LatLng start, LatLng end, RoutePlanListener listener) {
		if (!inited || start == null || end == null) {
			listener.onRoutePlanFailed();
			return false;
		}
		Toast.makeText(activity, "开始导航 起点:" + start + " 终点:" + end, Toast.LENGTH_LONG).show();
		listener.onJumpToNavigator();
		return true;
	}
}
