package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's Address: the parts of a fix's address.
 */
public final class Address {

	public final String city;
	public final String street;
	public final String streetNumber;
	public final String address;

	Address(String city, String street, String streetNumber) {
		this.city = city;
		this.street = street;
		this.streetNumber = streetNumber;
		this.address = street == null ? null : (city == null ? "" : city) + street + streetNumber;
	}
}
