/*
 * Charging-session screen. init creates the presenter, sets the header and binds the status image
 * and four text fields. The presenter then reads the launching intent and loads data. alertOption
 * shows a list of licence plates, and the tapped index is passed to the presenter to start
 * charging. The setters fill the status and session fields. Three failure toasts close the screen,
 * while the empty-car toast leaves it open.
 */
package com.lorrodor.jiebonew;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrodor.presenter.ChargingPileStartChargePresenter;
import com.lorrodor.util.Utils;

public class ChargingPileStartChargeActivity extends BaseActivity implements
		IChargingPileStartChargeView {

	ImageView iv_status;
	TextView tv_startTime;
	TextView tv_endTime;
	TextView tv_licensePlant;
	TextView tv_code;

	ChargingPileStartChargePresenter cpscPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charging_pile_start_charge);
		init();
	}

	private void init() {
		cpscPresenter = new ChargingPileStartChargePresenter(this);
		initPublicHead("充电");
		initControls();
		// Controls are bound before the data is requested, so the setters the presenter calls
		// already have their views.
		cpscPresenter.getIntentData(getIntent());
		cpscPresenter.getData();
	}

	private void initControls() {
		iv_status = (ImageView) findViewById(R.id.chargePileSC_iv_status);
		tv_startTime = (TextView) findViewById(R.id.chargePileSC_tv_startTime);
		tv_endTime = (TextView) findViewById(R.id.chargePileSC_tv_endTime);
		tv_licensePlant = (TextView) findViewById(R.id.chargePileSC_tv_licensePlate);
		tv_code = (TextView) findViewById(R.id.chargePileSC_tv_code);
	}

	@Override
	public void alertOption(String[] optionMenu) {
		Utils.OptionMenu om = new Utils.OptionMenu(this, "请选择充电车辆的车牌号以开始充电",
				optionMenu, R.layout.alert_list_view, R.layout.item_left_text,
				R.id.alertListView_listView) {
			@Override
			public void initAlertView(AlertDialog dlg) {

			}

			@Override
			public void onOptionMenuClick(AdapterView<?> parentView, View view,
					int position, long id) {
				// position is the index into optionMenu, so tapping the second plate passes 1. The
				// presenter must map it back to its list in the same order.
				cpscPresenter.startCharge(position);
			}
		};
		om.showOptionMenu();
	}

	@Override
	public void toastCarEmpty() {
		// Unlike the other toasts, this one does not finish the activity, so the user stays on the
		// screen.
		Toast.makeText(getApplicationContext(), R.string.myCar_toast_emptyCar,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void setImageViewStatus(int drawableId) {
		iv_status.setImageResource(drawableId);
	}

	@Override
	public void setStartTime(String startTime) {
		tv_startTime.setText(startTime);
	}

	@Override
	public void setEndTime(String endTime) {
		tv_endTime.setText(endTime);
	}

	@Override
	public void setLicensePlate(String licensePlant) {
		tv_licensePlant.setText(licensePlant);
	}

	@Override
	public void setCode(String code) {
		tv_code.setText(code);
	}

	@Override
	public void toastPileUsing() {
		// The toast uses the application context, so it stays visible after finish() closes this
		// activity.
		Toast.makeText(getApplicationContext(), "该充电桩正在使用中,充电失败!",
				Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void toastPhoneNull() {
		Toast.makeText(getApplicationContext(), "用户手机号为空", Toast.LENGTH_SHORT)
				.show();
		finish();
	}

	@Override
	public void toastBalanceNotEnough() {
		// The threshold in this message is only text. The balance check itself is made by the
		// presenter.
		Toast.makeText(getApplicationContext(), "您的余额不足100元，请先充值!", Toast.LENGTH_SHORT).show();
		finish();
	}
}
