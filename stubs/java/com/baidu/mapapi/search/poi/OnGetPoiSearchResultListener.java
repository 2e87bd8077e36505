package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu place search SDK's OnGetPoiSearchResultListener: receives the results on
 * the main thread.
 */
public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);

	void onGetPoiIndoorResult(PoiIndoorResult result);
}
