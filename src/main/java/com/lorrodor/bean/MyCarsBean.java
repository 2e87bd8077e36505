/*
 * Holds a code string and a java.util.List of vehicle entries. Each entry is an instance of the
 * inner class List with DOCID, LicensePlate, Brand, Address and Image strings.
 */
package com.lorrodor.bean;

public class MyCarsBean
{
    private String code;
    /**
     * java.util.List is spelled out because the inner class List shadows that name within this
     * class. The list stays null until setList is called, and the setter keeps the caller's
     * reference.
     */
    private java.util.List<List> list;
	public void setCode(String code)
	{
		this.code = code;
	}
	public String getCode()
	{
		return code;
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
		private String DOCID;
		private String LicensePlate;
		private String Brand;
		private String Address;
		private String Image;
		public void setDOCID(String dOCID)
		{
			DOCID = dOCID;
		}
		public String getDOCID()
		{
			return DOCID;
		}
		public void setLicensePlate(String licensePlate)
		{
			LicensePlate = licensePlate;
		}
		public String getLicensePlate()
		{
			return LicensePlate;
		}
		public void setBrand(String brand)
		{
			Brand = brand;
		}
		public String getBrand()
		{
			return Brand;
		}
		public void setAddress(String address)
		{
			Address = address;
		}
		public String getAddress()
		{
			return Address;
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
    

}
