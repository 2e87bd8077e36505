package com.lorrodor.model;

/**
 * One fuel card recharge: the card, the chosen amount and the pay way. The pay way starts as
 * "支付宝", like BalanceRechargeModel's.
 */
public class FuelCardRechargeModel {
	String cardId;
	String cardCode;
	String cardType;
	String name;
	String amount;
	String payWay = "支付宝";

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

}
