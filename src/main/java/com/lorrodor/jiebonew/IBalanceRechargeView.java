/*
 * Callbacks a balance top-up presenter uses on its view: switch the payment way, prompt for a
 * price, or start one of four payments.
 */
package com.lorrodor.jiebonew;

public interface IBalanceRechargeView {
	public void changePayWay(String payWay);
	public void toastEnterPrice();
	public void zsPay(String payOrderId,String tradePrice);
	public void wxPay(String payOrderId,String tradePrice);
	public void aliPay(String payOrderId,String tradePrice,String tradeName,String tradeDescription);
	public void bankPay();
}
