package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrodor.util.BasicHttpClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu place search SDK's PoiSearch. A nearby search asks the place search web
 * API (http://api.map.baidu.com/place/v2/search, which the http proxy setting sends to the stub
 * server) on a background thread and hands the page of places to the listener on the main thread;
 * a failed request gives an empty result.
 */
public class PoiSearch {

	static final String PLACE_SEARCH = "http://api.map.baidu.com/place/v2/search";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		if (option.location == null || option.keyword == null) {
			return false;
		}
		final String url;
		try {
			url = PLACE_SEARCH + "?query=" + URLEncoder.encode(option.keyword, "UTF-8") + "&location="
					+ option.location.latitude + "," + option.location.longitude + "&radius=" + option.radius
					+ "&page_num=" + option.pageNum + "&page_size=" + option.pageCapacity + "&scope=1&output=json";
		} catch (java.io.UnsupportedEncodingException e) {
			return false;
		}
		// Unlike the SDK, whose result reports a failed search through its error code, this stub
		// sends one plain HTTP GET per call on a new thread. Any failed, non-zero-status or
		// unreadable reply reaches the listener as an empty list of places.
		new Thread() {
			@Override
			public void run() {
				final PoiResult result = new PoiResult(parse(new BasicHttpClient().httpGet(url)));
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onGetPoiResult(result);
						}
					}
				});
			}
		}.start();
		return true;
	}

	private static List<PoiInfo> parse(String json) {
		List<PoiInfo> list = new ArrayList<PoiInfo>();
		try {
			JsonObject reply = JsonParser.parseString(json).getAsJsonObject();
			if (reply.get("status").getAsInt() != 0) {
				return list;
			}
			JsonArray results = reply.getAsJsonArray("results");
			for (JsonElement e : results) {
				JsonObject o = e.getAsJsonObject();
				PoiInfo poi = new PoiInfo();
				poi.name = text(o, "name");
				poi.uid = text(o, "uid");
				poi.address = text(o, "address");
				JsonObject loc = o.getAsJsonObject("location");
				poi.location = new LatLng(loc.get("lat").getAsDouble(), loc.get("lng").getAsDouble());
				list.add(poi);
			}
		} catch (RuntimeException e) {
			list.clear();
		}
		return list;
	}

	private static String text(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
	}
}
