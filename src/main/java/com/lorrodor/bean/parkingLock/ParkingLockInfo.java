/*
 * Serializable holder for one lock's id, MAC and key strings plus a code and a content string. It
 * has plain getters and setters with no defaults or checks, so unset fields read as null.
 */
package com.lorrodor.bean.parkingLock;

import java.io.Serializable;

public class ParkingLockInfo implements Serializable {
	private String docid;

	private String lockMac;

	private String lockKey;

	private String code;

	private String content;

	public void setDocid(String docid) {
		this.docid = docid;
	}

	public String getDocid() {
		return this.docid;
	}

	public void setLockMac(String lockMac) {
		this.lockMac = lockMac;
	}

	public String getLockMac() {
		return this.lockMac;
	}

	public void setLockKey(String lockKey) {
		this.lockKey = lockKey;
	}

	public String getLockKey() {
		return this.lockKey;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return this.code;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
	}
}
