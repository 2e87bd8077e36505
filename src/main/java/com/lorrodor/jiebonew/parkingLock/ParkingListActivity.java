/*
 * Shows a searchable, pull-to-refresh, paged list of parking lots. A ParkingListPresenter does the
 * loading and hands back an adapter through setListViewData. XListView pull and scroll events
 * become refresh and loadMore calls, and item taps ask the presenter to open that lot's details.
 * The search text is kept in keyWords so that later refreshes repeat the same search.
 */
package com.lorrodor.jiebonew.parkingLock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorrodor.jiebonew.BaseActivity;
import com.lorrodor.jiebonew.IParkingList;
import com.lorrodor.jiebonew.R;
import com.lorrodor.presenter.parkingLock.ParkingListPresenter;
import com.lorrodor.util.CustomBaseAdapter;
import com.lorrodor.utilview.XListView;

public class ParkingListActivity extends BaseActivity implements IParkingList,
        XListView.IXListViewListener {

    ImageView img_search, img_headLeft, img_headRight;
    EditText et_searchKey;
    XListView xListView;

    ParkingListPresenter parkingListPresenter;
    /**
     * Last applied search text, reused by every pull-to-refresh; it changes only when the search
     * icon is tapped.
     */
    String keyWords = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_list);

        init();
    }

    private void init() {
        parkingListPresenter = new ParkingListPresenter(this);

        parkingListPresenter.getParkingList(keyWords);

        initControls();
    }

    private void initControls() {

        xListView = (XListView) findViewById(R.id.parkList_xlistView);
        img_search = (ImageView) findViewById(R.id.head_mid_search);
        img_headLeft = (ImageView) findViewById(R.id.head_iv_back);
        img_headRight = (ImageView) findViewById(R.id.head_right_search);
        et_searchKey = (EditText) findViewById(R.id.head_mid_searchKey);
        img_search.setOnClickListener(listener);
        img_headLeft.setOnClickListener(listener);
        img_headRight.setOnClickListener(listener);
        xListView.setXListViewListener(this);

    }

    /**
     * Each delivery ends any refresh in progress and swaps in the new adapter; the click listener
     * is reattached every time.
     */
    @Override
    public void setListViewData(CustomBaseAdapter cbAdapter) {
        xListView.finishRefresh();
        xListView.setAdapter(cbAdapter);
        xListView.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void finishLoadMore() {
        xListView.finishLoadMore();
    }

    /**
     * Subtracts one from the list's row count, the same one-row offset the item click applies; 11
     * rows report 10.
     */
    @Override
    public int getCurXListViewCount() {
        return xListView.getCount() - 1;
    }

    @Override
    public void onRefresh() {
        parkingListPresenter.refresh(keyWords);
    }

    /**
     * Unlike refresh, loadMore takes no keywords, so which search it pages through is left to the
     * presenter.
     */
    @Override
    public void onLoadMore() {
        parkingListPresenter.loadMore();
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.head_mid_search:
                    // Trimmed so surrounding spaces do not change the search; the kept text is
                    // what later refreshes reuse. A search starts the list anew from page 1.
                    keyWords = et_searchKey.getText().toString().trim();
                    parkingListPresenter.refresh(keyWords);
                    break;
                case R.id.head_iv_back:
                    finish();
                    break;
                case R.id.head_right_search:
                    Intent intent = new Intent(getApplicationContext(), ReservationListActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };


    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parentView, View view,
                                int position, long id) {

            // Only clicks from this list count; position 1 maps to item 0 in the presenter, so
            // position 5 opens item 4.
            if (xListView == parentView) {
                // 计算点击的是哪个ListView的哪一行
                parkingListPresenter.detailInfo(ParkingListActivity.this, position - 1);
            }
        }
    };
}
