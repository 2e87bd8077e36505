package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu place search SDK's PoiResult: the places of one page of a search (an
 * empty list when nothing was found or the search failed).
 */
public class PoiResult {

	private final List<PoiInfo> allPoi;

	PoiResult(List<PoiInfo> allPoi) {
		this.allPoi = allPoi == null ? new ArrayList<PoiInfo>() : allPoi;
	}

	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}
}
