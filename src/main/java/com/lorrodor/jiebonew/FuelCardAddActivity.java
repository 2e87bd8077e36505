/*
 * Collects the details needed to bind a fuel card (name, ID number, phone, SMS code, card number)
 * and hands all the work to FuelCardAddPresenter, which answers through the IFuelCardAddView
 * callbacks below. The presenter is built first, then the views are bound, then the presenter
 * receives the launching intent, the code button and the five fields. The code button sends the
 * trimmed phone number, and the next button sends all five trimmed values in a fixed order. A
 * successful bind closes the screen, while every other outcome only shows a toast.
 */
package com.lorrodor.jiebonew;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorrodor.presenter.FuelCardAddPresenter;

public class FuelCardAddActivity extends BaseActivity implements IFuelCardAddView,OnClickListener{

	EditText et_name;
	EditText et_credentialsNum;
	EditText et_phoneNum;
	EditText et_verificationCode;
	EditText et_cardNum;
	Button btn_getCode;
	Button btn_next;
	
	FuelCardAddPresenter fcaPresenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fuel_card_add);
		
		init();
	}

	/**
	 * Order matters here: initTimeCount and addTextEditListener receive view references, so
	 * initControls must run before them or they would get nulls.
	 */
	private void init() {
		fcaPresenter = new FuelCardAddPresenter(FuelCardAddActivity.this);
		initControls();
		fcaPresenter.getData(getIntent());
		fcaPresenter.setTitle(this);
		fcaPresenter.initTimeCount(btn_getCode);
		fcaPresenter.addTextEditListener(et_name,et_credentialsNum,et_phoneNum,et_verificationCode,et_cardNum);
	}
	
	private void initControls(){
		et_name = (EditText)findViewById(R.id.fuelCardAdd_et_name);
		et_credentialsNum = (EditText)findViewById(R.id.fuelCardAdd_et_credentialsNum);
		et_phoneNum = (EditText)findViewById(R.id.fuelCardAdd_et_phoneNum);
		et_verificationCode = (EditText)findViewById(R.id.fuelCardAdd_et_verificationCode);
		et_cardNum = (EditText)findViewById(R.id.fuelCardAdd_et_cardNum);
		btn_getCode = (Button)findViewById(R.id.fuelCardAdd_btn_getCode);
		btn_next = (Button)findViewById(R.id.fuelCardAdd_btn_next);
		btn_next.setOnClickListener(this);
		btn_getCode.setOnClickListener(this);
		// The next button starts disabled only through setEnabled. setBtnEnable is the shown path
		// that enables it again and swaps its background between the blue selector and the grey
		// shape.
		btn_next.setEnabled(false);
	}

	@Override
	public EditText[] getEditText() {
		// Returns the fields in the same order that addTextEditListener and next receive them.
		EditText[] et = {et_name,et_credentialsNum,et_phoneNum,et_verificationCode,et_cardNum};
		return et;
	}

	@Override
	public void setBtnEnable(boolean btnEnable) {
		btn_next.setEnabled(btnEnable);
		if(btnEnable){
			btn_next.setBackgroundResource(R.drawable.selector_blue);
		}else{
			btn_next.setBackgroundResource(R.drawable.shape_bg_gray_ccc);
		}
	}

	@Override
	public void toastEnterPhoneNum() {
		Toast.makeText(getApplicationContext(), "请输入手机号!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void toastAddSuccess() {
		Toast.makeText(getApplicationContext(), "加油卡绑定成功!", Toast.LENGTH_SHORT).show();
		// Only the success toast closes the screen; the failure toasts keep the entered values on
		// screen for another try.
		finish();
	}

	@Override
	public void toastAddFaild() {
		Toast.makeText(getApplicationContext(), "加油卡绑定失败!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void toastIdCardCodeErr() {
		Toast.makeText(getApplicationContext(), "身份证号不正确!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void toastVerifyCodeErr() {
		Toast.makeText(getApplicationContext(), "验证码错误!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void toastCardBinded() {
		Toast.makeText(getApplicationContext(), "该加油卡已被绑定!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void toastSysErr() {
		Toast.makeText(getApplicationContext(), "系统错误!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.fuelCardAdd_btn_getCode:
			fcaPresenter.getCode(et_phoneNum.getText().toString().trim());
			break;
		case R.id.fuelCardAdd_btn_next:
			fcaPresenter.next(et_name.getText().toString().trim(),
					et_credentialsNum.getText().toString().trim(),
					et_phoneNum.getText().toString().trim(),
					et_verificationCode.getText().toString().trim(),
					et_cardNum.getText().toString().trim());
			break;
		}
	}
}
