/*
 * A page of reservations: total, with a setter, and a list of LockList entries that expose only
 * getters, each carrying lockID, lockKey, lockMac, image, park name, unit price as a string and
 * isPay.
 */
package com.lorrodor.bean.parkingLock;

import java.util.List;

/**
 * 我预约的地锁: total 为总条数, lockList 为本页记录(isPay: 0 已预约, 1 使用中, 2 已结束)
 */
public class ReservationLockList {
	private int total;

	private List<LockList> lockList;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<LockList> getLockList() {
		return lockList;
	}

	public void setLockList(List<LockList> lockList) {
		this.lockList = lockList;
	}

	public static class LockList {
		private String lockID;

		private String lockKey;

		private String lockMac;

		/**
		 * An int, unlike the string codes elsewhere in these models, so compare it with numbers,
		 * not strings.
		 */
		private int isPay;

		private String image;

		private String parkName;

		private String unitPrice;

		public String getLockID() {
			return lockID;
		}

		public String getLockKey() {
			return lockKey;
		}

		public String getLockMac() {
			return lockMac;
		}

		public int getIsPay() {
			return isPay;
		}

		public String getImage() {
			return image;
		}

		public String getParkName() {
			return parkName;
		}

		public String getUnitPrice() {
			return unitPrice;
		}
	}
}
