/*
 * Map search contract: fills rows from maps, shows speech text, handles no data, and reports a
 * chosen lat, lng and address.
 */
package com.lorrodor.jiebonew;

import java.util.List;
import java.util.Map;

public interface IMapSearchView {
    void setSearchListView(List<Map<String, Object>> listMapData, String[] from, int[] to);
    void showSpeechText(String text);
    void noData();
    void onItemClick(String lat, String lng, String address);
}
