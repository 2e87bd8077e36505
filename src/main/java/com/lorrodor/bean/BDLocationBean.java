/*
 * Read-only reply model: a total count plus a list of Result entries, each carrying name, address,
 * telephone and a Location whose latitude and longitude are doubles. No setters exist, so the
 * fields are filled without them, the way a reflective JSON mapper does.
 */
package com.lorrodor.bean;

import java.util.List;

/**
 * 百度地点检索(place/v2/search)的返回：total(总条数)和本页的results。
 */
public class BDLocationBean {

	private int total;
	private List<Result> results;

	public int getTotal() {
		return total;
	}

	public List<Result> getResults() {
		return results;
	}

	public static class Result {
		private String name;
		private String address;
		private String telephone;
		private Location location;

		public String getName() {
			return name;
		}

		public String getAddress() {
			return address;
		}

		public String getTelephone() {
			return telephone;
		}

		public Location getLocation() {
			return location;
		}
	}

	public static class Location {
		private double lat;
		private double lng;

		public double getLat() {
			return lat;
		}

		public double getLng() {
			return lng;
		}
	}
}
