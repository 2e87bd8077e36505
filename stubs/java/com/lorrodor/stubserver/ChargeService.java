package com.lorrodor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Part of the stand-in for the company's web service (see StubServer): charging stations and
 * their piles, starting a charge, and the user's charge orders.
 *
 * Tables: chargeStations (the seed stubs/data/chargeStations.json: staCode, staName, staType,
 * staOpstate, province, city, region, staAddress, lng, lat, price, piles [pileCode, pileName,
 * pileType 交流|直流, pileState 空闲|充电中|故障, voltage, galvanic, power], priceList), chargeOrders
 * (chargeCode, userId, staCode, pileCode, openChargeCode, carLicense, custName, custCardCode,
 * startTime, endTime, totalPower, electricMoney, serviceMoney, status 充电中|已完成, endReason).
 */
class ChargeService {

	static final String FREE = "空闲";
	static final String CHARGING = "充电中";
	/** The balance a user needs to start a charge. */
	static final BigDecimal MIN_BALANCE = new BigDecimal("100");

	static void register() {
		StubServer.register("GetPileListFromSql", (p, f) -> stationList(p.get("city"), p.get("pageIndex"),
				p.get("pageSize")));
		StubServer.register("pile_StationDetail", (p, f) -> stationDetail(p.get("staCode")));
		StubServer.register("pile_StartCharge", (p, f) -> startCharge(p.get("userId"), p.get("licensePlate"),
				p.get("staCode")));
		StubServer.register("SearchChargeOrder", (p, f) -> orderList(p.get("userId"), p.get("status"),
				p.get("startTime"), p.get("endTime"), p.get("pageIndex"), p.get("pageSize")));
		StubServer.register("pile_ChargeDetailRecord", (p, f) -> orderDetail(p.get("chargeCode")));
	}

	/** The stations table, filled from the seed on first use. */
	static List<JsonObject> stations() {
		List<JsonObject> t = Store.table("chargeStations");
		synchronized (t) {
			if (t.isEmpty()) {
				for (JsonElement e : Store.seedArray("chargeStations.json")) {
					t.add(e.getAsJsonObject());
				}
			}
		}
		return t;
	}

	/** "宁波" and "宁波市" name the same city. */
	static String cityKey(String city) {
		return city == null ? "" : city.trim().replaceAll("市$", "");
	}

	static int toInt(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	/** The station's fields without its piles and prices, with the pile counts (able: free ones). */
	static JsonObject summary(JsonObject sta) {
		JsonObject o = new JsonObject();
		for (String k : sta.keySet()) {
			if (!"piles".equals(k) && !"priceList".equals(k)) {
				o.add(k, sta.get(k));
			}
		}
		int ac = 0, dc = 0, acAble = 0, dcAble = 0;
		for (JsonElement e : sta.getAsJsonArray("piles")) {
			JsonObject pile = e.getAsJsonObject();
			boolean isDc = Store.str(pile, "pileType").contains("直流");
			boolean free = FREE.equals(Store.str(pile, "pileState"));
			if (isDc) {
				dc++;
				dcAble += free ? 1 : 0;
			} else {
				ac++;
				acAble += free ? 1 : 0;
			}
		}
		o.addProperty("acNum", String.valueOf(ac));
		o.addProperty("dcNum", String.valueOf(dc));
		o.addProperty("acableNum", String.valueOf(acAble));
		o.addProperty("dcableNum", String.valueOf(dcAble));
		return o;
	}

	/** The city's stations, a page at a time; code 1 when the city has none. */
	static String stationList(String city, String pageIndex, String pageSize) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		synchronized (stations()) {
			for (JsonObject sta : stations()) {
				if (!cityKey(city).isEmpty() && cityKey(Store.str(sta, "city")).equals(cityKey(city))) {
					found.add(summary(sta));
				}
			}
		}
		if (found.isEmpty()) {
			return Store.reply("1", "listCount", "0", "list", new JsonArray());
		}
		return Store.reply("0", "listCount", String.valueOf(found.size()), "list",
				page(found, pageIndex, pageSize));
	}

	static JsonArray page(List<JsonObject> rows, String pageIndex, String pageSize) {
		int size = Math.max(1, toInt(pageSize, 10));
		int from = (Math.max(1, toInt(pageIndex, 1)) - 1) * size;
		JsonArray list = new JsonArray();
		for (int i = from; i < rows.size() && i < from + size; i++) {
			list.add(rows.get(i));
		}
		return list;
	}

	/** The detail in the pile service's form: resultValue only for a known station. */
	static String stationDetail(String staCode) {
		JsonObject reply = new JsonObject();
		reply.addProperty("returnCode", 0);
		stations();
		JsonObject sta = Store.find("chargeStations", "staCode", staCode == null ? "" : staCode);
		if (sta == null) {
			reply.addProperty("resultCode", 1);
			return reply.toString();
		}
		synchronized (stations()) {
			JsonObject value = summary(sta);
			value.add("pileList", sta.getAsJsonArray("piles").deepCopy());
			value.add("priceList", sta.getAsJsonArray("priceList").deepCopy());
			reply.addProperty("resultCode", 0);
			reply.add("resultValue", value);
		}
		return reply.toString();
	}

	/**
	 * The scanned code names a pile, or a station (then its first free pile is taken). 0: started,
	 * the pile busy and an order 充电中 recorded; 1: no such user or code; 2: the plate is not one
	 * of the user's cars; 3: the pile is busy; 4: the user has no phone number; 5: balance under
	 * 100.
	 */
	static String startCharge(String userId, String licensePlate, String code) {
		JsonObject user = Store.find("users", "userId", userId == null ? "" : userId);
		String c = code == null ? "" : code.trim();
		if (user == null) {
			return Store.reply("1");
		}
		synchronized (stations()) {
			JsonObject station = null, pile = null;
			for (JsonObject sta : stations()) {
				for (JsonElement e : sta.getAsJsonArray("piles")) {
					JsonObject p = e.getAsJsonObject();
					boolean ofStation = Store.str(sta, "staCode").equals(c);
					if (Store.str(p, "pileCode").equals(c) || ofStation) {
						station = sta;
						if (!ofStation || FREE.equals(Store.str(p, "pileState"))) {
							pile = p;
							break;
						}
					}
				}
				if (station != null) {
					break;
				}
			}
			if (station == null || c.isEmpty()) {
				return Store.reply("1");
			}
			if (pile == null || !FREE.equals(Store.str(pile, "pileState"))) {
				return Store.reply("3");
			}
			if (Store.str(user, "mobile").isEmpty()) {
				return Store.reply("4");
			}
			BigDecimal balance;
			try {
				balance = new BigDecimal(Store.str(user, "balance"));
			} catch (NumberFormatException e) {
				balance = BigDecimal.ZERO;
			}
			if (balance.compareTo(MIN_BALANCE) < 0) {
				return Store.reply("5");
			}
			if (!hasCar(userId, licensePlate)) {
				return Store.reply("2");
			}
			pile.addProperty("pileState", CHARGING);
			JsonObject order = new JsonObject();
			String chargeCode = new SimpleDateFormat("yyyyMMdd").format(new Date()) + Store.nextId();
			order.addProperty("chargeCode", chargeCode);
			order.addProperty("userId", userId);
			order.addProperty("staCode", Store.str(station, "staCode"));
			order.addProperty("pileCode", Store.str(pile, "pileCode"));
			order.addProperty("openChargeCode", "");
			order.addProperty("carLicense", licensePlate);
			String name = Store.str(user, "name");
			order.addProperty("custName", name.isEmpty() ? Store.str(user, "nickName") : name);
			order.addProperty("custCardCode", "");
			order.addProperty("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			order.addProperty("endTime", "");
			order.addProperty("totalPower", "0");
			order.addProperty("electricMoney", "0");
			order.addProperty("serviceMoney", "0");
			order.addProperty("status", CHARGING);
			order.addProperty("endReason", "");
			Store.table("chargeOrders").add(order);
			return Store.reply("0", "chargeCode", chargeCode);
		}
	}

	static boolean hasCar(String userId, String licensePlate) {
		List<JsonObject> cars = Store.table("cars");
		synchronized (cars) {
			for (JsonObject car : cars) {
				if (Store.str(car, "userId").equals(userId)
						&& Store.str(car, "licensePlate").equalsIgnoreCase(licensePlate == null ? "" : licensePlate.trim())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The user's orders, newest first, a page at a time; status and the start time range (any of
	 * them may be empty) narrow them.
	 */
	static String orderList(String userId, String status, String startTime, String endTime, String pageIndex,
			String pageSize) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		List<JsonObject> orders = Store.table("chargeOrders");
		synchronized (orders) {
			for (JsonObject o : orders) {
				String start = Store.str(o, "startTime");
				if (Store.str(o, "userId").equals(userId)
						&& (status == null || status.isEmpty() || status.equals(Store.str(o, "status")))
						&& (startTime == null || startTime.isEmpty() || start.compareTo(startTime) >= 0)
						&& (endTime == null || endTime.isEmpty() || start.compareTo(endTime) <= 0)) {
					found.add(0, record(o));
				}
			}
		}
		return Store.reply("0", "listCount", String.valueOf(found.size()), "list",
				page(found, pageIndex, pageSize));
	}

	/** The order as the pile service gives it (without the user's id). */
	static JsonObject record(JsonObject order) {
		JsonObject o = order.deepCopy();
		o.remove("userId");
		o.remove("staCode");
		return o;
	}

	/** resultCode 0 with the order; 1 and no resultValue for an unknown one. */
	static String orderDetail(String chargeCode) {
		JsonObject reply = new JsonObject();
		reply.addProperty("returnCode", 0);
		JsonObject order = Store.find("chargeOrders", "chargeCode", chargeCode == null ? "" : chargeCode.trim());
		if (order == null) {
			reply.addProperty("resultCode", 1);
		} else {
			reply.addProperty("resultCode", 0);
			JsonObject value = record(order);
			value.add("chargeInfo", new JsonArray());
			value.add("costInfo", new JsonArray());
			reply.add("resultValue", value);
		}
		return reply.toString();
	}
}
