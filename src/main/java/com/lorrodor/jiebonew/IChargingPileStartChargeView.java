/*
 * Callbacks for starting a charge: toasts for a busy pile, no car, a missing phone or a low
 * balance, an option prompt, and setters for what the screen displays.
 */
package com.lorrodor.jiebonew;

public interface IChargingPileStartChargeView {
	public void toastPileUsing();
	public void toastCarEmpty();
	public void alertOption(String[] options);
	public void toastPhoneNull();
	public void toastBalanceNotEnough();
	public void setImageViewStatus(int resourceId);
	public void setStartTime(String startTime);
	public void setEndTime(String endTime);
	public void setLicensePlate(String licensePlate);
	public void setCode(String text);
}
