package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption: how often and in what form fixes
 * come.
 */
public class LocationClientOption {

	boolean openGps;
	boolean needAddress;
	String coorType = "gcj02";
	/** Milliseconds between fixes; below 1000 means a single fix. */
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
