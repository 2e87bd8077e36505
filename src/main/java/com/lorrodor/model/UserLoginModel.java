package com.lorrodor.model;

public class UserLoginModel {
	/**
	 * Both fields are public and start as empty strings rather than null.
	 */
	public String userName = "";
	public String userPwd = "";
}
