package com.lorrodor.util;

/**
 * The logged-in user. UserLoginPresenter fills it after a login and MyApplication from the saved
 * login at start.
 */
public class UserInfo {

	public static boolean isLogin = false;
	public static String userId = "";
	public static String userName = "";
	public static String mobile = "";
	public static String icon = "";
	public static String seckey = "";

	public static void clearUserInfo() {
		isLogin = false;
		userId = "";
		userName = "";
		mobile = "";
		icon = "";
		seckey = "";
	}
}
