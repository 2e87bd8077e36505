package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's factory. The handle it makes registers nothing and answers every
 * pay request unpaid, telling the user that WeChat is not there.
 */
public class WXAPIFactory {

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean sendReq(PayReq req) {
				Toast.makeText(context, "未安装微信, 支付未完成", Toast.LENGTH_LONG).show();
				return false;
			}
		};
	}
}
