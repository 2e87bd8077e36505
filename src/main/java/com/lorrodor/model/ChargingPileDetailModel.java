/*
 * Keeps the station code taken from the intent and the station's map coordinates, which the detail
 * presenter later uses as the navigation target.
 */
package com.lorrodor.model;

import com.baidu.mapapi.model.LatLng;

public class ChargingPileDetailModel {
	String staCode = "";
	LatLng targetLoc = null;
	public LatLng getTargetLoc() {
		return targetLoc;
	}

	public void setTargetLoc(LatLng targetLoc) {
		this.targetLoc = targetLoc;
	}

	public String getStaCode() {
		return staCode;
	}

	public void setStaCode(String staCode) {
		this.staCode = staCode;
	}
	
}
