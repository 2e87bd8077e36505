/*
 * Drives the registration screen. It requests a verification code while running a button
 * countdown, and copies the form Bundle into the model. It checks the required fields in a fixed
 * order, sends the registration request, and maps the server's numeric reply to a success call or
 * a failure message. initTimeCount must be called before getVerifyCode.
 */
package com.lorrodor.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.google.gson.Gson;
import com.lorrodor.bean.JsonCode;
import com.lorrodor.jiebonew.IUserRegisteredView;
import com.lorrodor.model.UserRegisteredModel;
import com.lorrodor.util.TimeCount;
import com.lorrodor.util.WSRequest;
import com.lorrodor.util.WebServiceHelp;

public class UserRegisteredPresenter implements WebServiceHelp.WebServiceCallback {
	UserRegisteredModel urModel;
	IUserRegisteredView iURView;
	WSRequest wsRequest;
	TimeCount time;

	public UserRegisteredPresenter(Activity activity) {
		this.iURView = (IUserRegisteredView) activity;
		this.urModel = new UserRegisteredModel();
		wsRequest = new WSRequest(activity);
	}

	/**
	 * getVerifyCode calls time.timerStart(), so this must run before the first code request.
	 */
	public void initTimeCount(Button btn) {
		this.time = new TimeCount(60000, 1000, btn);
	}

	// 获取验证码
	public void getVerifyCode(String phoneNum) {
		if ("".equals(phoneNum)) {
			iURView.toastEmpty("请填写您的手机号!");
		} else {
			time.timerStart();
			// The countdown starts before the request is sent, and only an empty string is
			// rejected.
			wsRequest.getVerifyCode(phoneNum, "注册用户", this);
		}
	}

	// 提交注册信息
	public void userRegistered(Bundle bundle) {
		// setData copies the bundle into the model for validation, but the request sends the
		// bundle itself rather than the model.
		this.setData(bundle);
		if (!this.isEmpty()) {
			wsRequest.userRegistered(bundle, this);
		}
	}

	// 获取数据
	public void setData(Bundle bundle) {
		urModel.setPhoneNum(bundle.getString("phoneNum"));
		urModel.setVerifyCode(bundle.getString("verifyCode"));
		urModel.setMemberName(bundle.getString("memberName"));
		urModel.setEmail(bundle.getString("email"));
		urModel.setPwd(bundle.getString("pwd"));
		urModel.setPayPwd(bundle.getString("payPwd"));
	}

	// 数据是否填写完整
	public boolean isEmpty() {
		// Returns true and shows a single toast for the first empty field. Fields are checked in
		// the order phone, code, email, login password, pay password. memberName is copied by
		// setData but is not checked here.
		boolean isKong = true;
		if ("".equals(urModel.getPhoneNum())) {
			iURView.toastEmpty("请填写您的手机号!");
		} else if ("".equals(urModel.getVerifyCode())) {
			iURView.toastEmpty("请填写您收到的验证码!");
		} else if ("".equals(urModel.getEmail())) {
			iURView.toastEmpty("请填写您的邮箱!");
		} else if ("".equals(urModel.getPwd())) {
			iURView.toastEmpty("请填写登录密码!");
		} else if ("".equals(urModel.getPayPwd())) {
			iURView.toastEmpty("请填写支付密码!");
		} else {
			isKong = false;
		}
		return isKong;
	}

	@Override
	public void doWebServiceCallback(String methodName, String result,
			boolean isResultMsg) {
		// Replies to the verification-code request are ignored. For UserRegister, code 0 means
		// success and codes 1 to 5 map to the messages for phone taken, name taken, email taken,
		// wrong code and system error. Any other code leaves the view untouched.
		if ("GetVerifycodeByTel".equals(methodName)) {

		} else if ("UserRegister".equals(methodName)) {
			Gson gson = new Gson();
			JsonCode jsonCode = gson.fromJson(result, JsonCode.class);
			if ("0".equals(jsonCode.getCode())) {
				iURView.RegisteredSuccess();
			} else if ("1".equals(jsonCode.getCode())) {
				iURView.RegisteredFaild("该手机号已被注册");
			} else if ("2".equals(jsonCode.getCode())) {
				iURView.RegisteredFaild("用户名已存在");
			} else if ("3".equals(jsonCode.getCode())) {
				iURView.RegisteredFaild("电子邮箱已存在");
			} else if ("4".equals(jsonCode.getCode())) {
				iURView.RegisteredFaild("验证码错误");
			} else if ("5".equals(jsonCode.getCode())) {
				iURView.RegisteredFaild("系统错误");
			}
		}
	}
}
