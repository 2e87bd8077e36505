package com.lorrodor.jiebonew;

import android.app.AlertDialog;

/**
 * Recharge screen contract: the dialog is handed in through initAlertView, and payment results
 * come back per channel.
 */
public interface IFuelCardRechargeView {
    void initAlertView(AlertDialog alertDialog);

    void changePayWay(String payWay);

    void chooseAmount(String defaultAmount);

    void setTextType(String fuelCardType);

    void setImageType(int imgType);

    void setCardCode(String cardCode);

    void setName(String name);

    void rechargeSuccess();

    void rechargeFailed();

    void alipay(String result,String orderNumber, String defaultAmount, String orCodePayWayCode);

    void wechatPay(String paySign, String preId);

    void toastEnterMoney();

}
