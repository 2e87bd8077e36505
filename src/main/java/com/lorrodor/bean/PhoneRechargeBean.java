package com.lorrodor.bean;

/**
 * The reply to a recharge order (balance or phone): the new pay order's id and the price to pay.
 */
public class PhoneRechargeBean {
	private String code;
	private String payorderid;
	private String price;

	public String getCode() {
		return code;
	}

	public String getPayorderid() {
		return payorderid;
	}

	public String getPrice() {
		return price;
	}
}
