/*
 * Loads and shows one charging station. getIntentData stores the station code, and
 * getChargePileDetail requests that station with this presenter as the callback. The callback
 * parses the JSON and runs fillData. fillData stores the station's coordinates, sends the name,
 * address, price and pile count to the view, and builds one map per pile for a list. startNav
 * routes from the shared current location to the stored target, so it needs both a location and a
 * reply first.
 */
package com.lorrodor.presenter;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.lorrodor.bean.ChargingPileDetailInfoBean;
import com.lorrodor.jiebonew.IChargingPileNearbyDetailView;
import com.lorrodor.jiebonew.R;
import com.lorrodor.model.ChargingPileDetailModel;
import com.lorrodor.model.MainModel;
import com.lorrodor.util.NaviHelp;
import com.lorrodor.util.WSRequest;
import com.lorrodor.util.WebServiceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChargingPileDetailPresenter implements WebServiceHelp.WebServiceCallback {
    private IChargingPileNearbyDetailView iCPDView;
    private ChargingPileDetailModel cPDModel;
    /**
     * Keys of each pile map. They match viewId by position, so both arrays need the same order and
     * the same length of seven.
     */
    String[] mapTitle = new String[]{"pileName", "parkingNum", "power", "tv_eType", "parkingInfo", "pileType","iv_eType"};
    int[] viewId = new int[]{R.id.itemChargingPileDeatil_tv_pileName, R.id.itemChargingPileDeatil_tv_parkingNum, R.id.itemChargingPileDeatil_tv_power,
            R.id.itemChargingPileDeatil_tv_eType,R.id.itemChargingPileDeatil_tv_parkingInfo,R.id.itemChargingPileDeatil_tv_pileType,R.id.itemChargingPileDeatil_iv_eType};
    ChargingPileDetailInfoBean chargingPileDetailInfo;
    List<Map<String, Object>> arrayList;
    WSRequest wsRequest;
    NaviHelp naviHelp;

    public ChargingPileDetailPresenter(Activity view) {
        iCPDView = (IChargingPileNearbyDetailView) view;
        cPDModel = new ChargingPileDetailModel();
        wsRequest = new WSRequest(view);
        naviHelp = new NaviHelp(view);
        // Navigation is set up at construction, before startNav can plan a route.
        naviHelp.naviInit();
    }

    public void getChargePileDetail() {
        // Until getIntentData runs, the model's code is the empty string.
        wsRequest.getchargePileDetailInfo(cPDModel.getStaCode(), this);
    }

    public void getIntentData(Intent intent){
        String staCode = intent.getStringExtra("staCode");
        cPDModel.setStaCode(staCode);
    }
    public void startNav() {
        // Requires MainModel.bdLocation to be set, since its coordinates are read directly. The
        // target stays null until fillData has stored one.
        LatLng cpLatLng = new LatLng(MainModel.bdLocation.getLatitude(), MainModel.bdLocation.getLongitude());
        naviHelp.routeplanToNavi(cpLatLng, cPDModel.getTargetLoc());//发起导航
    }
    private void fillData() {
        // A missing result value only shows a toast, leaving the target location and the list as
        // they were.
        if(chargingPileDetailInfo.getResultValue() == null)
            iCPDView.toastNullData();
        else {
            // Latitude and longitude arrive as strings and are parsed here; a non-numeric value
            // throws NumberFormatException.
            cPDModel.setTargetLoc(new LatLng(Double.valueOf(chargingPileDetailInfo.getResultValue().getLat()), Double.valueOf(chargingPileDetailInfo.getResultValue().getLng())));
            // The total adds the AC and DC available counts, both parsed from strings; for
            // example, 3 and 2 give 5.
            int count = Integer.valueOf(chargingPileDetailInfo.getResultValue().getAcableNum())
                    + Integer.valueOf(chargingPileDetailInfo.getResultValue().getDcableNum());
            iCPDView.setStaName(chargingPileDetailInfo.getResultValue().getStaName());
            iCPDView.setAddress(chargingPileDetailInfo.getResultValue().getStaAddress());
            iCPDView.setUnitPrice(chargingPileDetailInfo.getResultValue().getPrice() + "/度");
            iCPDView.setCount(String.valueOf(count));
            // Each reply builds a new list that replaces the previous one.
            arrayList = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < chargingPileDetailInfo.getResultValue().getPileList().size(); i++) {
                HashMap<String, Object> tempHashMap = new HashMap<String, Object>();
                String pileType = chargingPileDetailInfo.getResultValue().getPileList().get(i).getPileType();
                tempHashMap.put(mapTitle[0], chargingPileDetailInfo.getResultValue().getPileList().get(i).getPileName());
                // Display values carry Chinese labels; for example, pile code A1 becomes 车位号:A1
                // and power 7 becomes 使用功率:7kw.
                tempHashMap.put(mapTitle[1], "车位号:"+chargingPileDetailInfo.getResultValue().getPileList().get(i).getPileCode());
                tempHashMap.put(mapTitle[2], "使用功率:"+chargingPileDetailInfo.getResultValue().getPileList().get(i).getPower()+"kw");
                tempHashMap.put(mapTitle[3], pileType);
                tempHashMap.put(mapTitle[4], "车位信息:"+chargingPileDetailInfo.getResultValue().getPileList().get(i).getPileState());
                tempHashMap.put(mapTitle[5], "暂无该信息");
                // Only pile types containing 直流 get the icon entry; other piles have no value
                // under iv_eType.
                if (pileType.contains("直流"))
                    tempHashMap.put(mapTitle[6], R.drawable.ico_plug_14);
                arrayList.add(tempHashMap);
            }
            iCPDView.setList(arrayList, mapTitle, viewId);
        }
    }

    @Override
    public void doWebServiceCallback(String methodName, String result, boolean isSuccess) {
        Gson gson = new Gson();
        // Parses the result without checking isSuccess or the method name, then overwrites the
        // previous station data.
        chargingPileDetailInfo = gson.fromJson(result,ChargingPileDetailInfoBean.class);
        fillData();
    }

}
