/*
 * Callbacks to show a charging record list and to open one record by its code.
 */
package com.lorrodor.jiebonew;

import java.util.List;
import java.util.Map;

public interface IChargingPileRecordView {
	public void recordDetail(String code);
	@SuppressWarnings("unchecked")
	public void showList(List<Map<String,Object>> dataList,String[] mapTitle,int[] viewId);
}
