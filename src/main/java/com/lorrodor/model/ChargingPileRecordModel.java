/*
 * Holds one public page counter that starts at 1.
 */
package com.lorrodor.model;

public class ChargingPileRecordModel {
	public int pageIndex = 1;
}
