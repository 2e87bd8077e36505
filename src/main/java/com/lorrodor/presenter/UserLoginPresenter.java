/*
 * Handles the login screen. It stores the typed name and password in the model, checks that
 * neither is empty, and sends the login request. On a successful reply it saves the raw response
 * to a file and copies the user details into the static UserInfo fields before telling the view.
 */
package com.lorrodor.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.lorrodor.bean.UserLoginBean;
import com.lorrodor.jiebonew.IUserLoginView;
import com.lorrodor.model.UserLoginModel;
import com.lorrodor.util.FilesHelp;
import com.lorrodor.util.UserInfo;
import com.lorrodor.util.WSRequest;
import com.lorrodor.util.WebServiceHelp;

public class UserLoginPresenter {
	private UserLoginModel userLoginModel;
	Activity activity;

	private IUserLoginView iUserLogin;
	private UserLoginBean userLoginBean;

	WSRequest wsRequest;

	public UserLoginPresenter(Activity activity) {
		this.activity = activity;
		this.iUserLogin = (IUserLoginView) activity;
		userLoginModel = new UserLoginModel();
		wsRequest = new WSRequest(activity);
	}

	public void login(String userName, String userPwd) {
		userLoginModel.userName = userName;
		userLoginModel.userPwd = userPwd;
		// Nothing is sent unless checkFilled passes. The name is checked first, so when both
		// fields are empty the user is prompted only for the name.
		if (checkFilled()) {
			wsRequest.login(userLoginModel.userName, userLoginModel.userPwd,
					wsCallback);
		}
	}

	// 是否为空
	private boolean checkFilled() {
		boolean isFilled = false;
		if ("".equals(userLoginModel.userName)) {
			iUserLogin.enterUserName();
		} else if ("".equals(userLoginModel.userPwd)) {
			iUserLogin.enterUserPwd();
		} else {
			isFilled = true;
		}
		return isFilled;
	}

	// 获取用户登录信息

	private WebServiceHelp.WebServiceCallback wsCallback = new WebServiceHelp.WebServiceCallback() {
		@Override
		public void doWebServiceCallback(String methodName, String result,
				boolean isResultMsg) {
			// methodName is not checked, because this callback is only passed to the login
			// request. On code 0, the file and the static UserInfo fields are written before
			// loginSuccess runs, so that state is already in place when the view reacts.
			Gson gson = new Gson();
			userLoginBean = gson.fromJson(result, UserLoginBean.class);
			if ("0".equals(userLoginBean.getCode())) {
				FilesHelp fh = new FilesHelp();
				fh.saveTextStr("userInfo.txt", result, activity);
				UserInfo.isLogin = true;
				UserInfo.icon = userLoginBean.getIcon();
				UserInfo.mobile = userLoginBean.getMobile();
				UserInfo.seckey = userLoginBean.getSeckey();
				UserInfo.userId = userLoginBean.getUserId();
				UserInfo.userName = userLoginBean.getUserName();
				iUserLogin.loginSuccess();
			} else {
				// Any non-zero code is passed to the view unchanged.
				iUserLogin.loginFaild(userLoginBean.getCode());
			}
		}
	};
}
