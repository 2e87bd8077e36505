/*
 * Shows the user's parking records in a paged list with two tabs. ParkRecordPresenter loads pages
 * with "refresh" or "nextPage". It answers through setParkRecordListView, which either builds a
 * new adapter or appends, or through dataNull, which shows the empty view. While each row is
 * bound, MyAdapter.convert reads the row's status and calls back into setItemText and
 * setCancelReservation. A cancel click sends that row's map back to the presenter.
 */
package com.lorrodor.jiebonew;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrodor.presenter.ParkRecordPresenter;
import com.lorrodor.util.CustomExpandableBaseAdapter;
import com.lorrodor.utilview.XListViewTest;

import java.util.List;
import java.util.Map;

/**
 * 我的停车记录
 */
public class ParkRecordActivity extends BaseActivity implements View.OnClickListener, IParkRecordView,
/**
 * ListView刷新
 */
XListViewTest.IXListViewListener{
    /* 左边按钮 */
    TextView tab_left;
    /* 右边按钮 */
    TextView tab_right;
    // 列表
    XListViewTest listView;
    /**
     * 没有停车订单
     */
    LinearLayout ll_none;
    /**车位适配器 */
    MyAdapter cbAdapter;
    /**
     * Created in init before the first load. The tab clicks, paging and cancel clicks all call it.
     */
    ParkRecordPresenter parkRecordPresenter;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_record);
        init();
    }

    private void init() {
        // The first load with "refresh" runs after initControls. Its setParkRecordListView
        // callback needs listView and ll_none bound.
        parkRecordPresenter=new ParkRecordPresenter(this);
        // 页面标题
        initPublicHead("停车记录");
        /* 获取控件对象 */
        initControls();
        // 请求网络
        parkRecordPresenter.getParkingOrderList("refresh");
     }

    /**
     * 初始化控件对象
     */
    private void initControls() {
        tab_left = (TextView) findViewById(R.id.parkingRecord_tv_tabLeft);
        tab_right = (TextView) findViewById(R.id.parkingRecord_tv_tabRight);
        tab_left.setOnClickListener(this);
        tab_right.setOnClickListener(this);
        // 无预约订单
        ll_none = (LinearLayout) findViewById(R.id.parkingRecord_ll_none);
        // Pull-down refresh is switched off just after this. The listener still receives the
        // list's load-more requests, which map to "nextPage".
        listView = (XListViewTest) findViewById(R.id.parkingRecord_listView);
        // 设置下拉
        listView.setPullRefreshEnable(false);
        // 设置上拉
        listView.setXListViewListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The tapped tab turns blue with a bottom border and the other goes back to grey on
            // white. The left tab sends status 1 to the presenter and the right tab sends status
            // 2.
            case R.id.parkingRecord_tv_tabLeft:
                tab_left.setTextColor(Color.parseColor("#3190e8"));
                tab_left.setBackgroundResource(R.drawable.border_bottom_blue);
                tab_right.setTextColor(Color.parseColor("#333333"));
                tab_right.setBackgroundColor(Color.parseColor("#ffffff"));
                parkRecordPresenter.switchStatus(1);
                break;
            case R.id.parkingRecord_tv_tabRight:
                tab_right.setTextColor(Color.parseColor("#3190e8"));
                tab_left.setTextColor(Color.parseColor("#333333"));
                tab_right.setBackgroundResource(R.drawable.border_bottom_blue);
                tab_left.setBackgroundColor(Color.parseColor("#ffffff"));
                parkRecordPresenter.switchStatus(2);
                break;
        }
    }
    @Override
    public void setParkRecordListView(List<Map<String, Object>> arrayList, String[] mapTitle, int[] viewId,int listCount,boolean isRefresh) {
        // A refresh replaces the adapter and makes the list visible. A non-refresh call needs an
        // earlier refresh to have set cbAdapter. notifyDataSetChanged only shows new rows if the
        // presenter appended to the same list object given at refresh.
        if(isRefresh){
            cbAdapter = new MyAdapter(R.layout.item_park_record, viewId, mapTitle, arrayList, this);
            listView.setAdapter(cbAdapter);
            listView.setLoadMore(this, true,listCount);
            listView.setVisibility(View.VISIBLE);
            ll_none.setVisibility(View.GONE);
        }else{
            listView.finishLoadMore();
            cbAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void dataNull() {
        // This hides the list and shows the empty view. The next refresh in setParkRecordListView
        // reverses it.
        listView.setVisibility(View.GONE);
        ll_none.setVisibility(View.VISIBLE);
    }
    @Override
    public void setItemText(View view) {
        // The price and date labels are renamed and the parking-time row is hidden. tv and ll are
        // reused as scratch fields.
        tv= (TextView) view.findViewById(R.id.item_myParkingOrder_parkingPriceName);
        tv.setText("预约定金");
        tv = (TextView) view.findViewById(R.id.item_myParkingOrder_parkingDateName);
        tv.setText("预约时间");
        ll = (LinearLayout) view.findViewById(R.id.item_myParkingOrder_ll_parkingTime);
        ll.setVisibility(View.GONE);
    }
    @Override
    public void setCancelReservation(View view, final Map<String, Object> map) {
        // The cancel row becomes visible, and its click hands this row's map to the presenter.
        ll = (LinearLayout) view.findViewById(R.id.item_myParkingOrder_cancel);
        ll.setVisibility(View.VISIBLE);
        ll.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                parkRecordPresenter.cancelReservation(map);
            }
        });
    }
    @Override
    public void onRefresh() {
        parkRecordPresenter.getParkingOrderList("refresh");
    }
    @Override
    public void onLoadingMore() {
        parkRecordPresenter.getParkingOrderList("nextPage");
    }
    /**
     * Adapter适配器
     */
     public class MyAdapter extends CustomExpandableBaseAdapter {
        // 适配数据
        List<Map<String, Object>> list;
        // ListMap中的Key
        String[] mapTitle;
    
        /**
         * MyAdapter 构造函数
         * @param layout
         *            返回页面布局
         * @param viewId
         *            控件id
         * @param mapTitle
         *            ListMap中的Key
         * @param list
         *            填充数据
         * @param context
         *            上下文
         */
        public MyAdapter(int layout, int[] viewId, String[] mapTitle, List<Map<String, Object>> list, Activity context) {
            super(layout, viewId, mapTitle, list, context);
            // These references are kept for convert. The adapter reads the same list the presenter
            // may later grow before notifyDataSetChanged.
            this.list = list;
            this.mapTitle = mapTitle;
        }
    
        @Override
        public void convert(View v, int position) {
            Map<String, Object> map= list.get(position);
            // The status comes from the key mapTitle[1]. "已预约" relabels the row and shows cancel,
            // "已取消" only relabels, and any other status leaves the row unchanged.
            String status=map.get(mapTitle[1]).toString();
            if("已预约".equals(status)||"已取消".equals(status)){
                setItemText(v);
                // 已预约
                if("已预约".equals(status)){
                    setCancelReservation(v,map);
                }
            }
            
        }
    }

}
