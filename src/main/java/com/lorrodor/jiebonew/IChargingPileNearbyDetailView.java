/*
 * Callbacks that fill a charging-station detail screen with its name, address, count, unit price
 * and a row list, or report missing data.
 */
package com.lorrodor.jiebonew;

import java.util.List;
import java.util.Map;

public interface IChargingPileNearbyDetailView {
	public void setStaName(String staName);
	public void setAddress(String address);
	public void setCount(String count);
	public void setUnitPrice(String unitPrice);
	@SuppressWarnings("unchecked")
	public void setList(List<Map<String,Object>> dataList,String[] mapTitle,int[] viewId);
	public void toastNullData();
}
