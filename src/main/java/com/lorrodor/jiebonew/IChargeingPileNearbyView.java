/*
 * Callbacks for a nearby charging-pile list: report a location failure or no results, show the
 * rows, open a station by code, and navigate to coordinates.
 */
package com.lorrodor.jiebonew;

import java.util.List;
import java.util.Map;

public interface IChargeingPileNearbyView {
	public void locationFailed();
	public void emptyData();
	@SuppressWarnings("unchecked")
	public void showList(List<Map<String,Object>> dataList,String[] mapTitle,int[] viewId);
	public void onItemClick(String staCode);
	public void navigation(String lng,String lat);
}
