/*
 * Fetches the signed-in user's balance and shows it in the wallet view. The constructor sends the
 * only request this presenter makes, so each callback is parsed as a MyBalanceBean without
 * checking the method name.
 */
package com.lorrodor.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.lorrodor.bean.MyBalanceBean;
import com.lorrodor.jiebonew.IMyWalletView;
import com.lorrodor.model.InformationListBean;
import com.lorrodor.util.UserInfo;
import com.lorrodor.util.WSRequest;
import com.lorrodor.util.WebServiceHelp;

public class MyWalletPresenter implements WebServiceHelp.WebServiceCallback{
	private IMyWalletView iMyWalletView;
	WSRequest wsRequest;
	private InformationListBean mainBean;
	public MyWalletPresenter(Activity activity){
		iMyWalletView=(IMyWalletView) activity;
		mainBean=new InformationListBean();
		this.wsRequest=new WSRequest(activity);
		// The request goes out while the presenter is being constructed, so the activity must be
		// ready to receive showBalance by then.
		wsRequest.getUserBalance(UserInfo.userId, this);
	}
	
	
	@Override
	public void doWebServiceCallback(String method, String json,
			boolean isSuccess) {
		Gson g=new Gson();
		MyBalanceBean myBalance=g.fromJson(json,MyBalanceBean.class);
		iMyWalletView.showBalance(myBalance.getBalance());
	}
}
