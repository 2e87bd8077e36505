/*
 * Holds one type string through a getter and a setter.
 */
package com.lorrodor.model;

public class FuelCardListModel {
	String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
}
