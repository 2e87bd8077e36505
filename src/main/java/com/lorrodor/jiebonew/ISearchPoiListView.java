/*
 * POI search list contract: fills rows from maps, shows messages, reports navigation failure.
 */
package com.lorrodor.jiebonew;

import java.util.List;
import java.util.Map;

public interface ISearchPoiListView {
    void navFaild();
    void setListView(List<Map<String, Object>> data, String[] from, int[] to);
    void toast(String msg);
}
