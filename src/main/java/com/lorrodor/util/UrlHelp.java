package com.lorrodor.util;

/**
 * Addresses of the company's web service. The base comes from the system property
 * "jiebonew.webservice" and ends with a slash.
 */
public class UrlHelp {

	public static final String WEB_SERVICE_IP = System.getProperty("jiebonew.webservice", "http://127.0.0.1:8088/");

	/** The merchant page the bank's payment returns to. */
	public static final String ZS_SERVICE = WEB_SERVICE_IP + "zspay/notify.aspx";

	/** The images of the more-find carousel. */
	public static final String[] imageUrls = { WEB_SERVICE_IP + "images/ad1.png", WEB_SERVICE_IP + "images/ad2.png",
			WEB_SERVICE_IP + "images/ad3.png" };
}
