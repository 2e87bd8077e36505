package com.lorrodor.stubserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Map;

/**
 * Part of the stand-in for the company's web service (see StubServer): the accounts. Users live
 * in the store's table "users"; verify codes in "verifyCodes" (tel, purpose, code), where the
 * stand-in for the SMS gateway is this server's output: "SMS tel purpose code".
 */
class AccountService {

	private static final SecureRandom RANDOM = new SecureRandom();

	/** Fields of UpdateUserInfoByType's type codes 1 to 7, as MyInfoEditPresenter maps them. */
	private static final String[] UPDATE_FIELDS = { "nickName", "email", "name", "sex", "area", "mobile", "idNumber" };

	static void register() {
		StubServer.register("UserLogin", AccountService::login);
		StubServer.register("GetVerifycodeByTel", AccountService::sendVerifyCode);
		StubServer.register("UserRegister", AccountService::userRegister);
		StubServer.register("FindPassWord", AccountService::findPassword);
		StubServer.register("GetUserInfo", AccountService::getUserInfo);
		StubServer.register("UpdateUserInfoByType", AccountService::updateUserInfo);
		StubServer.register("/tools/fileatt/uploadFileforandroidrytx.aspx", AccountService::uploadIcon);
	}

	private static String p(Map<String, String> params, String name) {
		String v = params.get(name);
		return v == null ? "" : v.trim();
	}

	/** The user whose user name or mobile is the given name. */
	private static JsonObject byName(String name) {
		JsonObject u = Store.find("users", "userName", name);
		return u != null ? u : Store.find("users", "mobile", name);
	}

	/** 0 ok, 1 wrong password, 2 disabled, 3 unknown name. */
	private static String login(Map<String, String> params, Map<String, File> files) {
		JsonObject u = byName(p(params, "userName"));
		if (u == null || p(params, "userName").isEmpty()) {
			return Store.reply("3");
		}
		if (!Store.str(u, "pwd").equals(params.get("pwd"))) {
			return Store.reply("1");
		}
		if ("1".equals(Store.str(u, "disabled"))) {
			return Store.reply("2");
		}
		byte[] key = new byte[16];
		RANDOM.nextBytes(key);
		StringBuilder seckey = new StringBuilder();
		for (byte b : key) {
			seckey.append(String.format("%02x", b));
		}
		return Store.reply("0", "userId", Store.str(u, "userId"), "userName", Store.str(u, "userName"), "mobile",
				Store.str(u, "mobile"), "icon", Store.str(u, "icon"), "seckey", seckey.toString());
	}

	private static String sendVerifyCode(Map<String, String> params, Map<String, File> files) {
		String tel = p(params, "tel");
		String purpose = p(params, "purpose");
		if (tel.isEmpty()) {
			return Store.reply("1");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		synchronized (Store.table("verifyCodes")) {
			Store.table("verifyCodes").removeIf(r -> tel.equals(Store.str(r, "tel")) && purpose.equals(Store.str(r, "purpose")));
			JsonObject row = new JsonObject();
			row.addProperty("tel", tel);
			row.addProperty("purpose", purpose);
			row.addProperty("code", code);
			Store.table("verifyCodes").add(row);
		}
		System.out.println("SMS " + tel + " " + purpose + " " + code);
		return Store.reply("0");
	}

	/** True when the code is the last one sent to tel for purpose; a matching code is used up. */
	static boolean checkVerifyCode(String tel, String purpose, String code) {
		if (tel == null || code == null || code.trim().isEmpty()) {
			return false;
		}
		synchronized (Store.table("verifyCodes")) {
			return Store.table("verifyCodes").removeIf(r -> tel.trim().equals(Store.str(r, "tel"))
					&& purpose.equals(Store.str(r, "purpose")) && code.trim().equals(Store.str(r, "code")));
		}
	}

	/** 0 ok, 1 phone taken, 2 name taken, 3 email taken, 4 wrong verify code, 5 incomplete. */
	private static String userRegister(Map<String, String> params, Map<String, File> files) {
		String tel = p(params, "tel");
		String userName = p(params, "userName").isEmpty() ? tel : p(params, "userName");
		String email = p(params, "email");
		if (tel.isEmpty() || email.isEmpty() || p(params, "pwd").isEmpty()) {
			return Store.reply("5");
		}
		synchronized (Store.table("users")) {
			if (Store.find("users", "mobile", tel) != null) {
				return Store.reply("1");
			}
			if (byName(userName) != null) {
				return Store.reply("2");
			}
			if (Store.find("users", "email", email) != null) {
				return Store.reply("3");
			}
			if (!checkVerifyCode(tel, "注册用户", params.get("verifyCode"))) {
				return Store.reply("4");
			}
			JsonObject u = new JsonObject();
			String userId = Store.nextId();
			u.addProperty("userId", userId);
			u.addProperty("userName", userName);
			u.addProperty("mobile", tel);
			u.addProperty("pwd", params.get("pwd"));
			u.addProperty("payPwd", p(params, "payPwd"));
			u.addProperty("email", email);
			u.addProperty("nickName", userName);
			u.addProperty("name", "");
			u.addProperty("sex", "");
			u.addProperty("area", "");
			u.addProperty("idNumber", "");
			u.addProperty("icon", "");
			u.addProperty("balance", "0");
			Store.table("users").add(u);
			return Store.reply("0", "userId", userId);
		}
	}

	/** 0 ok, 1 wrong verify code, 2 unknown phone, 3 no new password. */
	private static String findPassword(Map<String, String> params, Map<String, File> files) {
		JsonObject u = Store.find("users", "mobile", p(params, "tel"));
		if (u == null) {
			return Store.reply("2");
		}
		if (!checkVerifyCode(p(params, "tel"), "找回密码", params.get("verifyCode"))) {
			return Store.reply("1");
		}
		if (p(params, "pwd").isEmpty()) {
			return Store.reply("3");
		}
		u.addProperty("pwd", params.get("pwd"));
		return Store.reply("0");
	}

	private static String getUserInfo(Map<String, String> params, Map<String, File> files) {
		JsonObject u = Store.find("users", "userId", p(params, "userId"));
		if (u == null) {
			return Store.reply("1");
		}
		return Store.reply("0", "nickName", Store.str(u, "nickName"), "email", Store.str(u, "email"), "name",
				Store.str(u, "name"), "sex", Store.str(u, "sex"), "area", Store.str(u, "area"), "IDCardNo",
				Store.str(u, "idNumber"), "icon", Store.str(u, "icon"), "mobile", Store.str(u, "mobile"));
	}

	/** type 1 nickname, 2 email, 3 name, 4 sex, 5 area, 6 mobile, 7 ID number. 0 ok, 1 failed, 2 taken. */
	private static String updateUserInfo(Map<String, String> params, Map<String, File> files) {
		JsonObject u = Store.find("users", "userId", p(params, "userId"));
		int type;
		try {
			type = Integer.parseInt(p(params, "type"));
		} catch (NumberFormatException e) {
			type = 0;
		}
		String value = p(params, "value");
		if (u == null || type < 1 || type > UPDATE_FIELDS.length || value.isEmpty()) {
			return Store.reply("1");
		}
		String field = UPDATE_FIELDS[type - 1];
		synchronized (Store.table("users")) {
			if (type == 2 || type == 6) {
				JsonObject other = Store.find("users", field, value);
				if (other != null && other != u) {
					return Store.reply("2");
				}
			}
			u.addProperty(field, value);
		}
		return Store.reply("0");
	}

	/** Multipart upload: uid and the image in field "file"; the image becomes the user's icon. */
	private static String uploadIcon(Map<String, String> params, Map<String, File> files) throws Exception {
		JsonObject u = Store.find("users", "userId", p(params, "uid"));
		File file = files.get("file");
		if (u == null || file == null) {
			return Store.reply("1");
		}
		String path = "upload/user" + Store.str(u, "userId") + "_" + Store.nextId() + ".jpg";
		Store.putFile(path, Files.readAllBytes(file.toPath()));
		u.addProperty("icon", path);
		return Store.reply("0", "icon", path);
	}
}
