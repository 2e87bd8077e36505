/*
 * Flat holder for one vehicle: a code string plus DOCID, Brand, LicensePlate and Image strings.
 * Each is stored by its setter and returned unchanged by its getter.
 */
package com.lorrodor.bean;

public class MyCarInfoBean
{
	private String code;
	/**
	 * The capitalised fields are assigned from parameters with different casing, so the setters
	 * need no this. prefix.
	 */
	private String DOCID;
	private String Brand;
	private String LicensePlate;
	private String Image;
	public void setCode(String code)
	{
		this.code = code;
	}
	public String getCode()
	{
		return code;
	}
	public void setDOCID(String dOCID)
	{
		DOCID = dOCID;
	}
	public String getDOCID()
	{
		return DOCID;
	}
	public void setBrand(String brand)
	{
		Brand = brand;
	}
	public String getBrand()
	{
		return Brand;
	}
	public void setLicensePlate(String licensePlate)
	{
		LicensePlate = licensePlate;
	}
	public String getLicensePlate()
	{
		return LicensePlate;
	}
	public void setImage(String image)
	{
		Image = image;
	}
	public String getImage()
	{
		return Image;
	}
	

}
