/*
 * Loads a keyword-filtered, paged list of parking spots from the web service, twelve per page, and
 * feeds them to the activity's list view through a CustomBaseAdapter. Two flags decide what each
 * reply does: while isRefreshing is set, the rows replace the list and a new adapter is installed;
 * while isLoadingMore is set, they are appended and the adapter is notified. Every reply is also
 * merged into the parking object, which detailInfo indexes by list position to open the detail
 * screen.
 */
package com.lorrodor.presenter.parkingLock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.lorrodor.bean.parkingLock.Parking;
import com.lorrodor.jiebonew.IParkingList;
import com.lorrodor.jiebonew.R;
import com.lorrodor.jiebonew.parkingLock.ParkingDetailActivity;
import com.lorrodor.model.IMyInfoEditModel;
import com.lorrodor.util.CustomBaseAdapter;
import com.lorrodor.util.UrlHelp;
import com.lorrodor.util.WSRequest;
import com.lorrodor.util.WebServiceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParkingListPresenter implements WebServiceHelp.WebServiceCallback {

    private IParkingList iParkingList;

    private IMyInfoEditModel iMyInfoEditModel;
    //用来更新listview
    private List<Map<String, Object>> arrayList;
    CustomBaseAdapter cbAdapter;
    String keyWords = ""; //用来刷新 上拉时
    int pageIndex = 1;
    int curCount = 0;
    int total = 0;
    /**
     * Holds every spot received since the last refresh, in the same order as the rows in
     * arrayList, so a list position maps to its spot.
     */
    Parking parking = new Parking();   //用来保存现在转来的所有数据
    //用户初始化 listView
    private String[] mapTitle = new String[]{"image", "title", "price"};
    private int[] viewId = new int[]{R.id.item_parkingSpaces_img, R.id.item_parkingSpaces_title, R.id.item_parkingSpaces_price};

    //用来保存当前的li状态 用来做 另外判断
    boolean isRefreshing = true;
    boolean isLoadingMore = false;


    Activity activity;
    WSRequest wsRequest;

    public ParkingListPresenter(Activity activity) {

        this.activity = activity;
        this.iParkingList = (IParkingList) activity;
        this.wsRequest = new WSRequest(activity);
    }


    public void refresh(String keyword) {

        // isRefreshing starts true, so this is ignored until the first reply has arrived; the
        // first page must be requested by calling getParkingList directly.
        if (!isRefreshing) {
            parking = new Parking();
            keyWords = keyword;
            isRefreshing = true;
            pageIndex = 1;
            getParkingList(keyword);
        }
    }

    public void loadMore() {

        curCount = iParkingList.getCurXListViewCount();
        if (!isLoadingMore) {

            // total is the record count from the last refresh reply; e.g. with 30 records and
            // pages of 12, further pages load at 12 and 24 shown rows and loading stops once 30
            // are shown.
            if (curCount < total) {

                isLoadingMore = true;
                pageIndex++;
                // Uses the keyword saved by refresh, not one passed to an earlier direct
                // getParkingList call.
                getParkingList(keyWords);
            }
        }
    }

    public void getParkingList(String keyword) {

        wsRequest.getParkingList(keyword, String.valueOf(pageIndex), "12", this);
    }

    @Override
    public void doWebServiceCallback(String methodName, String result, boolean flag) {
        if ("getParkingList".equals(methodName)) {

            Gson gson = new Gson();

            Parking tempParking = gson.fromJson(result, Parking.class);
            System.out.println("!!!"+tempParking.getListInfo().size());
            if (parking.getListInfo() == null) {

                parking = tempParking;
            } else {

                parking.getListInfo().addAll(tempParking.getListInfo());
            }

            //对数据进行处理 ；
            if (isRefreshing) {

                // arrayList starts null, so the first reply depends on isRefreshing being true to
                // create it before rows are added.
                arrayList = new ArrayList<Map<String, Object>>();
            }

            //动态加载消息
            for (int i = 0; i < tempParking.getListInfo().size(); i++) {

                HashMap<String, Object> tempHashMap = new HashMap<String, Object>();
                tempHashMap.put(mapTitle[0], UrlHelp.WEB_SERVICE_IP + tempParking.getListInfo().get(i).getImage());
                tempHashMap.put(mapTitle[1], tempParking.getListInfo().get(i).getName());
                tempHashMap.put(mapTitle[2], tempParking.getListInfo().get(i).getLockPrice() + "元/小时");
                arrayList.add(tempHashMap);
            }

            if (isRefreshing) {

                cbAdapter = new CustomBaseAdapter(R.layout.item_parking_spaces, viewId, mapTitle, arrayList, activity);
                // The record count is only read from refresh replies; appended pages leave total
                // unchanged.
                total = tempParking.getRecordCount();
                iParkingList.setListViewData(cbAdapter);
                isRefreshing = false;
            } else {

                isLoadingMore = false;
                iParkingList.finishLoadMore();
                cbAdapter.notifyDataSetChanged();
            }
        }
    }

    public void detailInfo(Activity context, int pos) {

        Intent intent = new Intent(context, ParkingDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("parkingInfo", parking.getListInfo().get(pos));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
