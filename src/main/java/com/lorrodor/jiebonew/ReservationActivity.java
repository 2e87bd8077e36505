/*
 * Books a parking space: the presenter fills in the lot name, address, unit price and a default
 * arrival time. It then reacts to three taps: choosing a time, choosing a licence plate and
 * submitting. init creates the presenter, builds the controls and only then calls setData, because
 * the setters write into text views assigned in initControls. Results come back through the
 * IReservationView methods: a plate list or a prompt to add a car, and toasts for a missing plate,
 * low balance or success. Success closes the screen.
 */
package com.lorrodor.jiebonew;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrodor.presenter.ReservationPresenter;
import com.lorrodor.util.Utils;

public class ReservationActivity extends BaseActivity implements IReservationView,View.OnClickListener
{
	Button btn_reservation;
	TextView tv_parkName,tv_parkAddress,tv_unitPrice,tv_arriveTime,tv_licensePlate;
	ReservationPresenter reservationPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation);
        this.init();
    }
    private void init()
    {
    	reservationPresenter=new ReservationPresenter(ReservationActivity.this);
    	this.initPublicHead("预约车位");
    	this.initControls();
    	// Must run after initControls, because setParkName and the other setters write into the
    	// text views found there.
    	reservationPresenter.setData();
    }
    private void initControls()
    {	
    	tv_parkName=(TextView)this.findViewById(R.id.reservation_tv_name);
    	tv_parkAddress=(TextView)this.findViewById(R.id.reservation_tv_address);
    	tv_unitPrice=(TextView)this.findViewById(R.id.reservation_tv_reservationPrice);
    	tv_arriveTime=(TextView)this.findViewById(R.id.reservation_tv_arriveTime);
    	tv_licensePlate=(TextView)this.findViewById(R.id.reservation_tv_licensePlate);
    	
    	btn_reservation=(Button)this.findViewById(R.id.reservation_btn_reservation);

    	ll=(LinearLayout)this.findViewById(R.id.reservation_ll_arriveTime);
		ll.setOnClickListener(this);
    	ll=(LinearLayout)this.findViewById(R.id.reservation_ll_licensePlate);
		ll.setOnClickListener(this);
		
		btn_reservation.setOnClickListener(this);
    }
	@Override
	public void onClick(View v) 
	{
    	switch (v.getId()) 
    	{
		case R.id.reservation_ll_arriveTime:
			// The TextView itself is passed so the picked time is written directly into the
			// displayed field.
			reservationPresenter.pickDate(this,tv_arriveTime);
			break;
		case R.id.reservation_ll_licensePlate:
			// The presenter answers either with showLicensePlateList or with addCarToast.
			reservationPresenter.getMyCarsIds();
			break;
		case R.id.reservation_btn_reservation:
			// Both values are read back from what is displayed, so the default time from
			// setDefaultTime is submitted unless the user picks another.
			reservationPresenter.reservation(tv_licensePlate.getText().toString().trim(),tv_arriveTime.getText().toString().trim());
			break;

		default:
			break;
		}
    	
	}

	@Override
	public void setParkName(String parkName) 
	{
		tv_parkName.setText(parkName);
	}
	@Override
	public void setParkAddress(String address) 
	{
		tv_parkAddress.setText(address);
	}
	@Override
	public void setParkUnitPrice(String unitPrice) 
	{
		tv_unitPrice.setText(unitPrice);
	}
	@Override
	public void setDefaultTime(String time) 
	{
		tv_arriveTime.setText(time);
	}
	@Override
	public void licensePlateToast() 
	{
		Toast.makeText(getApplicationContext(), "请选择车牌号", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void addCarToast() 
	{
		Toast.makeText(getApplicationContext(), "您还没有添加车辆,请先添加车辆!", Toast.LENGTH_SHORT).show();
		// After the toast, the add-car screen is opened on top, and this activity stays underneath
		// it.
		intent=new Intent(getApplicationContext(),MyCarsAddActivity.class);
		startActivity(intent);
	}
	@Override
	public void showLicensePlateList(final String[] licensePlate) 
	{
		// licensePlate is final so the anonymous menu can read it. The list shows the same array,
		// so the tapped position indexes straight into it.
		Utils.OptionMenu optionMunu=new Utils.OptionMenu(ReservationActivity.this,"",licensePlate,R.layout.alert_list_view,R.layout.item_left_text,R.id.alertListView_listView)
		{

			@Override
			public void initAlertView(AlertDialog dlg) {}
			@Override
			public void onOptionMenuClick(AdapterView<?> partentView, View view, int position, long id) 
			{
				ReservationActivity.this.tv_licensePlate.setText(licensePlate[position]);
			}
		};
		optionMunu.showOptionMenu();
	}
	@Override
	public void balanceToast() 
	{
		Toast.makeText(getApplicationContext(), "账户余额不足,预约失败!", Toast.LENGTH_SHORT).show();
		
	}
	@Override
	public void reservationSuccessToast() 
	{
		Toast.makeText(getApplicationContext(), "车位预约成功!", Toast.LENGTH_SHORT).show();
		// On success the activity finishes, returning to the previous screen.
		finish();
	}
	
}
