/*
 * Loads charging stations for MainModel.tarCity, shows them as a list, sorts them and handles
 * clicks. getChargeingPileList requests up to 100 entries of page 1 with this presenter as the
 * callback. fillData turns each parsed station into a map of display strings plus the hidden keys
 * lng, lat, staCode, distance and staType. The list is sorted by distance when it arrives, and
 * sort reorders the same list. onItemClick reads entries by position, so the shown order must
 * match arrayList.
 */
package com.lorrodor.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.google.gson.Gson;
import com.lorrodor.bean.ChargingPileListInfoBean;
import com.lorrodor.jiebonew.IChargeingPileNearbyView;
import com.lorrodor.jiebonew.R;
import com.lorrodor.model.InformationListBean;
import com.lorrodor.model.MainModel;
import com.lorrodor.util.NaviHelp;
import com.lorrodor.util.Utils;
import com.lorrodor.util.WSRequest;
import com.lorrodor.util.WebServiceHelp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChargingPileNearbyPresenter implements WebServiceHelp.WebServiceCallback,
        AdapterView.OnItemClickListener {
    private IChargeingPileNearbyView iChargeingPileNearbyView;
    private InformationListBean mainBean;
    /**
     * Display keys matched by position to viewId. mapTitle[1] also serves as the price key in the
     * comparator.
     */
    String[] mapTitle = new String[]{"locName", "unitPrice", "DC", "AC", "address"};
    int[] viewId = new int[]{R.id.itemchargingPileList_tv_locName, R.id.itemchargingPileList_tv_unitPrice, R.id.itemchargingPileList_tv_DC,
            R.id.itemchargingPileList_tv_AC, R.id.itemchargingPileList_tv_address};
    List<Map<String, Object>> arrayList;
    WSRequest wsRequest;
    /**
     * Both comparators are the same class; the type string passed at construction selects distance
     * or price ordering.
     */
    PriceAndDistanceComparator priceComparator;
    PriceAndDistanceComparator distanceComparator;
    NaviHelp naviHelp;
    ChargingPileListInfoBean chargingPileListBean;

    public ChargingPileNearbyPresenter(Activity activity) {
        iChargeingPileNearbyView = (IChargeingPileNearbyView) activity;
        mainBean = new InformationListBean();
        wsRequest = new WSRequest(activity);
        priceComparator = new PriceAndDistanceComparator("价格");
        distanceComparator = new PriceAndDistanceComparator("距离");
        naviHelp = new NaviHelp(activity);
        // Navigation is set up only when the Baidu navigator is not yet set up.
        if (!BaiduNaviManager.isNaviInited())
            naviHelp.naviInit();
    }

    public void getChargeingPileList() {
        // An empty target city, its initial value, reports a location failure instead of sending a
        // request.
        if ("".equals(MainModel.tarCity)) {
            iChargeingPileNearbyView.locationFailed();
        } else
            wsRequest.getChargePileListInfo(MainModel.tarCity, 1, 100, this);
    }

    public void sort(String type) {
        // Before any reply, or with an empty list, sort returns without refreshing the view.
        if (arrayList == null || arrayList.size() == 0)
            return;
        else {
            if ("距离".equals(type)) {
                Collections.sort(arrayList, distanceComparator);
                iChargeingPileNearbyView.showList(arrayList, mapTitle, viewId);
            } else {
                // Any type other than 距离 sorts by price.
                Collections.sort(arrayList, priceComparator);
                iChargeingPileNearbyView.showList(arrayList, mapTitle, viewId);
            }
        }
    }

    private void fillData() {
        // The list is replaced before the code check, so a failed reply leaves an empty list for
        // sort and for clicks.
        arrayList = new ArrayList<Map<String, Object>>();
        // Only the code string 0 counts as success; any other code shows the empty-data view.
        if (!"0".equals(chargingPileListBean.getCode())) {
            iChargeingPileNearbyView.emptyData();
        } else {
            for (int i = 0; i < chargingPileListBean.getList().size(); i++) {
                HashMap<String, Object> tempHashMap = new HashMap<String, Object>();
                double distance = 0;
                String lat = chargingPileListBean.getList().get(i).getLat();
                String lng = chargingPileListBean.getList().get(i).getLng();
                // With no known location, every distance stays 0. The stable Collections.sort then
                // keeps the server's order.
                if (MainModel.bdLocation != null)
                    distance = Utils.DistanceOfTwoPoints(Double
                                    .valueOf(lat), Double.valueOf(lng),
                            MainModel.bdLocation.getLatitude(), MainModel.bdLocation
                                    .getLongitude());
                tempHashMap.put("lng", lng);
                tempHashMap.put("lat", lat);
                tempHashMap.put("staCode", chargingPileListBean.getList().get(i).getStaCode());
                tempHashMap.put("distance", distance);
                tempHashMap.put("staType", chargingPileListBean.getList().get(i).getStaType());
                tempHashMap.put(mapTitle[0], chargingPileListBean.getList().get(i).getStaName());
                // The price is stored as text with /度 appended, and the comparator splits on / to
                // recover the number.
                tempHashMap.put(mapTitle[1], chargingPileListBean.getList().get(i).getPrice() + "/度");
                tempHashMap.put(mapTitle[2], "直流可用:" + chargingPileListBean.getList().get(i).getDcableNum());
                tempHashMap.put(mapTitle[3], "交流可用:" + chargingPileListBean.getList().get(i).getAcableNum());
                tempHashMap.put(mapTitle[4], chargingPileListBean.getList().get(i).getStaAddress());

                arrayList.add(tempHashMap);
            }
            Collections.sort(arrayList, distanceComparator);
            iChargeingPileNearbyView.showList(arrayList, mapTitle, viewId);
        }
    }

    @Override
    public void doWebServiceCallback(String method, String json, boolean isSuccess) {
        Gson gson = new Gson();
        chargingPileListBean = gson.fromJson(json, ChargingPileListInfoBean.class);
        fillData();
    }

    class PriceAndDistanceComparator implements Comparator<Map<String, Object>> {
        String type;

        public PriceAndDistanceComparator(String type) {
            this.type = type;
        }

        @Override
        public final int compare(Map<String, Object> a, Map<String, Object> b) {
            // The price comparison reads the unitPrice display string; the distance branch
            // switches to the hidden distance key.
            String tempMapTitle = mapTitle[1];
            int result = 0;
            if ("距离".equals(type)) {
                tempMapTitle = "distance";
                double tempA = Double.valueOf(a.get(tempMapTitle).toString());
                double tempB = Double.valueOf(b.get(tempMapTitle).toString());
                // Ascending order, so nearer stations come first.
                result = tempA > tempB ? 1 : (tempA == tempB ? 0 : -1);
            } else {
                String strPrice1 = a.get(tempMapTitle).toString().split("/")[0];
                String strPrice2 = b.get(tempMapTitle).toString().split("/")[0];
                System.out.println("strPrice1:" + strPrice1 + "strPrice2:"
                        + strPrice2);
                // An empty price sorts before every price.
                if ("".equals(strPrice1) || "".equals(strPrice2))
                    result = "".equals(strPrice2) ? ("".equals(strPrice1) ? 0 : 1) : -1;
                else {
                    // A price range compares by its lower bound; for example, 1.2-1.8/度 becomes
                    // 1.2-1.8 after the / split, then 1.2.
                    if (strPrice1.contains("-"))
                        strPrice1 = strPrice1.split("-")[0];
                    if (strPrice2.contains("-"))
                        strPrice2 = strPrice2.split("-")[0];
                    // A price that is still not numeric after the splits throws
                    // NumberFormatException, which stops Collections.sort.
                    Double price1 = Double.valueOf(strPrice1);
                    Double price2 = Double.valueOf(strPrice2);
                    result = price1.doubleValue() > price2.doubleValue() ? 1 : (price1.doubleValue() == price2.doubleValue() ? 0 : -1);
                }
            }
            return result;
        }
    }

    public void startNav(String lng, String lat) {
        // Starts from the shared current location and requires MainModel.bdLocation to be set. The
        // target is built from the clicked item's strings, with latitude passed first to LatLng.
        LatLng cpLatLng = new LatLng(MainModel.bdLocation.getLatitude(), MainModel.bdLocation.getLongitude());
        LatLng targetLoc = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
        System.out.println("当前位置" + cpLatLng + "目标位置" + targetLoc);
        naviHelp.routeplanToNavi(cpLatLng, targetLoc);//发起导航
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the hidden keys that fillData stored, so position must index the current, possibly
        // re-sorted, arrayList.
        String staType = arrayList.get(position).get("staType").toString();
        String lng = arrayList.get(position).get("lng").toString();
        String lat = arrayList.get(position).get("lat").toString();
        String staCode = arrayList.get(position).get("staCode").toString();
        // Stations of type 其他 go straight to navigation with their coordinates. Every other type
        // opens the detail view with its station code.
        if ("其他".equals(staType))
            iChargeingPileNearbyView.navigation(lng, lat);
        else {
            iChargeingPileNearbyView.onItemClick(staCode);
        }
    }
}
