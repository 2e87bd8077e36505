/*
 * Every public method packs its arguments into a string map through params and sends them through
 * request. request builds a new WebServiceHelp for "hyapp_yft" on each call, sets the callback and
 * starts it with a loading message. Numbers are turned into strings first, and several methods
 * take the user id from the static UserInfo instead of a parameter. Calls are independent; no
 * state is kept between them apart from the activity.
 */
package com.lorrodor.util;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;
import com.lorrodor.util.WebServiceHelp.WebServiceCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The calls the screens make to the company's web service "hyapp_yft": one method each, sending
 * the service method its callback checks. The reply reaches the given callback on the main thread.
 */
public class WSRequest {

	Activity activity;

	public WSRequest(Activity activity) {
		this.activity = activity;
	}

	private void request(String method, Map<String, String> map, WebServiceCallback callback) {
		// Default overload: most calls show the generic "正在加载..." text; login, registration and
		// getParkingLockInfo pass their own.
		request(method, map, "正在加载...", callback);
	}

	private void request(String method, Map<String, String> map, String message, WebServiceCallback callback) {
		// A fresh helper per call keeps each callback tied to its own request, so overlapping
		// calls do not overwrite one another's callback.
		WebServiceHelp wsh = new WebServiceHelp(activity, "hyapp_yft");
		wsh.setOnWebServiceCallback(callback);
		wsh.RequestWebService(method, map, true, message);
	}

	private static Map<String, String> params(String... keyValues) {
		Map<String, String> map = new HashMap<String, String>();
		// Reads the arguments as key, value pairs: an odd trailing key is dropped, and a repeated
		// key keeps its last value. For example, params("a","1","b") gives {a=1}.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	/* 用户 */
	public void login(String userName, String pwd, WebServiceCallback callback) {
		// The password goes into the map as given; no hashing happens in this class.
		request("UserLogin", params("userName", userName, "pwd", pwd), "正在登录...", callback);
	}

	/** purpose: 注册用户, 找回密码, 绑定加油卡 */
	public void getVerifyCode(String phoneNum, String purpose, WebServiceCallback callback) {
		request("GetVerifycodeByTel", params("tel", phoneNum, "purpose", purpose), callback);
	}

	public void userRegistered(Bundle bundle, WebServiceCallback callback) {
		// The bundle keys must be phoneNum, verifyCode, memberName, email, pwd and payPwd, and a
		// missing key puts null in the map. memberName is sent under userName, and phoneNum under
		// tel.
		request("UserRegister", params("tel", bundle.getString("phoneNum"), "verifyCode", bundle.getString("verifyCode"),
				"userName", bundle.getString("memberName"), "email", bundle.getString("email"), "pwd",
				bundle.getString("pwd"), "payPwd", bundle.getString("payPwd")), "正在注册...", callback);
	}

	public void findPassWord(String phoneNum, String verifyCode, String newPwd, WebServiceCallback callback) {
		request("FindPassWord", params("tel", phoneNum, "verifyCode", verifyCode, "pwd", newPwd), callback);
	}

	public void getUserInfo(String userId, WebServiceCallback callback) {
		request("GetUserInfo", params("userId", userId), callback);
	}

	/** type: 1 昵称, 2 邮箱, 3 姓名, 4 性别, 5 地区, 6 手机号, 7 身份证号码 */
	public void updateUserInfo(String userId, String type, String value, WebServiceCallback callback) {
		// type is a one-digit string code from the list above, for example "2" with an email
		// address as value.
		request("UpdateUserInfoByType", params("userId", userId, "type", type, "value", value), callback);
	}

	/* 地图 */
	public void getNewVesion(String type, WebServiceCallback callback) {
		// The service method is getNewVersion; only this Java method's name is spelled Vesion.
		request("getNewVersion", params("type", type), callback);
	}

	public void getYftParkList(String city, LatLng location, WebServiceCallback callback) {
		// The LatLng doubles become decimal strings through String.valueOf, so 39.9 is sent as
		// "39.9"; a null location throws before any request is made.
		request("GetAvailableParkSou", params("city", city, "lat", String.valueOf(location.latitude), "lng",
				String.valueOf(location.longitude)), callback);
	}

	public void getYftParkDetail(String latitude, String longitude, WebServiceCallback callback) {
		// Unlike getYftParkList, the coordinates arrive here already as strings and are passed on
		// unchanged.
		request("GetParkDetail", params("lat", latitude, "lng", longitude), callback);
	}

	public void parkReservation(String userId, String licensePlate, String parkId, String time,
			WebServiceCallback callback) {
		// time is sent under the key appointTime, in whatever format the caller built.
		request("AppointParkingAdd", params("userId", userId, "licensePlate", licensePlate, "parkId", parkId,
				"appointTime", time), callback);
	}

	/* 充电 */
	public void getChargePileListInfo(String city, int pageIndex, int pageSize, WebServiceCallback callback) {
		request("GetPileListFromSql", params("city", city, "pageIndex", String.valueOf(pageIndex), "pageSize",
				String.valueOf(pageSize)), callback);
	}

	public void getchargePileDetailInfo(String staCode, WebServiceCallback callback) {
		request("pile_StationDetail", params("staCode", staCode), callback);
	}

	public void startCharge(String userId, String licensePlate, String staCode, WebServiceCallback callback) {
		request("pile_StartCharge", params("userId", userId, "licensePlate", licensePlate, "staCode", staCode),
				callback);
	}

	public void getChargeOrderList(String userId, String status, String startTime, String endTime, int pageIndex,
			String pageSize, WebServiceCallback callback) {
		// pageIndex is an int converted here, while pageSize arrives already as a string; empty
		// startTime or endTime strings are sent as they are.
		request("SearchChargeOrder", params("userId", userId, "status", status, "startTime", startTime, "endTime",
				endTime, "pageIndex", String.valueOf(pageIndex), "pageSize", pageSize), callback);
	}

	public void chargeRecordDetail(String chargeCode, WebServiceCallback callback) {
		request("pile_ChargeDetailRecord", params("chargeCode", chargeCode), callback);
	}

	/* 车辆 */
	public void getMyCarsList(String userId, WebServiceCallback callback) {
		request("MyCarList", params("userId", userId), callback);
	}

	public void myCarsAdd(String userId, String mobile, String carBrand, String licensePlate,
			WebServiceCallback callback) {
		// mobile comes from the caller, not from UserInfo.
		request("MyCarAdd", params("userId", userId, "mobile", mobile, "carBrand", carBrand, "licensePlate",
				licensePlate), callback);
	}

	public void myCarsModify(String carId, String carBrand, String licensePlate, WebServiceCallback callback) {
		// Updates are keyed only by carId; no user id is sent.
		request("MyCarUpdate", params("carId", carId, "carBrand", carBrand, "licensePlate", licensePlate), callback);
	}

	public void getMyCarDetail(String carId, WebServiceCallback callback) {
		request("MyCarDetail", params("carId", carId), callback);
	}

	public void myCarDelete(String carId, WebServiceCallback callback) {
		request("MyCarDelete", params("carId", carId), callback);
	}

	/* 钱包与支付 */
	public void getUserBalance(String userId, WebServiceCallback callback) {
		request("GetUserBalance", params("userId", userId), callback);
	}

	public void balanceRecharge(String price, String payWay, WebServiceCallback callback) {
		// Takes the user id from UserInfo.userId, so it sends "" when nobody is logged in or after
		// clearUserInfo.
		request("BalanceRechargeOrderAdd", params("userId", UserInfo.userId, "price", price, "payWay", payWay),
				callback);
	}

	public void phoneRecharge(String phoneNum, String price, String tradeName, String payWay,
			WebServiceCallback callback) {
		request("PhoneRechargeOrderAdd", params("userId", UserInfo.userId, "tel", phoneNum, "price", price,
				"tradeName", tradeName, "payWay", payWay), callback);
	}

	public void getCMB(String billNo, String amount, WebServiceCallback callback) {
		request("GetCMBMerchantCode", params("billNo", billNo, "amount", amount), callback);
	}

	/* 加油卡 */
	public void fuelCardAdd(String userId, String name, String credentialsNum, String phoneNum, String verifyCode,
			String cardNum, String type, WebServiceCallback callback) {
		// Seven fields are sent; phoneNum goes under tel, like the other methods that send a phone
		// number.
		request("BindFuelCard", params("userId", userId, "name", name, "credentialsNum", credentialsNum, "tel",
				phoneNum, "verifyCode", verifyCode, "cardNum", cardNum, "type", type), callback);
	}

	public void getFuelCardList(String userId, String type, int pageIndex, String pageSize,
			WebServiceCallback callback) {
		request("BindFuelCardList", params("userId", userId, "type", type, "pageIndex", String.valueOf(pageIndex),
				"pageSize", pageSize), callback);
	}

	public void getFuelCardDetail(String cardId, WebServiceCallback callback) {
		request("BindFuelCardDetail", params("cardId", cardId), callback);
	}

	public void fuelCardRecharge(String cardId, String price, String productType, String count, String tradeName,
			String payWay, WebServiceCallback callback) {
		// price and count are strings the caller formats; the user id again comes from UserInfo.
		request("PayOrderAdd", params("userId", UserInfo.userId, "cardId", cardId, "price", price, "productType",
				productType, "count", count, "tradeName", tradeName, "payWay", payWay), callback);
	}

	public void BalancePay(String userId, String payOrderId, WebServiceCallback callback) {
		// Sends service method MonthCardDaysAdd with userId and payOrderId; here the user id is a
		// parameter, unlike in the recharge calls.
		request("MonthCardDaysAdd", params("userId", userId, "payOrderId", payOrderId), callback);
	}

	/* 停车记录 */
	public void getParkingOrderList(String userId, String pageIndex, String pageSize, String status,
			WebServiceCallback callback) {
		// Every paging argument is a string here, so the caller formats pageIndex itself, for
		// example "1".
		request("MyParkingOrderList", params("userId", userId, "pageIndex", pageIndex, "pageSize", pageSize, "status",
				status), callback);
	}

	public void cancelReservation(String orderId, WebServiceCallback callback) {
		request("CancelAppointParking", params("orderId", orderId), callback);
	}

	/* 地锁 */
	public void getParkingList(String keyword, String pageIndex, String pageSize, WebServiceCallback callback) {
		request("getParkingList", params("keyword", keyword, "pageIndex", pageIndex, "pageSize", pageSize), callback);
	}

	public void getParkingLockInfo(String parkId, String loadingMessage, WebServiceCallback callback) {
		// The only method whose loading text comes from the caller.
		request("getLockCode", params("userId", UserInfo.userId, "parkId", parkId), loadingMessage, callback);
	}

	public void finishUseLock(String docid, WebServiceCallback callback) {
		// docid is sent together with the UserInfo user id.
		request("finishUseLock", params("userId", UserInfo.userId, "docid", docid), callback);
	}

	public void getReservationLock(String userId, String pageIndex, String pageSize, WebServiceCallback callback) {
		// Unlike finishUseLock, the user id here is a parameter.
		request("getReservationLock", params("userId", userId, "pageIndex", pageIndex, "pageSize", pageSize),
				callback);
	}
}
