/*
 * Phone recharge contract: prompts for a number, then starts ePay, aliPay, wxPay or zsPay with an
 * order id and trade price.
 */
package com.lorrodor.jiebonew;

public interface IPhoneRechargeView {
    void enterPhoneNum();

    void ePay(String payOrderId, String tradePrice);

    void aliPay(String payOrderId, String tradePrice, String rechargePrice, String tradeName, String tradeDescription);

    void wxPay(String payOrderId, String tradePrice);

    void zsPay(String payOrderId, String tradePrice);

}
