package com.lorrodor.bean;

/**
 * 只带状态码的返回，code 为 "0" 表示成功
 */
public class JsonStatus {

	private String code;

	public String getCode() {
		return code;
	}
}
