/*
 * Login screen that reads a user name and password, passes them to UserLoginPresenter, and opens
 * registration or password recovery from two text links. The presenter answers through the
 * IUserLoginView methods: two prompts for blank fields, a success callback that closes the screen,
 * and a failure callback keyed by a string code. The tv, btn and intent fields are inherited
 * rather than declared here.
 */
package com.lorrodor.jiebonew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrodor.presenter.UserLoginPresenter;

/**
 * 登录界面
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener,IUserLoginView {

	UserLoginPresenter ulPresenter;
	EditText et_userName;// 用户名输入框
	EditText et_userPwd;// 密码输入框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);
		init();
	}

	private void init() {
		
		ulPresenter = new UserLoginPresenter(this);
		initPublicHead("登录");
		initControls();
	}

	/**
	 * 初始化控件
	 */
	private void initControls() {
		et_userName = (EditText) findViewById(R.id.userLogin_userName);
		et_userPwd = (EditText) findViewById(R.id.userLogin_userPwd);
		// tv is reused for both links; each link gets its listener before the field is
		// overwritten, so afterwards the field holds only the find-password link.
		tv = (TextView) findViewById(R.id.login_tv_registered);
		tv.setOnClickListener(this);
		tv = (TextView) findViewById(R.id.login_tv_findPwd);
		tv.setOnClickListener(this);
		btn = (Button) findViewById(R.id.userLogin_login);
		btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.userLogin_login:
			// Unlike the other screens, these values are not trimmed, so leading or trailing
			// spaces reach the presenter unchanged.
			ulPresenter.login(et_userName.getText().toString(), et_userPwd.getText().toString());
			break;
		case R.id.login_tv_registered:
			// The new screen is stacked on top; login stays open underneath and shows again when
			// registration finishes.
			intent = new Intent(this, UserRegisteredActivity.class);
			startActivity(intent);
			break;
		case R.id.login_tv_findPwd:
			intent = new Intent(this, UserFindPasswordActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void enterUserName() {
		Toast.makeText(getApplicationContext(), "请输入用户名!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void enterUserPwd() {
		Toast.makeText(getApplicationContext(), "请输入密码!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void loginSuccess() {
		Toast.makeText(getApplicationContext(), "登录成功!", Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void loginFaild(String code) {
		// Comparing with equals on the literal means a null code falls through to the generic
		// system error instead of throwing; for example "2" shows the disabled-account message and
		// "9" shows the system error.
		if("1".equals(code)){
			Toast.makeText(getApplicationContext(), "用户名或密码错误!", Toast.LENGTH_SHORT).show();
		}else if("2".equals(code)){
			Toast.makeText(getApplicationContext(), "该账号被禁用", Toast.LENGTH_SHORT).show();
		}else if("3".equals(code)){
			Toast.makeText(getApplicationContext(), "用户名不存在!", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(getApplicationContext(), "系统错误!", Toast.LENGTH_SHORT).show();
		}
	}
}
