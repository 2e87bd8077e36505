/*
 * Mutable data holder in three levels. The outer bean carries two int status codes, a client ID
 * and a sign string, and points to one ResultValue. ResultValue carries the record's text fields
 * plus a list of ChargeInfo rows and a list of CostInfo rows. No method computes anything: each
 * setter stores its argument and the matching getter hands back the same value or reference. All
 * three nested types are inner (non-static) classes, so an instance can only be made through an
 * outer bean instance, for example bean.new ResultValue().
 */
package com.lorrodor.bean;

import java.util.List;

public class ChargePileRecordDetailBean
{   
	/**
	 * A primitive int reads 0 until it is set, so a 0 can't be told apart from a value that was
	 * never assigned.
	 */
	private int returnCode;
	private int resultCode;
	/**
	 * This stays null until setResultValue is called, so callers that read nested fields through
	 * getResultValue() must check for null first.
	 */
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
	public class ResultValue
	{
		private String chargeCode;
		private String pileCode;
		private String openChargeCode;
		private String carLicense;
		private String custName;
		private String custCardCode;
		private String startTime;
		private String endTime;
		/**
		 * Amounts in ResultValue are kept as text with no parsing or checks, so a caller doing
		 * arithmetic must convert them. For example, Double.parseDouble("12.5") gives 12.5, while
		 * a null throws NullPointerException and "" throws NumberFormatException.
		 */
		private String totalPower;
		private String electricMoney;
		private String serviceMoney;
		private String status;
		private String endReason;
		/**
		 * Both lists stay null until their setters run, so a list that was never set differs from
		 * an empty one. Loop over getChargeInfo() or getCostInfo() only after a null check.
		 */
		private List<ChargeInfo> chargeInfo;
		private List<CostInfo> costInfo;
		public void setChargeCode(String chargeCode)
		{
			this.chargeCode = chargeCode;
		}
		public String getChargeCode()
		{
			return chargeCode;
		}
		public void setPileCode(String pileCode)
		{
			this.pileCode = pileCode;
		}
		public String getPileCode()
		{
			return pileCode;
		}
		public void setOpenChargeCode(String openChargeCode)
		{
			this.openChargeCode = openChargeCode;
		}
		public String getOpenChargeCode()
		{
			return openChargeCode;
		}
		public void setCarLicense(String carLicense)
		{
			this.carLicense = carLicense;
		}
		public String getCarLicense()
		{
			return carLicense;
		}
		public void setCustName(String custName)
		{
			this.custName = custName;
		}
		public String getCustName()
		{
			return custName;
		}
		public void setCustCardCode(String custCardCode)
		{
			this.custCardCode = custCardCode;
		}
		public String getCustCardCode()
		{
			return custCardCode;
		}
		public void setStartTime(String startTime)
		{
			this.startTime = startTime;
		}
		public String getStartTime()
		{
			return startTime;
		}
		public void setEndTime(String endTime)
		{
			this.endTime = endTime;
		}
		public String getEndTime()
		{
			return endTime;
		}
		public void setTotalPower(String totalPower)
		{
			this.totalPower = totalPower;
		}
		public String getTotalPower()
		{
			return totalPower;
		}
		public void setElectricMoney(String electricMoney)
		{
			this.electricMoney = electricMoney;
		}
		public String getElectricMoney()
		{
			return electricMoney;
		}
		public void setServiceMoney(String serviceMoney)
		{
			this.serviceMoney = serviceMoney;
		}
		public String getServiceMoney()
		{
			return serviceMoney;
		}
		public void setStatus(String status)
		{
			this.status = status;
		}
		public String getStatus()
		{
			return status;
		}
		public void setEndReason(String endReason)
		{
			this.endReason = endReason;
		}
		public String getEndReason()
		{
			return endReason;
		}
		/**
		 * This stores the caller's list itself, not a copy. Later changes to that list, or to the
		 * one returned by getChargeInfo, show up in this bean.
		 */
		public void setChargeInfo(List<ChargeInfo> chargeInfo)
		{
			this.chargeInfo = chargeInfo;
		}
		public List<ChargeInfo> getChargeInfo()
		{
			return chargeInfo;
		}
		public void setCostInfo(List<CostInfo> costInfo)
		{
			this.costInfo = costInfo;
		}
		public List<CostInfo> getCostInfo()
		{
			return costInfo;
		}
	}
	/**
	 * One row of the chargeInfo list. It repeats a chargeCode field, but nothing here ties a row
	 * to its ResultValue beyond membership in that list.
	 */
	public class ChargeInfo
	{
		private String chargeCode;
		private String timeRange;
		private String electricPrice;
		private String servicePrice;
		private String electricNum;
		private String electricMoney;
		private String serviceMoney;
		public void setChargeCode(String chargeCode)
		{
			this.chargeCode = chargeCode;
		}
		public String getChargeCode()
		{
			return chargeCode;
		}
		public void setTimeRange(String timeRange)
		{
			this.timeRange = timeRange;
		}
		public String getTimeRange()
		{
			return timeRange;
		}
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
		public void setElectricNum(String electricNum)
		{
			this.electricNum = electricNum;
		}
		public String getElectricNum()
		{
			return electricNum;
		}
		public void setElectricMoney(String electricMoney)
		{
			this.electricMoney = electricMoney;
		}
		public String getElectricMoney()
		{
			return electricMoney;
		}
		public void setServiceMoney(String serviceMoney)
		{
			this.serviceMoney = serviceMoney;
		}
		public String getServiceMoney()
		{
			return serviceMoney;
		}
	}
	/**
	 * One row of the costInfo list: four text fields with no link to ChargeInfo rows in this code.
	 */
	public class CostInfo
	{
		private String costType;
		private String cost;
		private String costAccount;
		private String accountCode;
		public void setCostType(String costType)
		{
			this.costType = costType;
		}
		public String getCostType()
		{
			return costType;
		}
		public void setCost(String cost)
		{
			this.cost = cost;
		}
		public String getCost()
		{
			return cost;
		}
		public void setCostAccount(String costAccount)
		{
			this.costAccount = costAccount;
		}
		public String getCostAccount()
		{
			return costAccount;
		}
		public void setAccountCode(String accountCode)
		{
			this.accountCode = accountCode;
		}
		public String getAccountCode()
		{
			return accountCode;
		}
	}

}
