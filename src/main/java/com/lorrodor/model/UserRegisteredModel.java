/*
 * Mutable holder for the registration form's six strings, each starting null; phone number, verify
 * code, email and both passwords have getter and setter pairs, the member name only a setter.
 */
package com.lorrodor.model;

/**
 * 注册页面填写的数据
 */
public class UserRegisteredModel {

	/**
	 * Kept as a string, so leading zeros or a plus sign survive.
	 */
	private String phoneNum;
	private String verifyCode;
	private String memberName;
	private String email;
	private String pwd;
	private String payPwd;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getPayPwd() {
		return payPwd;
	}

	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}
}
