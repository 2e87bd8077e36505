/*
 * Tracks paging state: a page number that starts at 0 and a flag for whether the last page was
 * reached.
 */
package com.lorrodor.model;

public class FuelStationListModel {
	int page_num = 0;
	boolean isLastPage = false;

	public int getPage_num() {
		return page_num;
	}

	public void setPage_num(int page_num) {
		this.page_num = page_num;
	}

	public boolean isLastPage() {
		return isLastPage;
	}

	public void setLastPage(boolean isLastPage) {
		this.isLastPage = isLastPage;
	}
	
	
}
