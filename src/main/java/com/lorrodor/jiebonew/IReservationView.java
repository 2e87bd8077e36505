/*
 * Reservation screen contract: shows park name, address, unit price, default time and plate
 * choices, plus toasts for a missing car, balance, plate, or success.
 */
package com.lorrodor.jiebonew;

public interface IReservationView {
    void addCarToast();
    void showLicensePlateList(String[] arrayLicensePlate);

    void setParkName(String parkName);

    void setParkAddress(String parkAddress);

    void setParkUnitPrice(String unitPrice);

    void setDefaultTime(String defaultTime);

    void balanceToast();

    void licensePlateToast();

    void reservationSuccessToast();
}
