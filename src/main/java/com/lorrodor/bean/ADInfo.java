/*
 * Holds one URL string, read and replaced through its getter and setter.
 */
package com.lorrodor.bean;

/**
 * 轮播中的一条广告: 图片地址
 */
public class ADInfo {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
