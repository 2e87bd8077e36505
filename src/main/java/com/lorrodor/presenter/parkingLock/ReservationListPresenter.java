/*
 * Lists the current user's parking lock reservations from the web service in pages of twelve and
 * opens the lock screen for a chosen one. It follows a refresh and load-more cycle: isRefreshing
 * makes a reply rebuild the rows and install a new adapter, while isLoadingMore makes it append
 * and notify. Each reply is also merged into reservationLockList, so positions in the list view
 * map to reservation records.
 */
package com.lorrodor.presenter.parkingLock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorrodor.bean.parkingLock.ParkingLockInfo;
import com.lorrodor.bean.parkingLock.ReservationLockList;
import com.lorrodor.jiebonew.R;
import com.lorrodor.jiebonew.parkingLock.IReservationList;
import com.lorrodor.jiebonew.parkingLock.ParkingLockActivity;
import com.lorrodor.util.CustomBaseAdapter;
import com.lorrodor.util.UrlHelp;
import com.lorrodor.util.UserInfo;
import com.lorrodor.util.WSRequest;
import com.lorrodor.util.WebServiceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReservationListPresenter implements WebServiceHelp.WebServiceCallback {

    //用来更新listview
    private List<Map<String, Object>> arrayList;
    CustomBaseAdapter cbAdapter;
    //用户初始化 listView
    private String[] mapTitle = new String[]{"image", "title", "price"};
    private int[] viewId = new int[]{R.id.item_parkingSpaces_img, R.id.item_parkingSpaces_title, R.id.item_parkingSpaces_price};

    int pageIndex = 1; //当前第几页 只需要在判断时对其 自增 自减即可
    int curCount = 0;   //目前列表中有多少个
    int total = 0;  //显示的一共有多少个
    //数据来源，
    ReservationLockList reservationLockList = new ReservationLockList();    //所有的预约记录

    boolean isRefreshing = true;
    boolean isLoadingMore = false;

    Activity activity;

    WSRequest wsRequest;
    IReservationList iReservationList;

    public ReservationListPresenter(Activity activity) {

        this.activity = activity;
        // The activity must implement IReservationList, or this cast fails at construction.
        iReservationList = (IReservationList) activity;
        wsRequest = new WSRequest(activity);
    }
    /**
     * 获取数据信息 并进行显示
     */
    public void getReservationList() {

        // Sends the page held in pageIndex; refresh resets it to 1 and loadMore raises it before
        // calling here.
        wsRequest.getReservationLock(UserInfo.userId, String.valueOf(pageIndex), "12", this);
    }

    public void refresh() {

        // Because isRefreshing starts true, refresh does nothing until the first reply, so the
        // first page has to come from a direct getReservationList call.
        if (!isRefreshing){

            reservationLockList = new ReservationLockList();    //所有的预约记录
            isRefreshing = true;
            pageIndex = 1;
            getReservationList();
        }
    }

    public void loadMore() {
        curCount = iReservationList.getCurXListViewCount();
        //如果正在刷新按钮 却按了刷新
        if (!isLoadingMore) {

            // curCount comes from the view's row count and total from the last refresh reply; with
            // a total of 20, one extra page loads at 12 rows and none once all 20 show.
            if (curCount < total) {

                isLoadingMore = true;
                pageIndex++;
                System.out.println("当前第"+ pageIndex +"页");
                getReservationList();
            }
        }
    }

    @Override
    public void doWebServiceCallback(String methodName, String result, boolean flag) {
        if ("getReservationLock".equals(methodName)) {

            Gson gson = new Gson();
            ReservationLockList tempReservationLockList = gson.fromJson(result, ReservationLockList.class);
            // With no records held yet, the reply object is kept whole; later pages only add their
            // records.
            if (reservationLockList.getLockList() == null) {

                reservationLockList = tempReservationLockList;
            } else {

                reservationLockList.getLockList().addAll(tempReservationLockList.getLockList());
            }

            //对数据进行处理 ；
            if (isRefreshing) {

                arrayList = new ArrayList<Map<String, Object>>();
            }
            System.out.println("执行了");
            //动态加载消息
            for (int i = 0; i < tempReservationLockList.getLockList().size(); i++) {

                System.out.println("执行"+i);
                HashMap<String, Object> tempHashMap = new HashMap<String, Object>();
                tempHashMap.put(mapTitle[0], UrlHelp.WEB_SERVICE_IP + tempReservationLockList.getLockList().get(i).getImage());
                tempHashMap.put(mapTitle[1], tempReservationLockList.getLockList().get(i).getParkName());
                tempHashMap.put(mapTitle[2], tempReservationLockList.getLockList().get(i).getUnitPrice() + "元/小时");
                arrayList.add(tempHashMap);
            }

            if (isRefreshing) {

                // total is only taken from refresh replies, so pages appended later do not change
                // it.
                total = tempReservationLockList.getTotal();
                cbAdapter = new CustomBaseAdapter(R.layout.item_parking_spaces, viewId, mapTitle, arrayList, activity);
                iReservationList.setListViewData(cbAdapter);
                isRefreshing = false;
            } else {

                isLoadingMore = false;
                iReservationList.finishLoadMore();
                cbAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * pos must index reservationLockList's records, which match the rows shown because both grow
     * from the same replies in the same order.
     */
    public void detailInfo(Activity context, int pos) {

        ParkingLockInfo parkingLockInfo = new ParkingLockInfo();
        // Only the lock's id, key and MAC are copied into the ParkingLockInfo handed to the lock
        // screen.
        parkingLockInfo.setDocid(reservationLockList.getLockList().get(pos).getLockID());
        parkingLockInfo.setLockKey(reservationLockList.getLockList().get(pos).getLockKey());
        parkingLockInfo.setLockMac(reservationLockList.getLockList().get(pos).getLockMac());
        int isPay = reservationLockList.getLockList().get(pos).getIsPay();

        System.out.println(pos+"isPay:" + isPay);

        //只有状态为0或1时才能进入车位锁页面
        if(isPay == 0 || isPay == 1){

            Intent intent = new Intent(context, ParkingLockActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("parkingLockInfo", parkingLockInfo);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }else{

            // The toast uses the presenter's own activity, not the context argument that starts
            // the lock screen.
            Toast toast = Toast.makeText(activity,"您的此次停车已经结束",Toast.LENGTH_SHORT);
            toast.show();
        }

    }
}
