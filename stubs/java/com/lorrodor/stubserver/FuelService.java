package com.lorrodor.stubserver;

/**
 * Part of the stand-in for the company's web service (see StubServer).
 */
class FuelService {

	static void register() {
	}
}
