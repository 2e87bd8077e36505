/*
 * Fetches a page of charge orders for the current user and turns each order into a row map for the
 * view's list. Tapping a row passes that order's serial number back to the view.
 * getChargeOrderList sends the request with this presenter as callback, and doWebServiceCallback
 * rebuilds arrayList and hands it to showList. onItemClick reads from that same arrayList, so
 * clicks depend on a successful response having arrived first.
 */
package com.lorrodor.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.lorrodor.bean.ChargingPileRecordBean;
import com.lorrodor.jiebonew.IChargingPileRecordView;
import com.lorrodor.jiebonew.R;
import com.lorrodor.model.ChargingPileRecordModel;
import com.lorrodor.util.UserInfo;
import com.lorrodor.util.WSRequest;
import com.lorrodor.util.WebServiceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChargingPileRecordPresenter implements WebServiceHelp.WebServiceCallback,
        AdapterView.OnItemClickListener {
    IChargingPileRecordView iCPRview;
    ChargingPileRecordModel cprModel;
    WSRequest wsRequest;

    public ChargingPileRecordPresenter(Activity activity) {
        iCPRview = (IChargingPileRecordView) activity;
        cprModel = new ChargingPileRecordModel();
        wsRequest = new WSRequest(activity);
    }

    /**
     * Requests the page at the model's pageIndex with a page size of "12"; the three empty strings
     * are passed to the request as they are.
     */
    public void getChargeOrderList() {
        wsRequest.getChargeOrderList(UserInfo.userId,
                "", "", "", cprModel.pageIndex, "12", this);

    }

    /**
     * Keys of each row map. showList receives these together with viewId, and index i of one array
     * pairs with index i of the other, so the two arrays must keep the same length and order.
     */
    String[] mapTitle = { "status", "carPlate", "startTime", "endTime",
            "serialNumber" };
    int[] viewId = { R.id.pileRecord_tv_status, R.id.pileRecord_tv_carPlate,
            R.id.pileRecord_tv_startTime, R.id.pileRecord_tv_endTime,
            R.id.pileRecord_tv_serialNumber };
    List<Map<String, Object>> arrayList;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The list position is one ahead of arrayList, so tapping position 1 opens the first
        // record.
        String chargeCode = arrayList.get(position - 1).get(mapTitle[4])
                .toString();
        // Stored serial numbers carry the "流水号" label added in doWebServiceCallback, and stripping
        // it here gives the bare code, so "流水号A1" becomes "A1".
        iCPRview.recordDetail(chargeCode.replace("流水号", ""));
    }

    @Override
    public void doWebServiceCallback(String method, String json,
            boolean isSuccess) {
        if ("SearchChargeOrder".equals(method)) {
            ChargingPileRecordBean cprBean = new Gson().fromJson(json,
                    ChargingPileRecordBean.class);
            // Only result code "0" refreshes the list; any other code, or any other method name,
            // leaves the previous rows in place.
            if ("0".equals(cprBean.getCode())) {
                // Each response builds a fresh list that replaces the old one rather than
                // appending to it, so the view shows just the latest page.
                arrayList = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < cprBean.getList().size(); i++) {
                    HashMap<String, Object> tempHashMap = new HashMap<String, Object>();
                    tempHashMap.put(mapTitle[0], cprBean.getList().get(i)
                            .getStatus());
                    tempHashMap.put(mapTitle[1], cprBean.getList().get(i)
                            .getCarLicense());
                    tempHashMap.put(mapTitle[2], "开始时间:"
                            + cprBean.getList().get(i).getStartTime());
                    tempHashMap.put(mapTitle[3], "结束时间:"
                            + cprBean.getList().get(i).getEndTime());
                    tempHashMap.put(mapTitle[4], "流水号"
                            + cprBean.getList().get(i).getChargeCode());
                    arrayList.add(tempHashMap);
                }
                iCPRview.showList(arrayList, mapTitle, viewId);
            }
        }

    }
}
