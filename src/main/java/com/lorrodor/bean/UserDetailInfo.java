/*
 * Profile reply holding the status code and seven string fields; only sex has a setter, so it is
 * the one field a caller can change on an instance after it is built.
 */
package com.lorrodor.bean;

/**
 * 个人信息接口(GetUserInfo)的返回，icon 为相对服务地址的路径
 */
public class UserDetailInfo {

	private String code;
	private String nickName;
	private String email;
	private String name;
	private String sex;
	private String area;
	private String IDCardNo;
	private String icon;

	public String getCode() {
		return code;
	}

	public String getNickName() {
		return nickName;
	}

	public String getEmail() {
		return email;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getArea() {
		return area;
	}

	public String getIDCardNo() {
		return IDCardNo;
	}

	public String getIcon() {
		return icon;
	}
}
