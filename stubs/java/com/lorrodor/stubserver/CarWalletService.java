package com.lorrodor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Part of the stand-in for the company's web service (see StubServer): the user's cars with their
 * pictures, the balance, recharge orders, and the data the payment channels ask for. Orders stay
 * unpaid: nothing here completes a payment or changes a balance.
 *
 * Tables: cars (carId, userId, mobile, licensePlate, carBrand, image), payOrders (payOrderId,
 * userId, kind, price, tradeName, payWay, status, plus tel for phone orders, prepayId and
 * merchantCode once a channel asked for them).
 */
class CarWalletService {

	/** The partner id the app puts into every WeChat pay request. */
	static final String WX_PARTNER_ID = "YOUR_PARTNER_ID";
	static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
	/** The key the merchant code and the WeChat sign are made with. */
	static final String SIGN_KEY = "jiebonew-stub-key";
	/** The phone top-up amounts the service sells. */
	static final List<String> PHONE_AMOUNTS = Arrays.asList("10", "20", "30", "50", "100", "200");

	static void register() {
		StubServer.register("MyCarList", (p, f) -> carList(p.get("userId")));
		StubServer.register("MyCarAdd", (p, f) -> carAdd(p.get("userId"), p.get("mobile"), p.get("carBrand"),
				p.get("licensePlate")));
		StubServer.register("MyCarUpdate", (p, f) -> carUpdate(p.get("carId"), p.get("carBrand"),
				p.get("licensePlate")));
		StubServer.register("MyCarDetail", (p, f) -> carDetail(p.get("carId")));
		StubServer.register("MyCarDelete", (p, f) -> carDelete(p.get("carId")));
		StubServer.register("/tools/fileatt/uploadFileforandroid.aspx", (p, f) -> carImage(p.get("id"),
				p.get("uid"), p.get("file"), f.get("file")));
		StubServer.register("GetUserBalance", (p, f) -> balance(p.get("userId")));
		StubServer.register("BalanceRechargeOrderAdd", (p, f) -> orderAdd("balance", p.get("userId"), p.get("price"),
				"账户充值", p.get("payWay"), null));
		StubServer.register("PhoneRechargeOrderAdd", (p, f) -> orderAdd("phone", p.get("userId"), p.get("price"),
				p.get("tradeName"), p.get("payWay"), p.get("tel")));
		StubServer.register("WeiXinPay", (p, f) -> weiXinPay(p.get("pis_ordernumber"), p.get("pis_chargeamt")));
		StubServer.register("GetCMBMerchantCode", (p, f) -> merchantCode(p.get("billNo"), p.get("amount")));
	}

	static String plate(String s) {
		return s == null ? "" : s.trim().toUpperCase(Locale.ROOT);
	}

	/** The user's car with this plate other than the given car, or null. */
	static JsonObject samePlate(String userId, String licensePlate, String exceptCarId) {
		synchronized (Store.table("cars")) {
			for (JsonObject car : Store.table("cars")) {
				if (Store.str(car, "userId").equals(userId) && plate(Store.str(car, "licensePlate")).equals(licensePlate)
						&& !Store.str(car, "carId").equals(exceptCarId)) {
					return car;
				}
			}
		}
		return null;
	}

	/** Where the car stands: the parking lot of its current or booked parking, or "". */
	static String place(JsonObject car) {
		String place = "";
		synchronized (Store.table("parkingOrders")) {
			for (JsonObject o : Store.table("parkingOrders")) {
				String status = Store.str(o, "status");
				if (Store.str(o, "userId").equals(Store.str(car, "userId"))
						&& plate(Store.str(o, "licensePlate")).equals(plate(Store.str(car, "licensePlate")))
						&& ("停车中".equals(status) || ("已预约".equals(status) && "".equals(place)))) {
					place = Store.str(o, "parkName");
				}
			}
		}
		return place;
	}

	/** Code 0 and the user's cars, for any user id: none for an unknown one. */
	static String carList(String userId) {
		JsonArray list = new JsonArray();
		synchronized (Store.table("cars")) {
			for (JsonObject car : Store.table("cars")) {
				if (Store.str(car, "userId").equals(userId)) {
					JsonObject o = new JsonObject();
					o.addProperty("DOCID", Store.str(car, "carId"));
					o.addProperty("LicensePlate", Store.str(car, "licensePlate"));
					o.addProperty("Brand", Store.str(car, "carBrand"));
					o.addProperty("Address", place(car));
					o.addProperty("Image", Store.str(car, "image"));
					list.add(o);
				}
			}
		}
		return Store.reply("0", "list", list);
	}

	/** Code 0 with the new car's docid; 1 for an unknown user or an empty plate; 2 for a plate the user has. */
	static synchronized String carAdd(String userId, String mobile, String carBrand, String licensePlate) {
		String plate = plate(licensePlate);
		if (Store.find("users", "userId", userId) == null || plate.isEmpty()) {
			return Store.reply("1");
		}
		if (samePlate(userId, plate, null) != null) {
			return Store.reply("2");
		}
		JsonObject car = new JsonObject();
		String carId = Store.nextId();
		car.addProperty("carId", carId);
		car.addProperty("userId", userId);
		car.addProperty("mobile", mobile == null ? "" : mobile);
		car.addProperty("licensePlate", plate);
		car.addProperty("carBrand", carBrand == null ? "" : carBrand.trim());
		car.addProperty("image", "");
		Store.table("cars").add(car);
		return Store.reply("0", "docid", carId);
	}

	static synchronized String carUpdate(String carId, String carBrand, String licensePlate) {
		JsonObject car = Store.find("cars", "carId", carId);
		String plate = plate(licensePlate);
		if (car == null || plate.isEmpty()) {
			return Store.reply("1");
		}
		if (samePlate(Store.str(car, "userId"), plate, carId) != null) {
			return Store.reply("2");
		}
		car.addProperty("licensePlate", plate);
		car.addProperty("carBrand", carBrand == null ? "" : carBrand.trim());
		return Store.reply("0", "docid", carId);
	}

	static String carDetail(String carId) {
		JsonObject car = Store.find("cars", "carId", carId);
		if (car == null) {
			return Store.reply("1");
		}
		return Store.reply("0", "DOCID", carId, "LicensePlate", Store.str(car, "licensePlate"), "Brand",
				Store.str(car, "carBrand"), "Image", Store.str(car, "image"));
	}

	static String carDelete(String carId) {
		JsonObject car = Store.find("cars", "carId", carId);
		if (car == null) {
			return Store.reply("1");
		}
		Store.table("cars").remove(car);
		return Store.reply("0");
	}

	/**
	 * Keeps the uploaded picture as upload/car{id}.{ext} and sets it as the car's image. A car that
	 * is not the user's fails the request (HTTP 500), which the app reports as a failed upload.
	 */
	static String carImage(String carId, String userId, String fileName, File file) throws Exception {
		JsonObject car = Store.find("cars", "carId", carId);
		if (car == null || !Store.str(car, "userId").equals(userId) || file == null || file.length() == 0) {
			throw new IllegalArgumentException("no picture for car " + carId + " of user " + userId);
		}
		String ext = fileName != null && fileName.matches(".*\\.(?i)(png|jpe?g|gif|bmp)$")
				? fileName.substring(fileName.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
		String path = "upload/car" + carId + ext;
		Store.putFile(path, Files.readAllBytes(file.toPath()));
		car.addProperty("image", path);
		return Store.reply("0", "path", path);
	}

	static String balance(String userId) {
		JsonObject user = Store.find("users", "userId", userId);
		if (user == null) {
			return Store.reply("1");
		}
		String balance = Store.str(user, "balance");
		return Store.reply("0", "balance", balance.isEmpty() ? "0" : balance);
	}

	/** A positive amount with at most two decimals, as a plain string ("50", "12.5"), or null. */
	static String amount(String s) {
		try {
			BigDecimal d = new BigDecimal(s.trim());
			if (d.signum() <= 0 || d.scale() > 2) {
				return null;
			}
			return d.stripTrailingZeros().toPlainString();
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * A new unpaid order: code 0 with payorderid and the price to pay; code 1 for an unknown user
	 * or a bad amount (a phone top-up also needs a mobile number and one of the amounts on sale).
	 */
	static String orderAdd(String kind, String userId, String price, String tradeName, String payWay, String tel) {
		String amount = price == null ? null : amount(price);
		if (Store.find("users", "userId", userId) == null || amount == null) {
			return Store.reply("1");
		}
		if ("phone".equals(kind) && (tel == null || !tel.matches("1\\d{10}") || !PHONE_AMOUNTS.contains(amount))) {
			return Store.reply("1");
		}
		JsonObject order = newOrder(kind, userId, amount, tradeName, payWay);
		if (tel != null) {
			order.addProperty("tel", tel);
		}
		Store.table("payOrders").add(order);
		return Store.reply("0", "payorderid", Store.str(order, "payOrderId"), "price", amount);
	}

	/** A payOrders row, unpaid, not yet in the table: the caller adds its kind's fields, then the row. */
	static JsonObject newOrder(String kind, String userId, String price, String tradeName, String payWay) {
		JsonObject order = new JsonObject();
		order.addProperty("payOrderId", Store.nextId());
		order.addProperty("userId", userId);
		order.addProperty("kind", kind);
		order.addProperty("price", price);
		order.addProperty("tradeName", tradeName == null ? "" : tradeName);
		order.addProperty("payWay", payWay == null ? "" : payWay);
		order.addProperty("status", "unpaid");
		return order;
	}

	/** The unpaid order (of any kind, fuel ones too) with this id and amount, or null. */
	static JsonObject unpaidOrder(String orderId, String amount) {
		JsonObject order = Store.find("payOrders", "payOrderId", orderId);
		String a = amount == null ? null : amount(amount);
		if (order == null || !"unpaid".equals(Store.str(order, "status")) || a == null
				|| !a.equals(amount(Store.str(order, "price")))) {
			return null;
		}
		return order;
	}

	static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : d) {
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}

	/**
	 * Prepay data for WeChat, signed the way WeChat checks it: MD5 over the sorted fields and the key.
	 * An unknown, paid or differently priced order gives code 1.
	 */
	static String weiXinPay(String orderId, String amount) throws Exception {
		JsonObject order = unpaidOrder(orderId, amount);
		if (order == null) {
			return Store.reply("1");
		}
		String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		String nonceStr = md5(orderId + System.nanoTime()).substring(0, 16).toLowerCase(Locale.ROOT);
		String prepayId = "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ md5(orderId + amount + nonceStr).substring(0, 18).toLowerCase(Locale.ROOT);
		String sign = md5("appid=" + WX_APP_ID + "&noncestr=" + nonceStr + "&package=Sign=WXPay&partnerid="
				+ WX_PARTNER_ID + "&prepayid=" + prepayId + "&timestamp=" + timeStamp + "&key=" + SIGN_KEY);
		order.addProperty("prepayId", prepayId);
		return Store.reply("0", "appId", WX_APP_ID, "prepayId", prepayId, "nonceStr", nonceStr, "timeStamp",
				timeStamp, "Sign", sign);
	}

	/** The merchant code CMB's pre-pay page checks: made from the bill, its amount, the day and the key. */
	static String merchantCode(String billNo, String amount) throws Exception {
		JsonObject order = unpaidOrder(billNo, amount);
		if (order == null) {
			return Store.reply("1");
		}
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String code = md5(billNo + "|" + amount(amount) + "|" + day + "|" + SIGN_KEY);
		order.addProperty("merchantCode", code);
		return Store.reply("0", "strMerchantCode", code);
	}
}
