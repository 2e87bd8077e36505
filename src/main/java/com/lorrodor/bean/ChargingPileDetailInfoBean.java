/*
 * Same outer shape as the record detail bean: two int codes, a client ID and a sign string around
 * one ResultValue. That ResultValue holds station text fields, a PileList list and a PriceList
 * list. Nothing is validated or derived; setters store values and getters return them as given.
 * PileList and PriceList are named after single entries, so a java.util.List<PileList> holds many
 * PileList objects. Each one is created through an outer bean instance, as in bean.new PileList().
 */
package com.lorrodor.bean;

import java.util.List;

public class ChargingPileDetailInfoBean
{   

	/**
	 * returnCode and resultCode are ints that read 0 until set, while resultValue, clientID and
	 * sign read null.
	 */
	private int returnCode;
	private int resultCode;
	private ResultValue resultValue;
	private String clientID;
	private String sign;
	public void setReturnCode(int returnCode)
	{
		this.returnCode = returnCode;
	}
	public int getReturnCode()
	{
		return returnCode;
	}
	public void setResultCode(int resultCode)
	{
		this.resultCode = resultCode;
	}
	public int getResultCode()
	{
		return resultCode;
	}
	public void setResultValue(ResultValue resultValue)
	{
		this.resultValue = resultValue;
	}
	public ResultValue getResultValue()
	{
		return resultValue;
	}
	public void setClientID(String clientID)
	{
		this.clientID = clientID;
	}
	public String getClientID()
	{
		return clientID;
	}
	public void setSign(String sign)
	{
		this.sign = sign;
	}
	public String getSign()
	{
		return sign;
	}
	/**
	 * Its first fifteen fields have the same names as the fields of the list entry in
	 * ChargingPileListInfoBean; the two lists add pile and price detail on top.
	 */
	public class ResultValue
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
		 * Coordinates are stored as strings. Double.parseDouble("31.2") yields 31.2, and a null or
		 * non-numeric value makes that call throw, so check the value before converting it.
		 */
		private String lng;
		private String lat;
		private String price;
		/**
		 * The four counts are strings too. Integer.parseInt("4") gives 4, but nothing here keeps
		 * these counts consistent with the size of pileList.
		 */
		private String acNum;
		private String dcNum;
		private String acableNum;
		private String dcableNum;
		/**
		 * This is null until set. setPileList keeps the caller's list reference, so edits made
		 * through either side are shared.
		 */
		private List<PileList> pileList;
		private List<PriceList> priceList;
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
		public void setPileList(List<PileList> pileList)
		{
			this.pileList = pileList;
		}
		public List<PileList> getPileList()
		{
			return pileList;
		}
		public void setPriceList(List<PriceList> priceList)
		{
			this.priceList = priceList;
		}
		public List<PriceList> getPriceList()
		{
			return priceList;
		}
	}
	/**
	 * One pile inside pileList. voltage, galvanic and power are free text, so their units and
	 * number format are whatever the setter received.
	 */
	public class PileList
	{
		private String pileCode;
		private String pileName;
		private String pileType;
		private String pileState;
		private String voltage;
		private String galvanic;
		private String power;
		public void setPileCode(String pileCode)
		{
			this.pileCode = pileCode;
		}
		public String getPileCode()
		{
			return pileCode;
		}
		public void setPileName(String pileName)
		{
			this.pileName = pileName;
		}
		public String getPileName()
		{
			return pileName;
		}
		public void setPileType(String pileType)
		{
			this.pileType = pileType;
		}
		public String getPileType()
		{
			return pileType;
		}
		public void setPileState(String pileState)
		{
			this.pileState = pileState;
		}
		public String getPileState()
		{
			return pileState;
		}
		public void setVoltage(String voltage)
		{
			this.voltage = voltage;
		}
		public String getVoltage()
		{
			return voltage;
		}
		public void setGalvanic(String galvanic)
		{
			this.galvanic = galvanic;
		}
		public String getGalvanic()
		{
			return galvanic;
		}
		public void setPower(String power)
		{
			this.power = power;
		}
		public String getPower()
		{
			return power;
		}
	}
	/**
	 * Inner class that holds one price entry.
	 */
	public class PriceList
	{
		/**
		 * timeRange is stored exactly as given, so splitting it into a start and an end is left to
		 * whoever reads priceList.
		 */
		private String timeRange;
		private String electricPrice;
		private String servicePrice;
		public void setElectricPrice(String electricPrice)
		{
			this.electricPrice = electricPrice;
		}
		public String getElectricPrice()
		{
			return electricPrice;
		}
		public void setServicePrice(String servicePrice)
		{
			this.servicePrice = servicePrice;
		}
		public String getServicePrice()
		{
			return servicePrice;
		}
		public void setTimeRange(String timeRange)
		{
			this.timeRange = timeRange;
		}
		public String getTimeRange()
		{
			return timeRange;
		}
	}
	

}
