package com.lorrodor.jiebonew;

import java.util.List;
import java.util.Map;

/**
 * Car list screen; a tap reports the chosen car's id.
 */
public interface IMyCarsView {
    void setCarListView(List<Map<String, Object>> carList, String[] from, int[] to);
    void onItemClick(String carId);
}
