/*
 * Extends JsonStatus with a single newVersion string and its plain accessors.
 */
package com.lorrodor.bean;

public class NewVersion extends JsonStatus {

	private String newVersion;

	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}

	public String getNewVersion() {
		return newVersion;
	}
	
}
