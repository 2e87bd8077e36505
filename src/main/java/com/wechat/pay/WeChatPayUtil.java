/*
 * Runs a WeChat in-app payment in two steps: startWeChatPay posts the order number and amount to a
 * web service, and the callback turns a successful JSON reply into a PayReq sent through msgApi.
 * The constructor must run first, because it creates and registers msgApi, which the callback
 * uses.
 */
package com.wechat.pay;

import android.app.Activity;

import com.lorrodor.util.Utils;
import com.lorrodor.util.WebServiceHelp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatPayUtil {
	/**
	 * Reused across calls, so each start overwrites the same three keys rather than building a new
	 * map.
	 */
	Map<String, String> map = new HashMap<String, String>();
	WebServiceHelp wsh;
	String payOrderAddMethod = "WeiXinPay";
	Activity activity;
	
	public WeChatPayUtil(Activity activity){
		this.activity = activity;
		msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	public void startWeChatPay(String pis_ordernumber,String chargeamt){
		wsh = new WebServiceHelp(activity,
				"hyapp_yft");
		wsh.setOnWebServiceCallback(wsCallback);
		map.put("pis_ordernumber", pis_ordernumber);
		map.put("pis_chargeamt", chargeamt);
		map.put("pis_yzm", "YOUR_VERIFICATION_CODE");
		wsh.RequestWebService(payOrderAddMethod, map, true, "正在加载...");
	}
	
	// On a successful server response, builds the pay request and hands it to WeChat
	private WebServiceHelp.WebServiceCallback wsCallback = new WebServiceHelp.WebServiceCallback() {
		@Override
		public void doWebServiceCallback(String Method, String Json, boolean isSuccess) {
		
			try {
				JSONObject jsonObj = new JSONObject(Json);
				
				String code = Utils.getJsonString(jsonObj, "code");
				// Only the reply's code field decides the outcome; isSuccess is not consulted, and
				// any code other than "0" sends nothing.
				if ("0".equals(code)){
					PayReq req = new PayReq();
					req.appId = Utils.getJsonString(jsonObj, "appId");
					req.partnerId = "YOUR_PARTNER_ID";
					req.prepayId = Utils.getJsonString(jsonObj, "prepayId");
					req.nonceStr = Utils.getJsonString(jsonObj, "nonceStr");
					req.timeStamp = Utils.getJsonString(jsonObj, "timeStamp");
					req.sign = Utils.getJsonString(jsonObj, "Sign");
					// Fixed package value the WeChat SDK expects for app payments; the signature
					// itself comes from the server reply.
					req.packageValue = "Sign=WXPay";
					req.extData = "app data";
					msgApi.sendReq(req);	
				}		
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			

		}
	};
	
	private IWXAPI msgApi;
}
