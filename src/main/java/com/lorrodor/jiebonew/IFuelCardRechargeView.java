/*
 * Contract for a fuel-card recharge screen: it shows card type, image, code and name, takes a
 * dialog and default amount, starts alipay or wechatPay from an order id and price, and reports
 * the outcome.
 */
package com.lorrodor.jiebonew;

import android.app.AlertDialog;

public interface IFuelCardRechargeView {
    void initAlertView(AlertDialog alertDialog);

    void changePayWay(String payWay);

    void chooseAmount(String defaultAmount);

    void setTextType(String fuelCardType);

    void setImageType(int resourceId);

    void setCardCode(String cardCode);

    void setName(String name);

    void rechargeSuccess();

    void rechargeFailed();

    void alipay(String payOrderId, String tradePrice, String tradeName, String tradeDescription);

    void wechatPay(String payOrderId, String tradePrice);

    void toastEnterMoney();

}
