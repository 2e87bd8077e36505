/*
 * Lists fuel stations near the device by querying the Baidu place search API one page at a time,
 * and starts navigation to a tapped entry. prePage and nextPage move a zero-based page number kept
 * in the model, and getData builds the request from the shared location in MainModel.
 * doHttpCallback parses the reply and passes it to setData, which rebuilds arrayList, numbers the
 * rows and updates the last-page flag. startNav reads coordinates back from that same arrayList,
 * so a click position refers to the page last shown.
 */
package com.lorrodor.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.lorrodor.bean.BDLocationBean;
import com.lorrodor.jiebonew.IFuelStationListView;
import com.lorrodor.jiebonew.R;
import com.lorrodor.model.FuelStationListModel;
import com.lorrodor.model.MainModel;
import com.lorrodor.util.GetHttpJson;
import com.lorrodor.util.NaviHelp;
import com.lorrodor.util.WSRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FuelStationListPresenter implements GetHttpJson.HttpCallback,AdapterView.OnItemClickListener {
    private IFuelStationListView iFSLView;
    private FuelStationListModel fslModel;
    WSRequest wsRequest;
    private GetHttpJson getJson = new GetHttpJson();
    /**
     * mapTitle keys and viewId ids are paired by index: addrName fills the name view and address
     * fills the address view.
     */
    private String[] mapTitle = new String[]{"addrName", "address"};
    private int[] viewId = new int[]{R.id.item_fuelStation_tv_name, R.id.item_fuelStation_tv_address};
    /**
     * Holds only the current page's rows. It is replaced on every parsed search reply and read by
     * startNav.
     */
    List<Map<String, Object>> arrayList;
    private NaviHelp naviHelp;

    public FuelStationListPresenter(Activity activity) {
        iFSLView = (IFuelStationListView) activity;
        fslModel = new FuelStationListModel();
        wsRequest = new WSRequest(activity);
        naviHelp = new NaviHelp(activity);
        // Navigation is initialized once here so that routeplanToNavi can be used on item clicks.
        naviHelp.naviInit();
    }

    public void prePage(Activity activity) {
        // Page numbers start at 0, so page 0 is the first page.
        if (fslModel.getPage_num() == 0)
            iFSLView.toastFirstPage();
        else
            getData(fslModel.getPage_num() - 1, activity);
    }

    public void nextPage(Activity activity) {
        // The last-page flag is set by setData from the most recent reply.
        if (fslModel.isLastPage())
            iFSLView.toastLastPage();
        else
            getData(fslModel.getPage_num() + 1, activity);
    }

    public void getData(int pageNum, Activity activity) {
        try {
            // Without a location fix no request is sent and the page number stays unchanged.
            if (MainModel.bdLocation == null)
                iFSLView.toastLocationNull();
            else {
                // The page is stored before the URL is built because the URL reads it back from
                // the model. It stays set even if the request later fails.
                fslModel.setPage_num(pageNum);
                String strLatitude = String.valueOf(MainModel.bdLocation.getLatitude());
                String strLongitude = String.valueOf(MainModel.bdLocation.getLongitude());
                // City and query text are URL-encoded as UTF-8. The checked exception is only
                // caught and printed.
                String urf_city = URLEncoder.encode(MainModel.tarCity, "UTF-8");
                String strFuelStation = URLEncoder.encode("加油站", "UTF-8");
                // Baidu security code: signing certificate SHA1;package name
                String mcode = "YOUR_SHA1_FINGERPRINT;com.lorrodor.jiebonew";
                getJson.setCallbackListener(this);
                // Searches within 12000 metres of the current position, limited to the target city
                // and sorted by distance. The reply is routed to doHttpCallback under the tag
                // fuelStation.
                getJson.httpJson(activity, "fuelStation", "http://api.map.baidu.com/place/v2/search?q=" + strFuelStation + "&page_num=" + fslModel.getPage_num() + "&location=" + strLatitude + "," + strLongitude + "&region=" + urf_city + "&radius=12000&filter=sort_name:distance|sort_rule:1&output=json&ak=YOUR_BAIDU_AK&mcode=" + mcode);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void setData(BDLocationBean bdLocation) {
        arrayList = new ArrayList<>();
        int tempCount = 0;
        for (int i = 0; i < bdLocation.getResults().size(); i++) {
            // Rows are numbered across pages on the basis of 10 rows per page, e.g. page 1 at
            // index 0 gives row 11.
            tempCount = fslModel.getPage_num() * 10 + i + 1;
            HashMap<String, Object> tempHashMap = new HashMap<>();
            tempHashMap.put("telephone", bdLocation.getResults().get(i).getTelephone());
            tempHashMap.put("latitude", bdLocation.getResults().get(i).getLocation().getLat());
            tempHashMap.put("longitude", bdLocation.getResults().get(i).getLocation().getLng());
            tempHashMap.put(mapTitle[0], tempCount + "." + bdLocation.getResults().get(i).getName());
            tempHashMap.put(mapTitle[1], bdLocation.getResults().get(i).getAddress());
            arrayList.add(tempHashMap);
        }
        // After the loop tempCount is the page times 10 plus the row count. On page 2 with 7 rows
        // and a total of 27, it equals the total and marks the last page. With no rows tempCount
        // stays 0, so only a total of 0 marks the last page.
        if (tempCount == bdLocation.getTotal())
            fslModel.setLastPage(true);
        else
            fslModel.setLastPage(false);
        iFSLView.setSearchListView(arrayList, mapTitle, viewId);
    }

    public void startNav(int position) {
        // Coordinates were stored as numbers and are turned back into doubles through their string
        // form.
        String latitude = arrayList.get(position).get("latitude").toString();
        String longitude = arrayList.get(position).get("longitude").toString();
        // The route starts at the shared current location held in MainModel.
        LatLng mCurLoc = new LatLng(MainModel.bdLocation.getLatitude(), MainModel.bdLocation.getLongitude());
        LatLng tarLoc = new LatLng(Double.valueOf(latitude),
                Double.valueOf(longitude));
        naviHelp.routeplanToNavi(mCurLoc, tarLoc);

    }

    @Override
    public void doHttpCallback(String method, String json, boolean isSuccess) {
        // Failed requests and unknown tags are ignored, leaving the list as it was.
        if (isSuccess) {
            if ("fuelStation".equals(method)) {
                Gson gson = new Gson();
                BDLocationBean bdLocation = gson.fromJson(json, BDLocationBean.class);
                setData(bdLocation);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position indexes the current page's arrayList.
        startNav(position);
    }
}
