/*
 * Holds two strings, code and strMerchantCode. Each is null until its setter runs and is returned
 * unchanged by its getter.
 */
package com.lorrodor.bean;

public class ZsCode {

	private String code;

	public String getStrMerchantCode() {
		return strMerchantCode;
	}

	public void setStrMerchantCode(String strMerchantCode) {
		this.strMerchantCode = strMerchantCode;
	}

	private String strMerchantCode;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
