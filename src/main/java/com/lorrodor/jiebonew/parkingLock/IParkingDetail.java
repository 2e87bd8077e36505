/*
 * View contract a presenter uses to fill the parking detail screen and to report whether the
 * lock-info request succeeded.
 */
package com.lorrodor.jiebonew.parkingLock;

import com.lorrodor.bean.parkingLock.Parking;
import com.lorrodor.bean.parkingLock.ParkingLockInfo;

public interface IParkingDetail {

    void initData(Parking.ListInfo parkingInfo);

    void requestSuccess(ParkingLockInfo parkingLockInfo);

    void requestError(String errMessage);
}
