/*
 * Holds a code string, a count string and a java.util.List of card summaries. Each summary is an
 * instance of the inner class list with four text fields; nothing is computed.
 */
package com.lorrodor.bean;

import java.util.List;

public class FuelCardListBean
{
	private String code;
	private String  listCount;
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
	public void setList(List<list> list)
	{
		this.list = list;
	}
	public List<list> getList()
	{
		return list;
	}
	/**
	 * The class shares its name with the field list. Java keeps type and field names apart, so
	 * List<list> names the element type while this.list names the field. It is a non-static inner
	 * class, built as outer.new list().
	 */
	public class list
	{
		private String ID;
		private String CardUserName;
		private String CardNumber;
		private String CardType;
		public void setID(String iD)
		{
			ID = iD;
		}
		public String getID()
		{
			return ID;
		}
		public void setCardUserName(String cardUserName)
		{
			CardUserName = cardUserName;
		}
		public String getCardUserName()
		{
			return CardUserName;
		}
		public void setCardNumber(String cardNumber)
		{
			CardNumber = cardNumber;
		}
		public String getCardNumber()
		{
			return CardNumber;
		}
		public void setCardType(String cardType)
		{
			CardType = cardType;
		}
		public String getCardType()
		{
			return CardType;
		}
		
	}


}
