/*
 * GET and POST share one request method: a null body means GET, and any other body, even an empty
 * one, means POST with form-encoded UTF-8 content.
 */
package com.lorrodor.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Plain HTTP GET and POST returning the reply's body, or "" when the request fails.
 */
public class BasicHttpClient {

	public String httpGet(String url) {
		return request(url, null, null);
	}

	/** params is form data: "Param1=XXX&Param2=ZZZ". */
	public String httpPost(String url, String params) {
		return httpPost(url, params, null);
	}

	/** The same, with headers: each entry is sent as a request header. */
	public String httpPost(String url, String params, Map<String, String> headers) {
		// A null params is sent as an empty body, so the request still goes out as POST rather
		// than turning into GET.
		return request(url, params == null ? "" : params, headers);
	}

	private String request(String url, String body, Map<String, String> headers) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// Custom headers are set after Content-Type, so a Content-Type entry in the map
				// replaces the default; headers are only sent on POST.
				if (headers != null) {
					for (Map.Entry<String, String> h : headers.entrySet()) {
						conn.setRequestProperty(h.getKey(), h.getValue());
					}
				}
				OutputStream os = conn.getOutputStream();
				os.write(body.getBytes("UTF-8"));
				os.close();
			}
			// Any status other than 200, even 201 or 204, yields "", the same result as a network
			// failure, so callers cannot tell them apart.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			is.close();
			// Decoding only after the whole body is buffered keeps multi-byte UTF-8 characters
			// that are split across reads intact.
			return bos.toString("UTF-8");
		} catch (Exception e) {
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
