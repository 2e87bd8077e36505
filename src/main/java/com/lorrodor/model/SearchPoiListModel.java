/*
 * Mutable holder for one list of Baidu PoiInfo entries; the setter stores the list reference as
 * given, without copying.
 */
package com.lorrodor.model;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * 附近停车场列表的数据：自有停车场和百度停车场合在一起的列表。
 */
public class SearchPoiListModel {

	private List<PoiInfo> poiInfoList;

	public List<PoiInfo> getPoiInfoList() {
		return poiInfoList;
	}

	public void setPoiInfoList(List<PoiInfo> poiInfoList) {
		this.poiInfoList = poiInfoList;
	}
}
