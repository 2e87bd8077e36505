/*
 * Drives the balance recharge screen. It keeps the amount and payment method in a
 * BalanceRechargeModel and sends the recharge request through WSRequest, with itself as the
 * callback. The reply is parsed as JSON, and the stored payment method picks the payment path. If
 * the method changes between the request and the reply, the path changes with it.
 */
package com.lorrodor.presenter;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.lorrodor.bean.PhoneRechargeBean;
import com.lorrodor.jiebonew.IBalanceRechargeView;
import com.lorrodor.model.BalanceRechargeModel;
import com.lorrodor.util.WSRequest;
import com.lorrodor.util.WebServiceHelp;

public class BalanceRechargePresenter implements WebServiceHelp.WebServiceCallback{
	private IBalanceRechargeView iBalanceRechargeView;
	private BalanceRechargeModel brModel;
	WSRequest wsRequest;
	public BalanceRechargePresenter(Activity view) {
		// The cast fails with ClassCastException if the activity does not implement
		// IBalanceRechargeView.
		iBalanceRechargeView = (IBalanceRechargeView) view;
		brModel = new BalanceRechargeModel();	
		wsRequest = new WSRequest(view);
	}
	
	/**
	 * Unlike nextStep, this does not check for an empty amount. The amount is stored, because the
	 * callback reads it back from the model for the payment call.
	 */
	public void balanceRecharge(String money) {
		brModel.setTradePrice(money);
		wsRequest.balanceRecharge(money, brModel.getPayWay(), this);
	}

	public void changePayWay(String payWay) {
		brModel.setPayWay(payWay);
		iBalanceRechargeView.changePayWay(payWay);
	}

	public void nextStep(String price) {
		brModel.setTradePrice(price);
		// An empty price is still stored, but only a toast appears and no request is sent.
		if(!"".equals(price)){
			wsRequest.balanceRecharge(price,brModel.getPayWay(),this);	
		}else{
			iBalanceRechargeView.toastEnterPrice();
		}
	}
	@Override
	public void doWebServiceCallback(String method, String resultString,
			boolean isSuccess) {
		Gson gson=new Gson();
		PhoneRechargeBean balanceRecharge=gson.fromJson(resultString, PhoneRechargeBean.class);
		// The result is parsed without checking isSuccess. A method that matches none of the names
		// does nothing, and 余额 and 银行卡 both call bankPay without the order id.
		if("支付宝".equals(brModel.getPayWay())){
			Log.e("BalanceRecharge", "余额充值支付宝");
			// Both descriptions join the trade name, the amount and 元; for example, an amount of
			// 50 gives 账户充值50元.
			iBalanceRechargeView.aliPay(balanceRecharge.getPayorderid(), brModel.getTradePrice(), brModel.tradeName+brModel.getTradePrice()+"元", brModel.tradeName+brModel.getTradePrice()+"元");
		}else if("微信".equals(brModel.getPayWay())){
			iBalanceRechargeView.wxPay(balanceRecharge.getPayorderid(), brModel.getTradePrice());
		}else if("余额".equals(brModel.getPayWay())){
			iBalanceRechargeView.bankPay();
		}else if("银行卡".equals(brModel.getPayWay())){
			iBalanceRechargeView.bankPay();
		}else if("一网通".equals(brModel.getPayWay())){
			iBalanceRechargeView.zsPay(balanceRecharge.getPayorderid(), brModel.getTradePrice());
		}
	}
}
