/*
 * Payment screen that loads a prepayment page in a WebView. Bill number, amount and merchant code
 * come from the starting Intent, and getData also sends a WSRequest.getCMB call with this activity
 * as the callback. When doWebServiceCallback fires, the merchant code from the JSON replaces the
 * Intent's, the URL is rebuilt and init sets up and loads the WebView, so the page loads only
 * after that reply arrives. The back button asks for confirmation before closing.
 */
package com.lorrodor.jiebonew;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmb.pb.util.CMBKeyboardFunc;

import com.google.gson.Gson;
import com.lorrodor.bean.ZsCode;
import com.lorrodor.util.UrlHelp;
import com.lorrodor.util.WSRequest;
import com.lorrodor.util.WebServiceHelp;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ZsPay extends Activity implements WebServiceHelp.WebServiceCallback {
	private String Url="";
	private WebView webview;
	private WebServiceHelp webservice;
	private String pBillNo="";
	private String pAmount="";
	private String pMerchantCode="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.pay_by_zhaoshang);
		  // The dialog's negative button does nothing, so cancelling just dismisses it and stays
		  // on the payment page.
		  findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
	        	
	            @Override
	            public void onClick(View v) {
	            	Dialog myDialog = new AlertDialog.Builder(ZsPay.this)
					.setIcon(R.drawable.cmbkb_logo).setTitle("确认退出？") 
					.setMessage("您确定要退出一网通支付吗")                   
					.setPositiveButton("确定", new DialogInterface.OnClickListener() { 

					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {       
					public void onClick(DialogInterface dialog, int which) {
							}
					}).create();              
						myDialog.show(); 
	            } });
		  // getData must run first because zsPayGetUrl reads the three fields it fills; this first
		  // URL is kept only until the web service reply rebuilds it.
		  getData();
		  Url=zsPayGetUrl(pBillNo, pAmount,pMerchantCode);
	}
	private void getData(){
		Intent intent = getIntent();
		pBillNo=intent.getStringExtra("BillNo");
		pAmount=intent.getStringExtra("Amount");
		pMerchantCode=intent.getStringExtra("MerchantCode");
		webservice=new WebServiceHelp(this, "hyapp_yft");
		WSRequest wp = new WSRequest(this);
		// This activity is passed as the WebServiceCallback, so the reply comes back in
		// doWebServiceCallback.
		wp.getCMB(pBillNo,pAmount,this);
		
	}

	/* 拼接一网通预支付地址 */
	private String zsPayGetUrl(String pBillNo, String pAmount, String pMerchantCode) {
		String BranchID = "0574";
		String CoNo = "YOUR_CO_NO";
		String BillNo = pBillNo;
		String Amount = pAmount;
		String ExpireTimeSpan = "";
		String MerchantUrl = UrlHelp.ZS_SERVICE;
		String MerchantPara = "";
		String MerchantRetUrl = "";
		String MerchantRetPara = "";
		String MerchantCode = pMerchantCode;
		// The date is the device's current day as eight digits, year then month then day.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date();
		String aDate = df.format(date);
		// Values are appended as they are, with no encoding, so each must already be fit for a
		// query string; empty parameters still appear as a key followed by = and nothing else.
		String detailURL = "https://121.15.180.66:801/netpayment/BaseHttp.dll?PrePayEUserP&BranchID=" + BranchID
				+ "&CoNo=" + CoNo + "&BillNo=" + BillNo + "&Amount=" + Amount + "&Date=" + aDate + "&ExpireTimeSpan="
				+ ExpireTimeSpan + "&MerchantUrl=" + MerchantUrl + "&MerchantPara=" + MerchantPara + "&MerchantRetUrl="
				+ MerchantRetUrl + "&MerchantRetPara=" + MerchantRetPara + "&MerchantCode=" + MerchantCode;
		Log.e("ZsPay", detailURL);
		return detailURL;
	}
	
	public void init() {
		webview = (WebView) findViewById(R.id.zs_web);	
		WebSettings set = webview.getSettings();
		set.setJavaScriptEnabled(true);
		// The WebView keeps neither form entries nor passwords, so nothing typed on the payment
		// page is saved between visits.
		set.setSaveFormData(false);
		set.setSavePassword(false);
		set.setSupportZoom(false);
		LoadUrl();// 加载网页
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

			/*
				 * 使用外接模块javascript继续调用安全键盘的方法
				 */
				CMBKeyboardFunc kbFunc = new CMBKeyboardFunc(ZsPay.this);
				// When CMBKeyboardFunc handles the URL, returning true stops the WebView from
				// loading it; any other URL falls through to default handling.
				if (kbFunc.HandleUrlCall(webview, url)) {
					return true;
				}

				return super.shouldOverrideUrlLoading(view, url);
			}
		});

	}

	/* 加载网页 */
	private void LoadUrl() {
		try {
			// Clears all cookies before each load so the page starts without a prior session; any
			// exception here is swallowed and the page still loads.
			CookieSyncManager.createInstance(getApplicationContext());
			CookieManager.getInstance().removeAllCookie();
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
		}
		webview.loadUrl(Url);
	}
	
	@Override
	public void doWebServiceCallback(String method, String json,
			boolean isSuccess) {
		Gson gson=new Gson();
		// isSuccess is not consulted; for a null or empty json Gson returns null, so the next line
		// would throw.
		ZsCode zscode=gson.fromJson(json, ZsCode.class);
		String merchantCode=zscode.getStrMerchantCode();
		
		// The merchant code from the reply replaces the one from the Intent, and init then loads
		// the rebuilt URL.
		Url=zsPayGetUrl(pBillNo, pAmount,merchantCode);
		init();
		
	}
}
