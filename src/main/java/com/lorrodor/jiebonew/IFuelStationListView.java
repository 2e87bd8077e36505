/*
 * Fuel-station search list contract: rows arrive as maps with from and to arrays, plus toasts for
 * page bounds and missing location.
 */
package com.lorrodor.jiebonew;

import java.util.List;
import java.util.Map;

public interface IFuelStationListView {
    public void setSearchListView(List<Map<String, Object>> fuelStationList, String[] from, int[] to);
    public void toastFirstPage();
    public void toastLastPage();
    public void toastLocationNull();
}
