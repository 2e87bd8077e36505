/*
 * Drives the forgotten-password screen. It checks the user's input, requests a verification code
 * while starting a countdown on a button, and submits the phone number, code and new password. It
 * then turns the server's numeric reply into view calls. setTimeCount must be called before
 * getVerifyCode.
 */
package com.lorrodor.presenter;

import android.app.Activity;
import android.widget.Button;

import com.google.gson.Gson;
import com.lorrodor.bean.JsonCode;
import com.lorrodor.jiebonew.IUserFindPwdView;
import com.lorrodor.model.InformationListBean;
import com.lorrodor.util.TimeCount;
import com.lorrodor.util.WSRequest;
import com.lorrodor.util.WebServiceHelp;

public class UserFindPwdPresenter implements WebServiceHelp.WebServiceCallback {
	private InformationListBean mainBean;
	private IUserFindPwdView iUserFindPwd;
	private TimeCount time;
	WSRequest wsRequest;

	public UserFindPwdPresenter(Activity activity) {
		this.iUserFindPwd = (IUserFindPwdView) activity;
		mainBean = new InformationListBean();
		wsRequest = new WSRequest(activity);
	}

	/**
	 * The TimeCount is built with 60000, 1000 and the button. getVerifyCode calls
	 * time.timerStart(), so this must run first.
	 */
	public void setTimeCount(Button btn) {
		this.time = new TimeCount(60000, 1000, btn);
	}

	// 获取验证码
	public void getVerifyCode(String phoneNum) {
		// Only the empty string is rejected here. The countdown starts before the request is sent.
		if ("".equals(phoneNum)) {
			iUserFindPwd.toastEmpty("请填写您的手机号!");
		} else {
			time.timerStart();
			wsRequest.getVerifyCode(phoneNum, "找回密码", this);
		}
	}

	// 修改新密码
	public void modifyPWD(String phoneNum, String verifyCode, String newPwd) {
		// The fields are checked in order and only the first empty one is reported.
		if ("".equals(phoneNum)) {
			iUserFindPwd.toastEmpty("请填写您的手机号!");
		} else if ("".equals(verifyCode)) {
			iUserFindPwd.toastEmpty("请填写验证码!");
		} else if ("".equals(newPwd)) {
			iUserFindPwd.toastEmpty("请填写新密码!");
		} else {
			wsRequest.findPassWord(phoneNum, verifyCode, newPwd, this);
		}
	}

	@Override
	public void doWebServiceCallback(String methodName, String result,
			boolean isResultMsg) {
		// Replies to the verification-code request need no handling. For FindPassWord, code 0
		// means success, 1 a wrong code and 2 a wrong phone number; any other code leaves the view
		// untouched.
		if ("GetVerifycodeByTel".equals(methodName)) {

		} else if ("FindPassWord".equals(methodName)) {
			Gson gson = new Gson();
			JsonCode jsonCode = gson.fromJson(result, JsonCode.class);
			if ("0".equals(jsonCode.getCode())) {
				iUserFindPwd.modifySuccess();
			} else if ("1".equals(jsonCode.getCode())) {
				iUserFindPwd.verifyCodeErr();
			} else if ("2".equals(jsonCode.getCode())) {
				iUserFindPwd.phoneNumErr();
			}
		}
	}
}
