/*
 * Holds three strings, code, docid and payorderid, each with a getter and setter that pass the
 * value through. Each one is null until it is set.
 */
package com.lorrodor.bean;

public class JsonCode
{
  private String code;
  	private String docid;
    private String payorderid;
  

	public String getPayorderid() {
		return payorderid;
	}

	public void setPayorderid(String payorderid) {
		this.payorderid = payorderid;
	}

	public String getCode()
    {
        return code;
    }
    
    public void setCode(String code)
    {
        this.code = code;
    }

	public String getDocid() {
		return docid;
	}

	public void setDocid(String docid) {
		this.docid = docid;
	}
 
    
}
