package com.lorrodor.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stub server's in-memory store: named tables of JSON rows shared by the services, ids,
 * uploaded files, and the seed data files under stubs/data (on the class path as stubdata/).
 *
 * Tables: users (userId, userName, mobile, pwd, email, nickName, name, sex, area, idNumber, icon,
 * balance), cars, fuelCards, payOrders, chargeOrders, parkingOrders, lockUses.
 */
public class Store {

	public static final Gson GSON = new Gson();
	private static final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
	private static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private static final AtomicInteger ids = new AtomicInteger(1000);

	public static synchronized List<JsonObject> table(String name) {
		List<JsonObject> t = tables.get(name);
		if (t == null) {
			t = Collections.synchronizedList(new ArrayList<JsonObject>());
			tables.put(name, t);
		}
		return t;
	}

	/** The first row of the table whose field equals the value, or null. */
	public static JsonObject find(String table, String field, String value) {
		synchronized (table(table)) {
			for (JsonObject row : table(table)) {
				if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
					return row;
				}
			}
		}
		return null;
	}

	public static String nextId() {
		return String.valueOf(ids.incrementAndGet());
	}

	public static String str(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}

	/** The seed data file stubs/data/NAME parsed as JSON. */
	public static JsonElement seed(String name) {
		InputStream in = Store.class.getClassLoader().getResourceAsStream("stubdata/" + name);
		if (in == null) {
			throw new IllegalStateException("no seed data " + name);
		}
		return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
	}

	public static JsonArray seedArray(String name) {
		return seed(name).getAsJsonArray();
	}

	/** Keeps an uploaded file under a path such as upload/car1001.jpg (no leading slash). */
	public static synchronized void putFile(String path, byte[] data) {
		uploads.put(path.replaceAll("^/+", ""), data);
	}

	/** An uploaded file, or a seed file under stubs/data, by the URL path; null when there is none. */
	public static synchronized byte[] file(String urlPath) throws java.io.IOException {
		String path = urlPath.replaceAll("^/+", "");
		if (uploads.containsKey(path)) {
			return uploads.get(path);
		}
		if (path.contains("..") || path.isEmpty()) {
			return null;
		}
		InputStream in = Store.class.getClassLoader().getResourceAsStream("stubdata/" + path);
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toByteArray();
	}

	/** A reply {"code": code, ...} with the other fields given as name, value pairs. */
	public static String reply(String code, Object... fields) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		for (int i = 0; i + 1 < fields.length; i += 2) {
			Object v = fields[i + 1];
			if (v instanceof JsonElement) {
				o.add((String) fields[i], (JsonElement) v);
			} else {
				o.add((String) fields[i], GSON.toJsonTree(v));
			}
		}
		return o.toString();
	}
}
