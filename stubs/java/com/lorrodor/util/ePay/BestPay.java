package com.lorrodor.util.ePay;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the Bestpay (翼支付) SDK wrapper. There is no Bestpay here: no payment is made and
 * the user is told that the order stays unpaid.
 */
public class BestPay {

	Activity activity;

	public BestPay(Activity activity) {
		this.activity = activity;
	}

	public void ePay(String orderId, String price, String description) {
		new AlertDialog.Builder(activity).setTitle("翼支付")
				.setMessage("支付未完成: 订单" + orderId + " (" + price + "元) 未支付")
				.setPositiveButton("确定", null).show();
	}
}
