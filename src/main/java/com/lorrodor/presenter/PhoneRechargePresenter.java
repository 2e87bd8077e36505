/*
 * Places a phone top-up order and then starts the payment flow that matches the chosen pay method.
 * charge checks that a number was entered and that the user is logged in before sending the order
 * with the current amount and pay method. The reply is parsed into a PhoneRechargeBean and sent to
 * one of four view payment methods. The amount starts at 10 and the pay method at 支付宝.
 */
package com.lorrodor.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.lorrodor.bean.PhoneRechargeBean;
import com.lorrodor.jiebonew.IPhoneRechargeView;
import com.lorrodor.jiebonew.UserLoginActivity;
import com.lorrodor.model.InformationListBean;
import com.lorrodor.util.UserInfo;
import com.lorrodor.util.Utils;
import com.lorrodor.util.WSRequest;
import com.lorrodor.util.WebServiceHelp;

public class PhoneRechargePresenter{
	private IPhoneRechargeView iPhoneRechargeView;
	private InformationListBean mainBean;
	WSRequest wsRequest;
	Activity activity;
	int rechargePrice=10;
	String payWay="支付宝";
	String tradeName="手机充值";
	String tradeDescription="手机充值";

	public PhoneRechargePresenter(Activity activity){
		iPhoneRechargeView=(IPhoneRechargeView) activity;
		mainBean=new InformationListBean();
		this.activity=activity;
		this.wsRequest=new WSRequest(activity);
	}
	
	//设置充值金额
	public void setRechargePrice(int price){
		this.rechargePrice=price;
	}
	//设置支付方式
	public void setPayWay(String payWay){
		this.payWay=payWay;
	}
	
	public void charge(String phoneNum){
		// Only an empty string stops the order; the number is not otherwise checked here.
		if("".equals(phoneNum)){
			iPhoneRechargeView.enterPhoneNum();
		}else{
			if(!UserInfo.isLogin){
				Utils.goLogin(activity, UserLoginActivity.class);
			}else{
				//订单接口：手机号码，充值金额，订单名称，支付方式
				wsRequest.phoneRecharge(phoneNum, String.valueOf(rechargePrice), "手机充值", payWay, wsCallback);
			}
		}
	}
	
	
	private WebServiceHelp.WebServiceCallback wsCallback=new WebServiceHelp.WebServiceCallback(){
		public void doWebServiceCallback(String method, String json,
				boolean isSuccess) {
		   Gson g=new Gson();
		   PhoneRechargeBean phoneRecharge=g.fromJson(json,PhoneRechargeBean.class);
		   // payWay is read when the reply arrives, not when the order was sent. A value that
		   // matches none of the four names starts no payment.
		   if("支付宝".equals(payWay)){
			   // Only the Alipay branch also receives the local amount and the trade name and
			   // description. The other three branches get only the order id and the server's
			   // price.
			   iPhoneRechargeView.aliPay(phoneRecharge.getPayorderid(), 
					                     phoneRecharge.getPrice(), 
					                     String.valueOf(rechargePrice),
					                     tradeName,
					                     tradeDescription);
		   }else if("微信".equals(payWay)){
			   iPhoneRechargeView.wxPay(phoneRecharge.getPayorderid(),phoneRecharge.getPrice());
		   }else if("一网通".equals(payWay)){
			   iPhoneRechargeView.zsPay(phoneRecharge.getPayorderid(),phoneRecharge.getPrice());
		   }else if("翼".equals(payWay)){
			   iPhoneRechargeView.ePay(phoneRecharge.getPayorderid(),phoneRecharge.getPrice());
		   }
	   }
	};
}
