package com.lorrodor.model;

public class ReservationModel {
	String[] licensePlate;

	/**
	 * Returns the stored array itself, so changes made by callers alter the model.
	 */
	public String[] getLicensePlate() {
		return licensePlate;
	}

	public void setLicensePlate(String[] licensePlate) {
		this.licensePlate = licensePlate;
	}

}
