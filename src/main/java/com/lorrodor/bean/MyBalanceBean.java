package com.lorrodor.bean;

/**
 * The GetUserBalance reply: code and the balance, a decimal string.
 */
public class MyBalanceBean {
	private String code;
	private String balance;

	public String getCode() {
		return code;
	}

	public String getBalance() {
		return balance;
	}
}
