/*
 * Collects a phone number, a verification code and a new password, and passes each button press to
 * UserFindPwdPresenter, which answers through the IUserFindPwdView callbacks below. init creates
 * the presenter first, then looks up the controls, and only then attaches the countdown to the
 * code button. A successful change closes the screen; every other outcome just shows a short
 * toast.
 */
package com.lorrodor.jiebonew;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorrodor.presenter.UserFindPwdPresenter;

/**
 * 找回密码界面
 */
public class UserFindPasswordActivity extends BaseActivity implements View.OnClickListener,IUserFindPwdView{

	UserFindPwdPresenter userFindPwdPresenter;
	Button btn_getSecurityCode;//获取验证码按钮
	EditText et_phoneNum;//手机号码
	EditText et_securityCode;//安全码
	EditText et_newPWD;//新密码
	Button btn_submit;//确定按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_find_password);
		init();
	}

	private void init(){
		userFindPwdPresenter = new UserFindPwdPresenter(this);
		initPublicHead("找回密码");
		initControls();
		// Must run after initControls, or btn_getSecurityCode is still null when it is handed to
		// the presenter.
		userFindPwdPresenter.setTimeCount(btn_getSecurityCode);
	}
	
	private void initControls(){
		btn_getSecurityCode = (Button) findViewById(R.id.userFindPwd_btn_getSecurityCode);
		et_phoneNum = (EditText) findViewById(R.id.userFindPwd_et_getSecurityCode);
		et_securityCode = (EditText) findViewById(R.id.userFindPwd_et_securityCode);
		et_newPWD = (EditText) findViewById(R.id.userFindPwd_et_newPwd);
		btn_submit = (Button) findViewById(R.id.userFindPwd_btn_ok);
		
		btn_getSecurityCode.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.userFindPwd_btn_getSecurityCode:
			// Input is trimmed, so a number typed with surrounding spaces is sent without them;
			// any checking of the number is left to the presenter.
			userFindPwdPresenter.getVerifyCode(et_phoneNum.getText().toString().trim());
			break;
		case R.id.userFindPwd_btn_ok:
			userFindPwdPresenter.modifyPWD(
					et_phoneNum.getText().toString().trim(),
					et_securityCode.getText().toString().trim(),
					et_newPWD.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	@Override
	public void toastEmpty(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void modifySuccess() {
		Toast.makeText(getApplicationContext(), "密码修改成功!", Toast.LENGTH_SHORT).show();
		// finish returns to the screen that started this one, for example the login screen's
		// recovery link.
		finish();
	}

	@Override
	public void verifyCodeErr() {
		Toast.makeText(getApplicationContext(), "验证码错误!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void phoneNumErr() {
		Toast.makeText(getApplicationContext(), "手机号码不存在!", Toast.LENGTH_SHORT).show();
	}

}
