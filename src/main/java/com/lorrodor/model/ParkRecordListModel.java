/*
 * Mutable paging state with only Java's defaults: pageIndex and pageSize start at 0, status at
 * null and refresh at false until a caller sets them.
 */
package com.lorrodor.model;

/**
 * 停车记录列表的分页状态: 当前页, 每页条数, 订单状态(1 进行中, 2 已结束), 是否为刷新
 */
public class ParkRecordListModel {
	private int pageIndex;
	private int pageSize;
	private String status;
	private boolean refresh;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isRefresh() {
		return refresh;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}
}
