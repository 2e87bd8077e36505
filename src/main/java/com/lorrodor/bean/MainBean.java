/*
 * Holds a code string, a count string, two show-flag strings and a java.util.List of inner list
 * items. Each item carries longitude, latitude, a free-fee flag and a name, all as text. Nothing
 * is derived; setters store values and getters return them.
 */
package com.lorrodor.bean;

import java.util.List;

public class MainBean
{
	private String code;
	private String listCount;
	private String IsShowFree;
	
	public String getIsShowBaiduPark() {
		return IsShowBaiduPark;
	}
	public void setIsShowBaiduPark(String isShowBaiduPark) {
		IsShowBaiduPark = isShowBaiduPark;
	}
	/**
	 * This field is declared below its accessors, which is allowed: where an instance field sits
	 * in the class body doesn't affect the methods above that read and write it.
	 */
	private String IsShowBaiduPark;
	private List<list>	list;
	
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
	public void setIsShowFree(String isShowFree)
	{
		IsShowFree = isShowFree;
	}
	public String getIsShowFree()
	{
		return IsShowFree;
	}
	public void setList(List<list> list)
	{
		this.list = list;
	}
	public List<list> getList()
	{
		return list;
	}
	public class list
	{
		private String Longitude;
		private String Latitude;
		/**
		 * The flags are strings, so a caller must compare text with equals rather than read a
		 * boolean. Calling equals on a string literal keeps a null flag from throwing.
		 */
		private String IsFreeFee;
		private String ParkName;
		public void setLongitude(String longitude)
		{
			Longitude = longitude;
		}
		public String getLongitude()
		{
			return Longitude;
		}
		public void setLatitude(String latitude)
		{
			Latitude = latitude;
		}
		public String getLatitude()
		{
			return Latitude;
		}
		public void setIsFreeFee(String isFreeFee)
		{
			IsFreeFee = isFreeFee;
		}
		public String getIsFreeFee()
		{
			return IsFreeFee;
		}
		public void setParkName(String parkName)
		{
			ParkName = parkName;
		}
		public String getParkName()
		{
			return ParkName;
		}
		
	}

}
