package com.lorrodor.jiebonew;

/**
 * Phone top-up screen with one callback per payment channel.
 */
public interface IPhoneRechargeView {
    void enterPhoneNum();

    void ePay(String result, String rechargePrice);

    void aliPay(String result, String OutTradeNo, String product_name, String rechargePrice, String pay_state);

    void wxPay(String result, String pay_state);

    void zsPay(String result, String pay_state);

}
