/*
 * Holds a code string, a count string and a java.util.List of record entries. Each entry is an
 * instance of the inner class List with nine text fields covering order, status, times, prices,
 * name, plate, duration and charge. Values pass through the accessors unchanged.
 */
package com.lorrodor.bean;

public class ParkRecordListBean
{

	private String code;
	private String listCount;
	/**
	 * java.util.List is spelled out because List here means the inner class. listCount is kept
	 * separately and is not checked against the list's size.
	 */
	private java.util.List<List>	list;
	
	public void setCode(String code)
	{
		this.code = code;
	}
	public String getCode()
	{
		return code;
	}
	public void setListCount(String listCount)
	{
		this.listCount = listCount;
	}
	public String getListCount()
	{
		return listCount;
	}
	public void setList(java.util.List<List> list)
	{
		this.list = list;
	}
	public java.util.List<List> getList()
	{
		return list;
	}
	public class List
	{
		private String OrderId;
		private String Status;
		private String AppointTime;
		private String AppointPrice;
		private String ParkName;
		private String ParkTime;
		/**
		 * This is the only field that starts lower case. Its setter uses this. because the
		 * parameter has the same name, while the other setters rely on the case difference between
		 * field and parameter.
		 */
		private String licesenPlate;
		private String ParkDuration;
		private String ParkingCharge;
		
		
		
		public void setOrderId(String orderId)
		{
			OrderId = orderId;
		}
		public String getOrderId()
		{
			return OrderId;
		}
		public void setStatus(String status)
		{
			Status = status;
		}
		public String getStatus()
		{
			return Status;
		}
		public void setAppointTime(String appointTime)
		{
			AppointTime = appointTime;
		}
		public String getAppointTime()
		{
			return AppointTime;
		}
		public void setAppointPrice(String appointPrice)
		{
			AppointPrice = appointPrice;
		}
		public String getAppointPrice()
		{
			return AppointPrice;
		}
		public void setParkName(String parkName)
		{
			ParkName = parkName;
		}
		public String getParkName()
		{
			return ParkName;
		}
		public void setParkTime(String parkTime)
		{
			ParkTime = parkTime;
		}
		public String getParkTime()
		{
			return ParkTime;
		}
		public void setLicesenPlate(String licesenPlate)
		{
			this.licesenPlate = licesenPlate;
		}
		public String getLicesenPlate()
		{
			return licesenPlate;
		}
		public void setParkDuration(String parkDuration)
		{
			ParkDuration = parkDuration;
		}
		public String getParkDuration()
		{
			return ParkDuration;
		}
		public void setParkingCharge(String parkingCharge)
		{
			ParkingCharge = parkingCharge;
		}
		public String getParkingCharge()
		{
			return ParkingCharge;
		}
		
	}


}
