/*
 * Holds a reply's status code and a list of charge order rows; each row keeps its status, car
 * licence, start time, end time and charge code as strings, read through getters only.
 */
package com.lorrodor.bean;

/**
 * SearchChargeOrder reply: code, and one page of the user's charge orders.
 */
public class ChargingPileRecordBean
{
	private String code;
	/**
	 * Inside this class the name List means the nested class, so the field spells out
	 * java.util.List to hold a list of nested rows.
	 */
	private java.util.List<List> list;
	public String getCode()
	{
		return code;
	}
	public java.util.List<List> getList()
	{
		return list;
	}
	public class List
	{
		private String status;
		private String carLicense;
		private String startTime;
		private String endTime;
		private String chargeCode;
		public String getStatus()
		{
			return status;
		}
		public String getCarLicense()
		{
			return carLicense;
		}
		public String getStartTime()
		{
			return startTime;
		}
		public String getEndTime()
		{
			return endTime;
		}
		public String getChargeCode()
		{
			return chargeCode;
		}
	}
}
