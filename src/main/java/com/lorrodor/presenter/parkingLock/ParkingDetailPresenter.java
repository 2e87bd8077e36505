/*
 * Shows one parking spot passed in through an Intent and asks the web service for a lock
 * assignment for it, reporting the parsed reply back to the hosting activity through
 * IParkingDetail. parseData must run before getParkingLockInfo, because the request reads the
 * docid of the spot that parseData stores.
 */
package com.lorrodor.presenter.parkingLock;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.lorrodor.bean.parkingLock.Parking;
import com.lorrodor.bean.parkingLock.ParkingLockInfo;
import com.lorrodor.jiebonew.parkingLock.IParkingDetail;
import com.lorrodor.util.WSRequest;
import com.lorrodor.util.WebServiceHelp;

public class ParkingDetailPresenter implements WebServiceHelp.WebServiceCallback {

    String loadingMessage = "系统正在为您分配车位锁...";

    WSRequest wsRequest;
    IParkingDetail iParkingDetail;
    Parking.ListInfo parkingInfo;

    public ParkingDetailPresenter(Activity activity) {

        // The activity must implement IParkingDetail; otherwise this cast throws
        // ClassCastException at construction.
        this.iParkingDetail = (IParkingDetail) activity;
        this.wsRequest = new WSRequest(activity);
    }

    public void parseData(Intent intent) {
        parkingInfo = (Parking.ListInfo) intent.getExtras().getSerializable("parkingInfo");

        iParkingDetail.initData(parkingInfo);
    }

    /**
     * 获取锁用来分配锁码
     */
    public void getParkingLockInfo() {

        wsRequest.getParkingLockInfo(parkingInfo.getDocid(), loadingMessage, this);
    }

    @Override
    public void doWebServiceCallback(String methodName, String result, boolean flag) {

        if ("getLockCode".equals(methodName)) {

            Gson gson = new Gson();
            ParkingLockInfo parkingLockInfo = gson.fromJson(result, ParkingLockInfo.class);
            // A code of "0" counts as success; any other code hands the server's content text to
            // the error path.
            if ("0".equals(parkingLockInfo.getCode())) {

                iParkingDetail.requestSuccess(parkingLockInfo);
            } else {

                iParkingDetail.requestError(parkingLockInfo.getContent());
            }
        }
    }
}
