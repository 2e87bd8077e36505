package com.alipay.sdk.pay;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the Alipay SDK's payment helper. There is no Alipay here: no payment is ever
 * made, and the user is told that the order stays unpaid.
 */
public class AliPayUtil {

	public void pay(String orderId, String subject, String body, String price, String notifyUrl, Activity activity) {
		new AlertDialog.Builder(activity).setTitle("支付宝")
				.setMessage("支付未完成: 订单" + orderId + " (" + subject + ", " + price + "元) 未支付")
				.setPositiveButton("确定", null).show();
	}
}
