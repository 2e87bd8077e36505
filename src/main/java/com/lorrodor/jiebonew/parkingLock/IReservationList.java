/*
 * View contract letting a presenter install the list adapter, end load-more and read the row
 * count.
 */
package com.lorrodor.jiebonew.parkingLock;

import com.lorrodor.util.CustomBaseAdapter;

public interface IReservationList {
    void setListViewData(CustomBaseAdapter cbAdapter);

    void finishLoadMore();

    int getCurXListViewCount();
}
