/*
 * Backs the parking reservation form for the park currently selected in MainModel. setData fills
 * in the park details and a default time, and pickDate opens a date-time picker on the time field.
 * Before the user submits, the licence plates are fetched once and cached in ReservationModel. The
 * callback first parses the shared JsonCode, then handles the car-list and reservation replies by
 * method name.
 */
package com.lorrodor.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorrodor.bean.JsonCode;
import com.lorrodor.bean.MyCarsBean;
import com.lorrodor.jiebonew.IReservationView;
import com.lorrodor.model.MainModel;
import com.lorrodor.model.ReservationModel;
import com.lorrodor.util.UserInfo;
import com.lorrodor.util.Utils;
import com.lorrodor.util.WSRequest;
import com.lorrodor.util.WebServiceHelp;
import com.lorrodor.utilview.DateTimePickDialogUtil2;

import java.text.SimpleDateFormat;

@SuppressLint("SimpleDateFormat")
public class ReservationPresenter implements WebServiceHelp.WebServiceCallback{
	IReservationView iReservationView;
	WSRequest wsRequest;
	ReservationModel reservationModel;
	/**
	 * This format produces the default time text, which pickDate later hands to the picker as its
	 * starting value.
	 */
	SimpleDateFormat  formater   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm"); 
	public ReservationPresenter(Activity activity){
		iReservationView=(IReservationView) activity;
		this.reservationModel=new ReservationModel();
		wsRequest=new WSRequest(activity);
	}
	
	public void setData(){
		// If no park is selected the form stays blank. reservation() reads curparkInfoDetail
		// without this check, so a park must be selected before submitting.
		if(MainModel.curparkInfoDetail!=null){
			iReservationView.setParkName(MainModel.curparkInfoDetail.getName());
			iReservationView.setParkAddress(MainModel.curparkInfoDetail.getAddress());
			iReservationView.setParkUnitPrice(MainModel.curparkInfoDetail.getUnitPrice()+"元/小时");
			iReservationView.setDefaultTime(Utils.getDateAndTime(formater));
		}
	}
	
	public void pickDate(Activity activity,TextView tv){
		// The picker is seeded with the field's current text, and the chosen value is written back
		// into the same TextView.
		String reservationTime=tv.getText().toString().trim();
		DateTimePickDialogUtil2 dateTimePicKDialog = new DateTimePickDialogUtil2(
				activity, reservationTime);
		dateTimePicKDialog.dateTimePicKDialog(tv);
	}
	
	
	
	public void reservation(String licensePlate,String reservationTime){
		if("".equals(licensePlate)){
			iReservationView.licensePlateToast();
		}else{
			wsRequest.parkReservation(UserInfo.userId, licensePlate, 
					  MainModel.curparkInfoDetail.getID(), reservationTime, this);
		}
	}
	
	public void getMyCarsIds(){
		// After one successful fetch the cached plates are reused. If the fetch fails, the cache
		// stays null and the next call asks the server again.
		if(reservationModel.getLicensePlate()!=null){
			iReservationView.showLicensePlateList(reservationModel.getLicensePlate());
		}else{
			wsRequest.getMyCarsList(UserInfo.userId, this);
		}
	}
	
	@Override
	public void doWebServiceCallback(String method, String json,
			boolean isSuccess) {
		JsonCode jsonCode=new Gson().fromJson(json,JsonCode.class);
		if("MyCarList".equals(method)){
			if("0".equals(jsonCode.getCode())){
				MyCarsBean myCarsBean=new Gson().fromJson(json,MyCarsBean.class);
				// The array has the same length as the server list and keeps its order, so the
				// view's list positions match the server's.
				String[] licensePlate=new String[myCarsBean.getList().size()];
				for(int i=0;i<myCarsBean.getList().size();i++){
					licensePlate[i]=myCarsBean.getList().get(i).getLicensePlate();
				}
				reservationModel.setLicensePlate(licensePlate);
				iReservationView.showLicensePlateList(licensePlate);
			}else if(!"1".equals(jsonCode.getCode())&&!"2".equals(jsonCode.getCode())&&
					 !"3".equals(jsonCode.getCode())&&!"4".equals(jsonCode.getCode())&&
					 !"5".equals(jsonCode.getCode())&&"6".equals(jsonCode.getCode())){
				iReservationView.balanceToast();
			}
		}else if("AppointParkingAdd".equals(method)){
			if("0".equals(jsonCode.getCode())){
				// Only a success code is reported; any other reservation reply is not shown to the
				// user.
				iReservationView.reservationSuccessToast();
			}
		}
	}
}
