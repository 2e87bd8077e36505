/*
 * Flat holder for one card record: a code string plus eight card fields. Each field has a setter
 * that stores the value and a getter that returns it unchanged.
 */
package com.lorrodor.bean;

public class FuelCardDetailBean
{
	private String code;
    /**
     * Field names start with a capital while setter parameters start lower case (ID versus iD), so
     * the plain assignments in the setters reach the fields without this. If a parameter were
     * renamed to match its field exactly, that assignment would write the parameter to itself.
     */
    private String ID;
    private String CardType;
    private String CardNumber;
    private String CardUserName ;
    private String CertifNumber;
    private String CardBindPhone ;
    private String UserId;
    private String AddTime;
	public void setCode(String code)
	{
		this.code = code;
	}
	public String getCode()
	{
		return code;
	}
	public void setID(String iD)
	{
		ID = iD;
	}
	public String getID()
	{
		return ID;
	}
	public void setCardType(String cardType)
	{
		CardType = cardType;
	}
	public String getCardType()
	{
		return CardType;
	}
	public void setCardNumber(String cardNumber)
	{
		CardNumber = cardNumber;
	}
	public String getCardNumber()
	{
		return CardNumber;
	}
	public void setCardUserName(String cardUserName)
	{
		CardUserName = cardUserName;
	}
	public String getCardUserName()
	{
		return CardUserName;
	}
	public void setCertifNumber(String certifNumber)
	{
		CertifNumber = certifNumber;
	}
	public String getCertifNumber()
	{
		return CertifNumber;
	}
	public void setCardBindPhone(String cardBindPhone)
	{
		CardBindPhone = cardBindPhone;
	}
	public String getCardBindPhone()
	{
		return CardBindPhone;
	}
	public void setUserId(String userId)
	{
		UserId = userId;
	}
	public String getUserId()
	{
		return UserId;
	}
	public void setAddTime(String addTime)
	{
		AddTime = addTime;
	}
	public String getAddTime()
	{
		return AddTime;
	}
     
}
