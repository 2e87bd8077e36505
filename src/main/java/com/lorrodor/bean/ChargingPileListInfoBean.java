/*
 * Holds a status code string, a count string and a java.util.List of station entries. Each entry
 * is an instance of the inner class List with fifteen text fields. Setters store values and
 * getters return them unchanged. Because the inner class is itself named List, the collection type
 * is written out as java.util.List, and the bare name List inside this class means the inner
 * class.
 */
package com.lorrodor.bean;

public class ChargingPileListInfoBean
{   

	private String code;
	/**
	 * listCount is text and is not derived from list. Integer.parseInt("20") gives 20, but nothing
	 * here keeps that number in step with getList().size().
	 */
	private String listCount;
	private java.util.List<List> list;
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
	/**
	 * This is a non-static inner class, so new entries come from an outer instance, as in
	 * outer.new List().
	 */
	public class List
	{
		private String staCode;
		private String staName;
		private String staType;
		private String staOpstate;
		private String province;
		private String city;
		private String region;
		private String staAddress;
		/**
		 * lng and lat are text like every other field here, so map code must parse them and handle
		 * null before use.
		 */
		private String lng;
		private String lat;
		private String price;
		private String acNum;
		private String dcNum;
		private String acableNum;
		private String dcableNum;
		public void setStaCode(String staCode)
		{
			this.staCode = staCode;
		}
		public String getStaCode()
		{
			return staCode;
		}
		public void setStaName(String staName)
		{
			this.staName = staName;
		}
		public String getStaName()
		{
			return staName;
		}
		public void setStaType(String staType)
		{
			this.staType = staType;
		}
		public String getStaType()
		{
			return staType;
		}
		public void setStaOpstate(String staOpstate)
		{
			this.staOpstate = staOpstate;
		}
		public String getStaOpstate()
		{
			return staOpstate;
		}
		public void setProvince(String province)
		{
			this.province = province;
		}
		public String getProvince()
		{
			return province;
		}
		public void setCity(String city)
		{
			this.city = city;
		}
		public String getCity()
		{
			return city;
		}
		public void setRegion(String region)
		{
			this.region = region;
		}
		public String getRegion()
		{
			return region;
		}
		public void setStaAddress(String staAddress)
		{
			this.staAddress = staAddress;
		}
		public String getStaAddress()
		{
			return staAddress;
		}
		public void setLng(String lng)
		{
			this.lng = lng;
		}
		public String getLng()
		{
			return lng;
		}
		public void setLat(String lat)
		{
			this.lat = lat;
		}
		public String getLat()
		{
			return lat;
		}
		public void setPrice(String price)
		{
			this.price = price;
		}
		public String getPrice()
		{
			return price;
		}
		public void setAcNum(String acNum)
		{
			this.acNum = acNum;
		}
		public String getAcNum()
		{
			return acNum;
		}
		public void setDcNum(String dcNum)
		{
			this.dcNum = dcNum;
		}
		public String getDcNum()
		{
			return dcNum;
		}
		public void setAcableNum(String acableNum)
		{
			this.acableNum = acableNum;
		}
		public String getAcableNum()
		{
			return acableNum;
		}
		public void setDcableNum(String dcableNum)
		{
			this.dcableNum = dcableNum;
		}
		public String getDcableNum()
		{
			return dcableNum;
		}
	}	

}
