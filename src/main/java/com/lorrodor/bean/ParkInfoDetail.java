/*
 * Keeps every value, including the unit price and both space counts, as a string, so callers must
 * parse them before any arithmetic; the status code comes from JsonStatus.
 */
package com.lorrodor.bean;

/**
 * 停车场详情(GetParkDetail)：编号、名称、地址、单价(元/小时)、总车位和空闲车位。
 * 该位置没有自有停车场时各项为空字符串。
 */
public class ParkInfoDetail extends JsonStatus {

	private String ID;
	private String Name;
	private String Address;
	private String UnitPrice;
	private String CarPort;
	private String UsableCarPort;

	public String getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getAddress() {
		return Address;
	}

	public String getUnitPrice() {
		return UnitPrice;
	}

	public String getCarPort() {
		return CarPort;
	}

	public String getUsableCarPort() {
		return UsableCarPort;
	}
}
