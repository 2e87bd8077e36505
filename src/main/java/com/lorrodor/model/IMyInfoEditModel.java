/*
 * Mutable pair of strings with no checks; both stay null until their setters are called.
 */
package com.lorrodor.model;

/**
 * 信息编辑页面的数据：type 为字段名称(昵称、邮箱...)，value 为其值
 */
public class IMyInfoEditModel {

	private String type;
	private String value;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
