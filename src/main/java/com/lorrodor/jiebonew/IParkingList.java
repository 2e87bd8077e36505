/*
 * Paged list contract: reports its current count, takes a CustomBaseAdapter, ends load-more.
 */
package com.lorrodor.jiebonew;

import com.lorrodor.util.CustomBaseAdapter;

public interface IParkingList {
    int getCurXListViewCount();

    void setListViewData(CustomBaseAdapter adapter);

    void finishLoadMore();
}
