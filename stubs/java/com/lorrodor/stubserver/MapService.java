package com.lorrodor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Part of the stand-in for the company's web service (see StubServer): our parking lots on the
 * map, a lot's details, the newest app version, and the map provider's place search
 * (/place/v2/search).
 *
 * Seed data: parks.json (settings per city: IsShowFree, IsShowBaiduPark, "0" meaning show; parks:
 * id, name, address, city, lat, lng, unitPrice, carPort, usableCarPort, isFreeFee), places.json
 * (the place search's places: uid, name, address, city, tag, location {lat, lng}, telephone),
 * versions.json (the table "versions": type, version, time; a release is a row added to it).
 */
class MapService {

	/** Our lots farther than this from the asked point are not "near" (m). */
	static final double NEAR = 10000;
	/** The place search's radius when none is given (m). */
	static final int DEFAULT_RADIUS = 1000;

	private static JsonObject parksSeed;
	private static JsonArray places;

	static void register() {
		StubServer.register("GetAvailableParkSou", (p, f) -> availableParks(p.get("city"), p.get("lat"), p.get("lng")));
		StubServer.register("GetParkDetail", (p, f) -> parkDetail(p.get("lat"), p.get("lng")));
		StubServer.register("getNewVersion", (p, f) -> newVersion(p.get("type")));
		StubServer.register("/place/v2/search", MapService::placeSearch);
	}

	private static synchronized JsonObject parksSeed() {
		if (parksSeed == null) {
			parksSeed = Store.seed("parks.json").getAsJsonObject();
		}
		return parksSeed;
	}

	private static synchronized JsonArray places() {
		if (places == null) {
			places = Store.seedArray("places.json");
		}
		return places;
	}

	/** One of our lots by its id, or null (the parking area books them). */
	static JsonObject park(String id) {
		for (JsonElement e : parksSeed().getAsJsonArray("parks")) {
			if (Store.str(e.getAsJsonObject(), "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** "宁波" and "宁波市" name the same city. */
	static String cityKey(String city) {
		return city == null ? "" : city.trim().replaceAll("市$", "");
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6378137;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}

	private static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	private static String fourDecimals(double d) {
		return String.format(Locale.ROOT, "%.4f", d);
	}

	/** Our lots of the city within NEAR of the point, nearest first, with the city's show settings. */
	static String availableParks(String city, String lat, String lng) {
		double la = num(lat == null ? "" : lat), ln = num(lng == null ? "" : lng);
		if (cityKey(city).isEmpty() || Double.isNaN(la) || Double.isNaN(ln)) {
			return Store.reply("2", "content", "参数错误");
		}
		final List<JsonObject> found = new ArrayList<JsonObject>();
		final List<Double> dist = new ArrayList<Double>();
		for (JsonElement e : parksSeed().getAsJsonArray("parks")) {
			JsonObject park = e.getAsJsonObject();
			double d = distance(la, ln, num(Store.str(park, "lat")), num(Store.str(park, "lng")));
			if (cityKey(Store.str(park, "city")).equals(cityKey(city)) && d <= NEAR) {
				found.add(park);
				dist.add(d);
			}
		}
		if (found.isEmpty()) {
			return Store.reply("1", "content", "附近没有停车场");
		}
		List<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < found.size(); i++) {
			order.add(i);
		}
		Collections.sort(order, Comparator.comparing(dist::get));
		JsonArray list = new JsonArray();
		for (int i : order) {
			JsonObject park = found.get(i);
			JsonObject o = new JsonObject();
			o.addProperty("ParkName", Store.str(park, "name"));
			o.addProperty("Latitude", Store.str(park, "lat"));
			o.addProperty("Longitude", Store.str(park, "lng"));
			o.addProperty("IsFreeFee", Store.str(park, "isFreeFee"));
			list.add(o);
		}
		String showFree = "0", showBaidu = "0";
		for (JsonElement e : parksSeed().getAsJsonArray("settings")) {
			JsonObject s = e.getAsJsonObject();
			if (cityKey(Store.str(s, "city")).equals(cityKey(city))) {
				showFree = Store.str(s, "IsShowFree");
				showBaidu = Store.str(s, "IsShowBaiduPark");
			}
		}
		return Store.reply("0", "listCount", String.valueOf(list.size()), "IsShowFree", showFree, "IsShowBaiduPark",
				showBaidu, "list", list);
	}

	/** Our lot at the point (same to four decimals); every field empty when there is none. */
	static String parkDetail(String lat, String lng) {
		double la = num(lat == null ? "" : lat), ln = num(lng == null ? "" : lng);
		JsonObject park = null;
		if (!Double.isNaN(la) && !Double.isNaN(ln)) {
			for (JsonElement e : parksSeed().getAsJsonArray("parks")) {
				JsonObject p = e.getAsJsonObject();
				if (fourDecimals(num(Store.str(p, "lat"))).equals(fourDecimals(la))
						&& fourDecimals(num(Store.str(p, "lng"))).equals(fourDecimals(ln))) {
					park = p;
				}
			}
		}
		if (park == null) {
			return Store.reply("1", "ID", "", "Name", "", "Address", "", "UnitPrice", "", "CarPort", "",
					"UsableCarPort", "");
		}
		return Store.reply("0", "ID", Store.str(park, "id"), "Name", Store.str(park, "name"), "Address",
				Store.str(park, "address"), "UnitPrice", Store.str(park, "unitPrice"), "CarPort",
				Store.str(park, "carPort"), "UsableCarPort", Store.str(park, "usableCarPort"));
	}

	/** The versions table, filled from the seed on first use. */
	static List<JsonObject> versions() {
		List<JsonObject> t = Store.table("versions");
		synchronized (t) {
			if (t.isEmpty()) {
				for (JsonElement e : Store.seedArray("versions.json")) {
					t.add(e.getAsJsonObject());
				}
			}
		}
		return t;
	}

	/** Compares dotted version numbers part by part ("1.10" is newer than "1.9"). */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? (int) num(x[i]) : 0, q = i < y.length ? (int) num(y[i]) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}

	static String newVersion(String type) {
		String newest = null;
		synchronized (versions()) {
			for (JsonObject v : versions()) {
				if (Store.str(v, "type").equals(type)
						&& (newest == null || compareVersions(Store.str(v, "version"), newest) > 0)) {
					newest = Store.str(v, "version");
				}
			}
		}
		if (newest == null) {
			return Store.reply("1", "content", "没有该平台的版本");
		}
		return Store.reply("0", "newVersion", newest);
	}

	/**
	 * The place search: q (or query) found in a place's name, tag or address; region a city; location
	 * "lat,lng" with radius (m) keeps the places within it, nearest first; page_num from 0 with
	 * page_size (10) a page. Reply: status (0, or 2 when the query is missing), message, total, results.
	 */
	static String placeSearch(java.util.Map<String, String> p, java.util.Map<String, java.io.File> f) {
		String q = p.containsKey("q") ? p.get("q") : p.get("query");
		JsonObject reply = new JsonObject();
		if (q == null || q.trim().isEmpty()) {
			reply.addProperty("status", 2);
			reply.addProperty("message", "Parameter Invalid");
			return reply.toString();
		}
		q = q.trim();
		String region = p.get("region");
		double la = Double.NaN, ln = Double.NaN;
		String location = p.get("location");
		if (location != null && location.contains(",")) {
			la = num(location.split(",")[0]);
			ln = num(location.split(",")[1]);
		}
		double radius = p.containsKey("radius") ? num(p.get("radius")) : DEFAULT_RADIUS;
		int pageNum = Math.max(0, (int) num(p.containsKey("page_num") ? p.get("page_num") : "0"));
		int pageSize = p.containsKey("page_size") ? (int) num(p.get("page_size")) : 10;
		if (pageSize <= 0) {
			pageSize = 10;
		}

		final List<JsonObject> found = new ArrayList<JsonObject>();
		final List<Double> dist = new ArrayList<Double>();
		for (JsonElement e : places()) {
			JsonObject place = e.getAsJsonObject();
			if (!(Store.str(place, "name").contains(q) || Store.str(place, "tag").contains(q)
					|| Store.str(place, "address").contains(q))) {
				continue;
			}
			if (region != null && !region.trim().isEmpty()
					&& !cityKey(Store.str(place, "city")).equals(cityKey(region))) {
				continue;
			}
			JsonObject loc = place.getAsJsonObject("location");
			double d = 0;
			if (!Double.isNaN(la) && !Double.isNaN(ln)) {
				d = distance(la, ln, loc.get("lat").getAsDouble(), loc.get("lng").getAsDouble());
				if (d > radius) {
					continue;
				}
			}
			found.add(place);
			dist.add(d);
		}
		List<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < found.size(); i++) {
			order.add(i);
		}
		Collections.sort(order, Comparator.comparing(dist::get));
		JsonArray results = new JsonArray();
		for (int i = pageNum * pageSize; i < Math.min(order.size(), (pageNum + 1) * pageSize); i++) {
			JsonObject place = found.get(order.get(i));
			JsonObject o = new JsonObject();
			o.addProperty("name", Store.str(place, "name"));
			o.add("location", place.get("location"));
			o.addProperty("address", Store.str(place, "address"));
			if (place.has("telephone")) {
				o.addProperty("telephone", Store.str(place, "telephone"));
			}
			o.addProperty("uid", Store.str(place, "uid"));
			results.add(o);
		}
		reply.addProperty("status", 0);
		reply.addProperty("message", "ok");
		reply.addProperty("total", found.size());
		reply.add("results", results);
		return reply.toString();
	}
}
