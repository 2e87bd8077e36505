/*
 * Plain holder for a license plate, a menu option array, a station code and a charge code, each
 * set and read through getters and setters with no checks.
 */
package com.lorrodor.model;

public class ChargingPileStartChargeModel {
	String licenseplate;
	String[] optionMenu;
	String staCode;
	String chargeCode;
	public String getLicenseplate() {
		return licenseplate;
	}
	public void setLicenseplate(String licenseplate) {
		this.licenseplate = licenseplate;
	}
	/**
	 * Returns the stored array itself, so a caller that changes its elements changes this model
	 * too.
	 */
	public String[] getOptionMenu() {
		return optionMenu;
	}
	public void setOptionMenu(String[] optionMenu) {
		this.optionMenu = optionMenu;
	}
	public String getStaCode() {
		return staCode;
	}
	public void setStaCode(String staCode) {
		this.staCode = staCode;
	}
	public String getChargeCode() {
		return chargeCode;
	}
	public void setChargeCode(String chargeCode) {
		this.chargeCode = chargeCode;
	}
	
}
