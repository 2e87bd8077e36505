/*
 * Holds map and location state. The device location, the target and current city names, the Baidu
 * park flag, the selected park and POI, and both POI lists are static, so every instance shares
 * them. The presenters also read bdLocation and tarCity straight from the class. The remaining
 * fields belong to each instance.
 */
package com.lorrodor.model;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.lorrodor.bean.ParkInfoDetail;

import java.util.List;

public class MainModel {
	public static BDLocation bdLocation;
	public static String tarCity="";
	public static String curCity="";
	int waittingSearchFlag = -1;
	public static boolean IsShowBaiduPark = true;
	int selectType = 1;
	String curAddr = "";
	public static ParkInfoDetail curparkInfoDetail;
	public static PoiInfo curSelectPoiInfo;
	public static List<PoiInfo> bdPoiInfoList;
	public static List<PoiInfo> yftPoiInfoList;
	boolean isShowFree = true;
	LatLng mCurLoc = null;
	LatLng mSelectLoc = null;
	public boolean isShowFree() {
		return isShowFree;
	}

	public void setShowFree(boolean isShowFree) {
		this.isShowFree = isShowFree;
	}

	public int getSelectType() {
		return selectType;
	}

	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}

	

	public LatLng getmSelectLoc() {
		return mSelectLoc;
	}

	public void setmSelectLoc(LatLng mSelectLoc) {
		this.mSelectLoc = mSelectLoc;
	}

	public BDLocation getBdLocation() {
		return bdLocation;
	}

	/**
	 * Although this is an instance method, it writes the static field, so it replaces the location
	 * seen by every reader, including the distance and navigation code.
	 */
	public void setBdLocation(BDLocation bdLocation) {
		MainModel.bdLocation = bdLocation;
	}

	public int getWaittingSearchFlag() {
		return waittingSearchFlag;
	}

	public void setWaittingSearchFlag(int waittingSearchFlag) {
		this.waittingSearchFlag = waittingSearchFlag;
	}

	public LatLng getmCurLoc() {
		return mCurLoc;
	}

	public void setmCurLoc(LatLng mCurLoc) {
		this.mCurLoc = mCurLoc;
	}

	public String getCurAddr() {
		return curAddr;
	}

	public void setCurAddr(String curAddr) {
		this.curAddr = curAddr;
	}

	public String getTarCity() {
		return tarCity;
	}

	/**
	 * Writes the shared static city. Leaving it at its empty start value makes the nearby charging
	 * list report a location failure.
	 */
	public void setTarCity(String tarCity) {
		MainModel.tarCity = tarCity;
	}



	
}
