/*
 * Parking-record list contract: rows arrive with from/to arrays, a count and a refresh flag; it
 * binds item text and cancel-reservation views and handles null data.
 */
package com.lorrodor.jiebonew;

import android.view.View;

import java.util.List;
import java.util.Map;

public interface IParkRecordView {
    void setItemText(View view);

    void setCancelReservation(View view, Map<String, Object> mData);

    void setParkRecordListView(List<Map<String, Object>> parkRecordList, String[] from, int[] to, int listCount, boolean isRefresh);

    void dataNull();
}
