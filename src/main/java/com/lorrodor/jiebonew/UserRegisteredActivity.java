/*
 * Registration screen that gathers six text fields, packs them into a Bundle and hands them to
 * UserRegisteredPresenter, which replies through IUserRegisteredView and drives a countdown on the
 * verification-code button. The code button sends only the trimmed phone number; the submit button
 * sends the whole Bundle. Success shows a toast and closes the screen, returning to whichever
 * screen started it, while failures and empty-field warnings show the presenter's own message.
 */
package com.lorrodor.jiebonew;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorrodor.presenter.UserRegisteredPresenter;

/**
 * 注册界面
 */
public class UserRegisteredActivity extends BaseActivity implements
		View.OnClickListener, IUserRegisteredView {

	UserRegisteredPresenter urPresenter;
	Button btn_verifyCode;// 验证码
	Button btn_submit;// 确定按钮
	EditText et_phoneNum;// 手机号码
	EditText et_verifyCode;// 验证码
	EditText et_memberName;// 会员名
	EditText et_email;// 邮箱
	EditText et_pwd;// 登录密码
	EditText et_payPwd;// 支付密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_registered);
		init();
	}

	private void init() {

		urPresenter = new UserRegisteredPresenter(this);
		initPublicHead("注册");
		initControls();
		// Runs after initControls so the presenter receives the button that was just looked up
		// rather than null.
		urPresenter.initTimeCount(btn_verifyCode);
	}

	private void initControls() {
		btn_verifyCode = (Button) findViewById(R.id.userRegistered_btn_getVerifyCode);
		btn_verifyCode.setOnClickListener(this);
		btn_submit = (Button) findViewById(R.id.userRegistered_btn_submit);
		btn_submit.setOnClickListener(this);
		et_phoneNum = (EditText) findViewById(R.id.userRegistered_phoneNum);
		et_verifyCode = (EditText) findViewById(R.id.userRegistered_securityCode);
		et_memberName = (EditText) findViewById(R.id.userRegistered_memberName);
		et_email = (EditText) findViewById(R.id.userRegistered_email);
		et_pwd = (EditText) findViewById(R.id.userRegistered_loginPassword);
		et_payPwd = (EditText) findViewById(R.id.userRegistered_payPassword);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.userRegistered_btn_getVerifyCode:
			urPresenter.getVerifyCode(et_phoneNum.getText().toString().trim());
			break;
		case R.id.userRegistered_btn_submit:
			
			// The Bundle is rebuilt on each press, so it always reflects the current field
			// contents.
			urPresenter.userRegistered(getRequestData());
			break;
		default:
			break;
		}
	}

	/**
	 * Each value is trimmed, so a field holding only spaces is stored as an empty string; these
	 * six keys are the only way the presenter receives the form values.
	 */
	private Bundle getRequestData(){
		Bundle bundle = new Bundle();
		bundle.putString("phoneNum", et_phoneNum.getText().toString().trim());
		bundle.putString("verifyCode", et_verifyCode.getText().toString().trim());
		bundle.putString("memberName", et_memberName.getText().toString().trim());
		bundle.putString("email", et_email.getText().toString().trim());
		bundle.putString("pwd", et_pwd.getText().toString().trim());
		bundle.putString("payPwd", et_payPwd.getText().toString().trim());
		return bundle;
	}
	
	
	
	@Override
	public void toastEmpty(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void RegisteredSuccess() {
		Toast.makeText(getApplicationContext(), "注册成功!", Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void RegisteredFaild(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
}
