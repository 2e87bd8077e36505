/*
 * Drives a charging-pile screen in one of two modes, chosen by the launching intent. With a charge
 * code it loads that order's detail; without one it loads the user's cars so one can be picked to
 * start charging. getIntentData must run before getData, which picks the request, and responses
 * return to doWebServiceCallback, which fills the model's option menu or updates the view.
 * startCharge reads the option menu filled by the car-list response, so it works only after that
 * response, and it sends the station code taken from the intent.
 */
package com.lorrodor.presenter;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.lorrodor.bean.ChargePileRecordDetailBean;
import com.lorrodor.bean.JsonCode;
import com.lorrodor.bean.MyCarsBean;
import com.lorrodor.jiebonew.IChargingPileStartChargeView;
import com.lorrodor.jiebonew.R;
import com.lorrodor.model.ChargingPileStartChargeModel;
import com.lorrodor.util.UserInfo;
import com.lorrodor.util.WSRequest;
import com.lorrodor.util.WebServiceHelp;

public class ChargingPileStartChargePresenter implements WebServiceHelp.WebServiceCallback {
	private IChargingPileStartChargeView iCPSCView;
	private ChargingPileStartChargeModel cpscModel;
	WSRequest wsRequest;

	public ChargingPileStartChargePresenter(Activity activity) {
		iCPSCView = (IChargingPileStartChargeView) activity;
		cpscModel = new ChargingPileStartChargeModel();
		wsRequest = new WSRequest(activity);
	}
	
	/**
	 * Either extra may be absent, which leaves the model field null; a null charge code is what
	 * getData treats as starting a new charge.
	 */
	public void getIntentData(Intent intent){
		cpscModel.setStaCode(intent.getStringExtra("staCode"));
		cpscModel.setChargeCode(intent.getStringExtra("chargeCode"));
	}

	public void getData() {
		// Null means there is no existing order to show, so the car list is fetched for the user
		// to choose a plate.
		if (cpscModel.getChargeCode() == null) {
			wsRequest.getMyCarsList(UserInfo.userId, this);
		}else {
			wsRequest.chargeRecordDetail(cpscModel.getChargeCode(), this);
		}
		
	}

	/**
	 * Hands the plate array to the view to present as choices; the chosen index comes back through
	 * startCharge.
	 */
	private void alertOption() {
		iCPSCView.alertOption(cpscModel.getOptionMenu());
	}
	
	public void startCharge(int position){
		// position indexes the option menu, so it must fall within the number of cars received,
		// for example 0 to 2 for three cars.
		cpscModel.setLicenseplate(cpscModel.getOptionMenu()[position]);
		wsRequest.startCharge(UserInfo.userId, cpscModel.getLicenseplate(), cpscModel.getStaCode(), this);
	}

	@Override
	public void doWebServiceCallback(String method, String json,
			boolean isSuccess) {
		if ("MyCarList".equals(method)) {
			MyCarsBean myCarBean = new Gson().fromJson(json, MyCarsBean.class);
			// The array is sized to the car count before it is filled. With zero cars it stays
			// empty and the user gets a toast instead of a menu.
			cpscModel.setOptionMenu(new String[myCarBean.getList().size()]);
			if (myCarBean.getList().size() == 0) {
				iCPSCView.toastCarEmpty();
			} else {
				for (int i = 0; i < myCarBean.getList().size(); i++) {
					cpscModel.getOptionMenu()[i] = myCarBean.getList().get(i)
							.getLicensePlate();
				}
				alertOption();
			}
		}else if ("pile_StartCharge".equals(method)) {
			JsonCode jsonCode = new Gson().fromJson(json, JsonCode.class);
			// Codes 0, 3, 4 and 5 each map to one view action; any other code produces no
			// feedback.
			if ("0".equals(jsonCode.getCode())) {
				iCPSCView.setImageViewStatus(R.drawable.bg_charge_ing);
			}else if ("3".equals(jsonCode.getCode())) {
				iCPSCView.toastPileUsing();
			}else if ("4".equals(jsonCode.getCode())) {
				iCPSCView.toastPhoneNull();
			}else if ("5".equals(jsonCode.getCode())) {
				iCPSCView.toastBalanceNotEnough();
			}
		}else if ("pile_ChargeDetailRecord".equals(method)) {
			ChargePileRecordDetailBean cprdBean = new Gson().fromJson(json, ChargePileRecordDetailBean.class);
			// The status text selects the image. A status matching none of the three strings
			// leaves the image unchanged, but the four text fields are still set.
			if (cprdBean.getResultCode() == 0) {
				if ("充电中".equals(cprdBean.getResultValue().getStatus())) {
					iCPSCView.setImageViewStatus(R.drawable.bg_charge_ing);
				}else if ("空闲".equals(cprdBean.getResultValue().getStatus())) {
					iCPSCView.setImageViewStatus(R.drawable.bg_charge_no);
				}else if ("已完成".equals(cprdBean.getResultValue().getStatus())) {
					iCPSCView.setImageViewStatus(R.drawable.bg_charge_done);
				}
				
				iCPSCView.setLicensePlate("车牌号:"+cprdBean.getResultValue().getCarLicense());
				iCPSCView.setStartTime("开始时间:"+cprdBean.getResultValue().getStartTime());
				iCPSCView.setEndTime("结束时间:"+cprdBean.getResultValue().getEndTime());
				iCPSCView.setCode("流水号:"+cprdBean.getResultValue().getChargeCode());
			}
		}
	}
}
