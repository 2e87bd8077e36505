/*
 * Serializable holder for a parking-lock list response: a code string, a content string, a record
 * count, and a list of ListInfo rows. Each row describes one lock with an id, name, lock price,
 * lock count, unit price and image, all stored as strings. The class only stores and returns these
 * values. It does no parsing or validation, so any field that was never set reads as null, or 0
 * for the count.
 */
package com.lorrodor.bean.parkingLock;

import java.io.Serializable;
import java.util.List;

public class Parking implements Serializable {
	private String code;

	private String content;

	/**
	 * Kept separately from listInfo. Nothing here keeps it equal to the list's size.
	 */
	private int recordCount;

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	public int getRecordCount() {
		return this.recordCount;
	}

	/**
	 * ListInfo is a non-static inner class, so a row can only be created through an existing
	 * Parking instance (parking.new ListInfo()). The setter stores the caller's list reference as
	 * given.
	 */
	private List<ListInfo> listInfo;

	public void setListInfo(List<ListInfo> listInfo) {
		this.listInfo = listInfo;
	}

	public List<ListInfo> getListInfo() {
		return this.listInfo;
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

	/**
	 * 车位锁内部类
	 * 
	 * **/
	public class  ListInfo implements Serializable {
		private String docid;

		private String name;

		/**
		 * Prices and the count are raw strings. Callers must parse them before doing any
		 * arithmetic.
		 */
		private String lockPrice;

		private String lockCount;

		private String unitPrice;
		
		private String image;

		public void setDocid(String docid) {
			this.docid = docid;
		}

		public String getDocid() {
			return this.docid;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return this.name;
		}

		public void setLockPrice(String lockPrice) {
			this.lockPrice = lockPrice;
		}

		public String getLockPrice() {
			return this.lockPrice;
		}

		public void setLockCount(String lockCount) {
			this.lockCount = lockCount;
		}

		public String getLockCount() {
			return this.lockCount;
		}

		public void setUnitPrice(String unitPrice) {
			this.unitPrice = unitPrice;
		}

		public String getUnitPrice() {
			return this.unitPrice;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getImage() {
			return this.image;
		}
	}
}
