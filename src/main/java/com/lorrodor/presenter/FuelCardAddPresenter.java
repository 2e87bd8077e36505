/*
 * Handles the form for binding a fuel card. It watches five text fields to enable the submit
 * button, requests a verification code, and submits the binding with the card type from the
 * launching intent. getData reads the type and, when a card id is given, requests that card's
 * detail so the response can prefill the form. initTimeCount must run before getCode, because
 * getCode starts the countdown created there. All server replies arrive in doWebServiceCallback,
 * which dispatches on the method name.
 */
package com.lorrodor.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lorrodor.bean.FuelCardDetailBean;
import com.lorrodor.bean.JsonCode;
import com.lorrodor.jiebonew.BaseActivity;
import com.lorrodor.jiebonew.IFuelCardAddView;
import com.lorrodor.model.FuelCardAddModel;
import com.lorrodor.util.TimeCount;
import com.lorrodor.util.UserInfo;
import com.lorrodor.util.WSRequest;
import com.lorrodor.util.WebServiceHelp;

public class FuelCardAddPresenter implements TextWatcher,WebServiceHelp.WebServiceCallback{
	private IFuelCardAddView iFCAView;
	private FuelCardAddModel fcaModel;
	WSRequest wsRequest;
	private TimeCount timeCount;
	
	public FuelCardAddPresenter(Activity activity) {
		iFCAView = (IFuelCardAddView) activity;
		fcaModel = new FuelCardAddModel();
		wsRequest = new WSRequest(activity);
	}
	
	/**
	 * Registers this presenter as the watcher on each field, so any edit re-runs the check in
	 * onTextChanged.
	 */
	public void addTextEditListener(EditText et_name, EditText et_credentialsNum, EditText et_phoneNum, EditText et_verificationCode, EditText et_cardNum) {
		et_name.addTextChangedListener(this);
		et_credentialsNum.addTextChangedListener(this);
		et_phoneNum.addTextChangedListener(this);
		et_verificationCode.addTextChangedListener(this);
		et_cardNum.addTextChangedListener(this);
	}	

	/**
	 * Type "中国石化" is sent as "1"; any other value, including a missing type, is sent as "2".
	 */
	public void next(String name, String credentialsNum, String phoneNum, String verificationCode,String cardNum) {
		String type;
		if ("中国石化".equals(fcaModel.getType())) {
			type = "1";
		}else {
			type = "2";
		}
		wsRequest.fuelCardAdd(UserInfo.userId, name, credentialsNum, phoneNum, verificationCode, cardNum, type, this);
	}
	
	public void getCode(String phoneNum){
		// Only an exactly empty string is rejected here; a whitespace-only number passes through
		// to the request.
		if ("".equals(phoneNum)) {
			iFCAView.toastEnterPhoneNum();
		}else {
			// The countdown starts before the request is sent, so the button counts down whatever
			// the reply.
			timeCount.start();
			wsRequest.getVerifyCode(phoneNum, "绑定加油卡", this);
		}
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// the button is enabled only when every field has non-blank text
		boolean btnEnable = true;
		// Checks every field from the view, not just the one that changed, so the button state
		// reflects the whole form after each keystroke.
		EditText[] et = iFCAView.getEditText();
		for (EditText text : et) {
			if ("".equals(text.getText().toString().trim())) {
				btnEnable = false;
				break;
			}
		}
		iFCAView.setBtnEnable(btnEnable);
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	public void initTimeCount(Button btn_getCode) {
		// 60 s countdown on the button, ticking every second
		timeCount = new TimeCount(60000L, 1000L, btn_getCode);
	}
	
	@Override
	public void doWebServiceCallback(String method, String json,
			boolean isSuccess) {
		// The verification-code reply is received but not acted on.
		if ("GetVerifycodeByTel".equals(method)) {
			
		}else if ("BindFuelCard".equals(method)) {
			// Codes 0 to 4 and -3 each map to one message; any other code shows nothing.
			JsonCode jsonCode = new Gson().fromJson(json, JsonCode.class);
			if ("0".equals(jsonCode.getCode())) {
				iFCAView.toastAddSuccess();
			}else if ("1".equals(jsonCode.getCode())) {
				iFCAView.toastAddFaild();
			}else if ("2".equals(jsonCode.getCode())) {
				iFCAView.toastIdCardCodeErr();
			}else if ("3".equals(jsonCode.getCode())) {
				iFCAView.toastVerifyCodeErr();
			}else if ("4".equals(jsonCode.getCode())) {
				iFCAView.toastCardBinded();
			}else if ("-3".equals(jsonCode.getCode())) {
				iFCAView.toastSysErr();
			}
		}else if ("BindFuelCardDetail".equals(method)) {
			FuelCardDetailBean bean = new Gson().fromJson(json, FuelCardDetailBean.class);
			// Fields 0, 1, 2 and 4 are filled by position, so getEditText must return the fields
			// in the order this mapping assumes. Field 3 is left for the user to type.
			EditText[] et = iFCAView.getEditText();
			et[0].setText(bean.getCardUserName());
			et[1].setText(bean.getCertifNumber());
			et[2].setText(bean.getCardBindPhone());
			et[4].setText(bean.getCardNumber());
		}
	}

	/**
	 * A missing "type" extra stores null, which next later sends as type "2".
	 */
	public void getData(Intent intent) {
		fcaModel.setType(intent.getStringExtra("type"));
		String tempCardId = intent.getStringExtra("cardId");
		// Without a card id the form starts empty; when an id is given, it is kept in the model.
		if (tempCardId != null) {
			fcaModel.setCardId(tempCardId);
			wsRequest.getFuelCardDetail(tempCardId,this);
		}
	}

	public void setTitle(BaseActivity activity) {
		activity.initPublicHead("添加加油卡");
	}

}
