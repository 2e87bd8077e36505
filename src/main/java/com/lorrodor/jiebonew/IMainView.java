/*
 * Main map screen contract built on Baidu location and map types: it receives the current city and
 * location, POI taps with distance, unit price, parking count and flag, parking-lot POIs with
 * their BaiduMap, menu selections, an update prompt with the newest version, and the user's image,
 * phone number and nick name.
 */
package com.lorrodor.jiebonew;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public interface IMainView {
    void setCurCity(String city);
    void toast(String msg);
    void getLocationDone(BDLocation mCurLocation);
    void toastLocationNull();
    void onPoiClick(PoiInfo poiInfo, String distance, String unitPrice, String parkingNum, String flag);
    void chargePileDone();
    void getYFTParkingLotDone(List<PoiInfo> lotPoiList, BaiduMap mBaiduMap);
    void selectChargePile();
    void newest();
    void selectStopCarFee();
    void selectParkingLot();
    void selectActivity();

    void updateApp(String newestVersion);

    void displayUserImg(String userImg);
    void displayPhoneNum(String phoneNum);
    void displayNickName(String nickName);
}
