/*
 * Builds the list of parking points shown on the search-result screen and starts navigation when
 * one is tapped. setData merges the point lists held in MainModel into row maps that hold a name,
 * a distance label and the coordinates as strings. It sorts the rows nearest first and hands them
 * to the view. onItemClick reads the row at the tapped position from that same sorted list.
 * setData must therefore run before any click, and both steps read the current location from
 * MainModel.bdLocation.
 */
package com.lorrodor.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.lorrodor.jiebonew.ISearchPoiListView;
import com.lorrodor.jiebonew.R;
import com.lorrodor.model.MainModel;
import com.lorrodor.model.SearchPoiListModel;
import com.lorrodor.util.NaviHelp;
import com.lorrodor.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果列表的Presenter
 *
 */
public class SearchPoiListPresenter implements
        android.widget.AdapterView.OnItemClickListener {
    private ISearchPoiListView iSPLview;
    private SearchPoiListModel splModel;
    /**
     * Row maps in display order. setData rebuilds this list and onItemClick indexes it by list
     * position, so it is null until setData has run.
     */
    private List<Map<String, Object>> arrayList;
    /**
     * Map keys for each row's name and distance label. They are passed with viewId, so the key at
     * index 0 fills title1 and the key at index 1 fills title2.
     */
    private String[] mapTitle = new String[] { "name", "distance" };
    private int[] viewId = new int[] { R.id.item_poilist_title1,
            R.id.item_poilist_title2 };
    private NaviHelp naviHelp;

    /**
     * The activity must implement ISearchPoiListView, or this cast throws ClassCastException.
     */
    public SearchPoiListPresenter(Activity activity) {
        this.iSPLview = (ISearchPoiListView) activity;
        splModel = new SearchPoiListModel();
        naviHelp = new NaviHelp(activity);
    }

    // 设置列表数据
    public void setData() {
        // The combined list is rebuilt on every call, so each refresh reflects the current
        // MainModel lists and location.
        splModel.setPoiInfoList(setAllParkingLocData());
        arrayList = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < splModel.getPoiInfoList().size(); i++) {
            HashMap<String, Object> tempHashMap = new HashMap<String, Object>();

            // Coordinates are stored as strings so that onItemClick can parse them back into a
            // LatLng for route planning.
            tempHashMap.put("lat",
                    splModel.getPoiInfoList().get(i).location.latitude + "");// 将纬度放置map中
            tempHashMap.put("long",
                    splModel.getPoiInfoList().get(i).location.longitude + "");// 将经度放置map中
            tempHashMap.put(mapTitle[0], splModel.getPoiInfoList().get(i).name);
            // The distance label puts the computed number between 距 and 米. The comparator and the
            // click handler strip those two characters and parse what is left, so the number must
            // stay in a form Double.valueOf accepts.
            tempHashMap
                    .put(mapTitle[1],
                            "距"
                                    + Utils.DistanceOfTwoPoints(
                                            splModel.getPoiInfoList().get(i).location.latitude,
                                            splModel.getPoiInfoList().get(i).location.longitude,
                                            MainModel.bdLocation.getLatitude(),
                                            MainModel.bdLocation.getLongitude())
                                    + "米");
            arrayList.add(tempHashMap);
        }
        // Sorting runs after every row is built, so the view and later click positions share the
        // same nearest-first order.
        Collections.sort(arrayList, new ByDistanceComparator()); // 按距离排序
        iSPLview.setListView(arrayList, mapTitle, viewId);
    }

    /**
     * 获取所有停车点信息
     */
    private List<PoiInfo> setAllParkingLocData() {
        List<PoiInfo> tempPoiInfoList = new ArrayList<PoiInfo>();
        // Baidu points are added only when the flag is set. The other list is always appended
        // after them.
        if (MainModel.IsShowBaiduPark) {
            tempPoiInfoList.addAll(MainModel.bdPoiInfoList);
        }
        tempPoiInfoList.addAll(MainModel.yftPoiInfoList);
        return tempPoiInfoList;
    }

    // 按距离排序类
    class ByDistanceComparator implements Comparator<Map<String, Object>> {
        /**
         * Sorts in ascending order. For example, comparing 距120米 with 距80米 gives 120.0 > 80.0, so
         * this returns 1 and the 80 row comes first.
         */
        public final int compare(Map<String, Object> lhs,
                Map<String, Object> rhs) {
            String strDistance1 = lhs.get(mapTitle[1]).toString()
                    .replace("距", "").replace("米", "");
            String strDistance2 = rhs.get(mapTitle[1]).toString()
                    .replace("距", "").replace("米", "");
            Double Distance1 = Double.valueOf(strDistance1);
            Double Distance2 = Double.valueOf(strDistance2);
            return Distance1 > Distance2 ? 1 : (Distance1.doubleValue() == Distance2.doubleValue() ? 0 : -1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
            int position, long id) {
        Map<String, Object> tempMap = new HashMap<String, Object>();
        tempMap = arrayList.get(position);

        // Navigation starts only when the point is more than 100 away. For example, 距250米 parses
        // to 250.0 and starts route planning, while 距100米 is not greater than 100 and calls
        // navFaild instead.
        if (Double.valueOf(tempMap.get(mapTitle[1]).toString()
                .replace("距", "").replace("米", "")) > 100.0) {
            // 获取当前定位信息
            LatLng mCurLoc = new LatLng(MainModel.bdLocation.getLatitude(),
                    MainModel.bdLocation.getLongitude());

            // 获取目标地点信息
            LatLng tarLoc = new LatLng(Double.valueOf(tempMap.get("lat")
                    .toString()), Double.valueOf(tempMap.get("long").toString()));
            // 将目标发送都百度路径规划函数，进行规划
            naviHelp.routeplanToNavi(mCurLoc, tarLoc);
            System.out.println("地名" + tempMap.get(mapTitle[0]).toString());
        } else {
            iSPLview.navFaild();
        }
    }
}
