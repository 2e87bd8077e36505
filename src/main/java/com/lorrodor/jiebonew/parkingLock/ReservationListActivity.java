/*
 * Shows the user's reserved locks in a pull-to-refresh, paged list backed by
 * ReservationListPresenter. The presenter supplies the adapter and is asked to refresh, page or
 * open a tapped item.
 */
package com.lorrodor.jiebonew.parkingLock;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorrodor.jiebonew.BaseActivity;
import com.lorrodor.jiebonew.R;
import com.lorrodor.presenter.parkingLock.ReservationListPresenter;
import com.lorrodor.util.CustomBaseAdapter;
import com.lorrodor.utilview.XListView;

public class ReservationListActivity extends BaseActivity implements IReservationList,
        XListView.IXListViewListener {

    XListView xListView;
    ReservationListPresenter reservationListPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_list);

        init();
    }

    private void init() {
        initPublicHead("我预约的地锁");
        reservationListPresenter = new ReservationListPresenter(this);

        reservationListPresenter.getReservationList();

        initControls();
    }


    private void initControls() {

        xListView = (XListView) findViewById(R.id.reservationList_xlistView);

        xListView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        reservationListPresenter.refresh();
    }

    @Override
    public void onLoadMore() {
        reservationListPresenter.loadMore();
    }

    @Override
    public void setListViewData(CustomBaseAdapter cbAdapter) {
        // Ends any pull-to-refresh in progress before the new adapter replaces the old one.
        xListView.finishRefresh();
        xListView.setAdapter(cbAdapter);
        xListView.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void finishLoadMore() {
        xListView.finishLoadMore();
    }

    /**
     * One less than the row count, matching the position - 1 offset used on item clicks; 8 rows
     * report 7.
     */
    @Override
    public int getCurXListViewCount() {
        return xListView.getCount() - 1;
    }


    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parentView, View view,
                                int position, long id) {

            // Only this list's clicks are handled; list position 1 is item 0 for the presenter.
            if (xListView == parentView) {
                // 计算点击的是哪个ListView的哪一行
                reservationListPresenter.detailInfo(ReservationListActivity.this, position - 1);
            }
        }
    };

    /**
     * onResume also runs right after onCreate, so the first display loads through
     * getReservationList and then refreshes; coming back from another screen reloads the list.
     */
    @Override
    protected void onResume() {
        super.onResume();


        onRefresh();
    }
}
