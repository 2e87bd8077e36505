package com.lorrodor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the company's web service (see StubServer): parking orders (table
 * parkingOrders), the parks with Bluetooth locks (seed data lockParks.json, images under
 * stubs/data/images) and the users' lock uses (table lockUses: useId, userId, parkId, lockID,
 * lockMac, lockKey, isPay 0 reserved / 1 in use / 2 ended, createTime).
 */
class ParkingService {

	private static final JsonArray lockParks = Store.seedArray("lockParks.json");

	static void register() {
		StubServer.register("MyParkingOrderList", ParkingService::myParkingOrderList);
		StubServer.register("CancelAppointParking", ParkingService::cancelAppointParking);
		StubServer.register("AppointParkingAdd", ParkingService::appointParkingAdd);
		StubServer.register("getParkingList", ParkingService::getParkingList);
		StubServer.register("getLockCode", ParkingService::getLockCode);
		StubServer.register("finishUseLock", ParkingService::finishUseLock);
		StubServer.register("getReservationLock", ParkingService::getReservationLock);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static int num(Map<String, String> p, String name, int dflt) {
		try {
			return Math.max(1, Integer.parseInt(p.getOrDefault(name, "")));
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	/** The rows of page pageIndex (from 1) of pageSize rows. */
	private static <T> List<T> page(List<T> rows, Map<String, String> p) {
		int size = num(p, "pageSize", 12);
		int from = (num(p, "pageIndex", 1) - 1) * size;
		return from >= rows.size() ? new ArrayList<T>() : rows.subList(from, Math.min(rows.size(), from + size));
	}

	/** Newest first: by createTime, then by the (growing) id. */
	private static void newestFirst(List<JsonObject> rows, final String idField) {
		Collections.sort(rows, (a, b) -> {
			int c = Store.str(b, "createTime").compareTo(Store.str(a, "createTime"));
			return c != 0 ? c : Long.compare(Long.parseLong(Store.str(b, idField)), Long.parseLong(Store.str(a, idField)));
		});
	}

	/* 停车记录 */

	/** status 1: reserved or parked orders; status 2: finished or cancelled ones. */
	static String myParkingOrderList(Map<String, String> p, Map<String, java.io.File> f) {
		String userId = p.getOrDefault("userId", "");
		boolean ongoing = !"2".equals(p.get("status"));
		List<JsonObject> mine = new ArrayList<JsonObject>();
		synchronized (Store.table("parkingOrders")) {
			for (JsonObject o : Store.table("parkingOrders")) {
				String status = Store.str(o, "status");
				boolean isOngoing = "已预约".equals(status) || "停车中".equals(status);
				if (userId.equals(Store.str(o, "userId")) && isOngoing == ongoing) {
					mine.add(o);
				}
			}
		}
		if (mine.isEmpty()) {
			return Store.reply("1", "listCount", "0", "content", "暂无停车订单");
		}
		newestFirst(mine, "orderId");
		JsonArray list = new JsonArray();
		for (JsonObject o : page(mine, p)) {
			JsonObject row = new JsonObject();
			row.addProperty("OrderId", Store.str(o, "orderId"));
			row.addProperty("Status", Store.str(o, "status"));
			row.addProperty("AppointTime", Store.str(o, "appointTime"));
			row.addProperty("AppointPrice", Store.str(o, "deposit"));
			row.addProperty("ParkName", Store.str(o, "parkName"));
			row.addProperty("ParkTime", Store.str(o, "parkTime"));
			row.addProperty("licesenPlate", Store.str(o, "licensePlate"));
			row.addProperty("ParkDuration", Store.str(o, "parkDuration"));
			row.addProperty("ParkingCharge", Store.str(o, "parkingCharge"));
			list.add(row);
		}
		return Store.reply("0", "listCount", String.valueOf(mine.size()), "list", list);
	}

	/** A reserved order becomes cancelled. */
	static String cancelAppointParking(Map<String, String> p, Map<String, java.io.File> f) {
		JsonObject o = Store.find("parkingOrders", "orderId", p.getOrDefault("orderId", ""));
		if (o == null) {
			return Store.reply("1", "content", "订单不存在");
		}
		synchronized (o) {
			if (!"已预约".equals(Store.str(o, "status"))) {
				return Store.reply("2", "content", "该订单不能取消");
			}
			o.addProperty("status", "已取消");
		}
		return Store.reply("0");
	}

	/** The reservation made on the map: a reserved order of the user at that park. */
	static String appointParkingAdd(Map<String, String> p, Map<String, java.io.File> f) {
		String userId = p.getOrDefault("userId", "");
		String plate = p.getOrDefault("licensePlate", "").trim();
		if (Store.find("users", "userId", userId) == null) {
			return Store.reply("1", "content", "请先登录");
		}
		if (plate.isEmpty()) {
			return Store.reply("2", "content", "请选择车牌号");
		}
		JsonObject park = MapService.park(p.getOrDefault("parkId", ""));
		if (park == null) {
			return Store.reply("3", "content", "停车场不存在");
		}
		JsonObject o = new JsonObject();
		o.addProperty("orderId", Store.nextId());
		o.addProperty("userId", userId);
		o.addProperty("parkId", p.get("parkId"));
		o.addProperty("parkName", Store.str(park, "name"));
		o.addProperty("licensePlate", plate);
		o.addProperty("status", "已预约");
		o.addProperty("appointTime", p.getOrDefault("appointTime", ""));
		// the deposit is one hour at the park's price
		o.addProperty("deposit", Store.str(park, "unitPrice"));
		o.addProperty("createTime", now());
		Store.table("parkingOrders").add(o);
		return Store.reply("0", "orderId", Store.str(o, "orderId"));
	}

	/* 地锁 */

	private static JsonObject lockPark(String docid) {
		for (JsonElement e : lockParks) {
			if (Store.str(e.getAsJsonObject(), "docid").equals(docid)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The uses of a lock that are not ended yet (reserved or in use). */
	private static boolean active(JsonObject use) {
		return use.get("isPay").getAsInt() != 2;
	}

	/** Lock parks whose name holds the keyword, a page at a time. */
	static String getParkingList(Map<String, String> p, Map<String, java.io.File> f) {
		String keyword = p.getOrDefault("keyword", "").trim();
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : lockParks) {
			if (Store.str(e.getAsJsonObject(), "name").contains(keyword)) {
				found.add(e.getAsJsonObject());
			}
		}
		JsonArray list = new JsonArray();
		for (JsonObject park : page(found, p)) {
			JsonObject row = new JsonObject();
			for (String field : new String[] { "docid", "name", "lockPrice", "unitPrice", "image" }) {
				row.addProperty(field, Store.str(park, field));
			}
			row.addProperty("lockCount", String.valueOf(park.getAsJsonArray("locks").size()));
			list.add(row);
		}
		return Store.reply("0", "content", "", "recordCount", found.size(), "listInfo", list);
	}

	/** A free lock of the park for the user (the one the user already holds there, if any). */
	static String getLockCode(Map<String, String> p, Map<String, java.io.File> f) {
		String userId = p.getOrDefault("userId", "");
		if (Store.find("users", "userId", userId) == null) {
			return Store.reply("1", "content", "请先登录");
		}
		JsonObject park = lockPark(p.getOrDefault("parkId", ""));
		if (park == null) {
			return Store.reply("2", "content", "该停车场不存在");
		}
		List<JsonObject> uses = Store.table("lockUses");
		synchronized (uses) {
			JsonObject free = null;
			for (JsonElement e : park.getAsJsonArray("locks")) {
				JsonObject lock = e.getAsJsonObject();
				JsonObject holder = null;
				for (JsonObject use : uses) {
					if (active(use) && Store.str(use, "lockID").equals(Store.str(lock, "lockID"))) {
						holder = use;
					}
				}
				if (holder != null && userId.equals(Store.str(holder, "userId"))) {
					return lockReply(lock);
				}
				if (holder == null && free == null) {
					free = lock;
				}
			}
			if (free == null) {
				return Store.reply("3", "content", "该停车场暂无空闲的车位锁");
			}
			JsonObject use = new JsonObject();
			use.addProperty("useId", Store.nextId());
			use.addProperty("userId", userId);
			use.addProperty("parkId", Store.str(park, "docid"));
			use.addProperty("lockID", Store.str(free, "lockID"));
			use.addProperty("lockMac", Store.str(free, "lockMac"));
			use.addProperty("lockKey", Store.str(free, "lockKey"));
			use.addProperty("isPay", 0);
			use.addProperty("createTime", now());
			uses.add(use);
			return lockReply(free);
		}
	}

	private static String lockReply(JsonObject lock) {
		return Store.reply("0", "content", "", "docid", Store.str(lock, "lockID"), "lockMac", Store.str(lock, "lockMac"),
				"lockKey", Store.str(lock, "lockKey"));
	}

	/** Ends the user's use of the lock docid, which frees the lock. */
	static String finishUseLock(Map<String, String> p, Map<String, java.io.File> f) {
		String userId = p.getOrDefault("userId", "");
		String docid = p.getOrDefault("docid", "");
		synchronized (Store.table("lockUses")) {
			for (JsonObject use : Store.table("lockUses")) {
				if (active(use) && userId.equals(Store.str(use, "userId")) && docid.equals(Store.str(use, "lockID"))) {
					use.addProperty("isPay", 2);
					use.addProperty("endTime", now());
					return Store.reply("0");
				}
			}
		}
		return Store.reply("1", "content", "没有进行中的停车");
	}

	/** The user's lock uses, newest first, a page at a time. */
	static String getReservationLock(Map<String, String> p, Map<String, java.io.File> f) {
		String userId = p.getOrDefault("userId", "");
		List<JsonObject> mine = new ArrayList<JsonObject>();
		synchronized (Store.table("lockUses")) {
			for (JsonObject use : Store.table("lockUses")) {
				if (userId.equals(Store.str(use, "userId"))) {
					mine.add(use);
				}
			}
		}
		newestFirst(mine, "useId");
		JsonArray list = new JsonArray();
		for (JsonObject use : page(mine, p)) {
			JsonObject park = lockPark(Store.str(use, "parkId"));
			JsonObject row = new JsonObject();
			row.addProperty("lockID", Store.str(use, "lockID"));
			row.addProperty("lockKey", Store.str(use, "lockKey"));
			row.addProperty("lockMac", Store.str(use, "lockMac"));
			row.addProperty("isPay", use.get("isPay").getAsInt());
			row.addProperty("image", Store.str(park, "image"));
			row.addProperty("parkName", Store.str(park, "name"));
			row.addProperty("unitPrice", Store.str(park, "lockPrice"));
			list.add(row);
		}
		return Store.reply("0", "total", mine.size(), "lockList", list);
	}
}
