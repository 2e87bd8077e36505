package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: one fix with its address. The city is null
 * when the fix came without an address.
 */
public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final float radius;
	private final float direction;
	private final Address address;

	BDLocation(double latitude, double longitude, float radius, float direction, Address address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.direction = direction;
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public float getDirection() {
		return direction;
	}

	public String getCity() {
		return address.city;
	}

	public String getAddrStr() {
		return address.address;
	}

	public Address getAddress() {
		return address;
	}
}
