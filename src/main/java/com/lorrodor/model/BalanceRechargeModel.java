/*
 * Holds the recharge amount and the payment method for the recharge presenter. The method starts
 * as 支付宝 and the amount starts as an empty string.
 */
package com.lorrodor.model;

public class BalanceRechargeModel {
	String payWay = "支付宝";
	String tradePrice = "";
	public String tradeName = "账户充值";
	public String getTradePrice() {
		return tradePrice;
	}
	public void setTradePrice(String tradePrice) {
		this.tradePrice = tradePrice;
	}
	public String getPayWay() {
		return payWay;
	}
	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}
	
}
