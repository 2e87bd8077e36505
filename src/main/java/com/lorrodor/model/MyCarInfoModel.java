package com.lorrodor.model;

/**
 * State of the add/edit car screen: the car being edited (or, after adding, the new car's id),
 * whether the screen adds a car, and the local path of a chosen picture.
 */
public class MyCarInfoModel {
	private String carId;
	private boolean add;
	private String picPath;

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public boolean isAdd() {
		return add;
	}

	public void setAdd(boolean add) {
		this.add = add;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
}
