/*
 * Read-only login reply: besides code it carries user id, name, mobile, icon and seckey, which
 * MyApplication copies into UserInfo when code is "0".
 */
package com.lorrodor.bean;

/**
 * 登录接口(UserLogin)的返回：code 0 成功，1 密码错误，2 账号禁用，3 用户名不存在
 */
public class UserLoginBean {

	private String code;
	private String userId;
	private String userName;
	private String mobile;
	private String icon;
	private String seckey;

	public String getCode() {
		return code;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getIcon() {
		return icon;
	}

	public String getSeckey() {
		return seckey;
	}
}
