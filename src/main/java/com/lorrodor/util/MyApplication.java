/*
 * At process start it sets up the image loader with its default configuration, then restoreLogin
 * refills the static UserInfo from the saved login JSON.
 */
package com.lorrodor.util;

import android.app.Application;

import com.google.gson.Gson;
import com.lorrodor.bean.UserLoginBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：初始化图片加载器，并恢复上次保存的登录信息(userInfo.txt，由UserLoginPresenter保存)
 */
public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		restoreLogin();
	}

	/**
	 * Each failure (missing file, empty text, unparseable JSON) returns early and leaves UserInfo
	 * at its logged-out defaults.
	 */
	private void restoreLogin() {
		FilesHelp fh = new FilesHelp();
		if (!fh.fileIsExists("userInfo.txt", this)) {
			return;
		}
		String json = fh.getTxtFileStr("userInfo.txt", this);
		if (json == null || "".equals(json)) {
			return;
		}
		UserLoginBean userLoginBean;
		try {
			userLoginBean = new Gson().fromJson(json, UserLoginBean.class);
		} catch (Exception e) {
			return;
		}
		// Only a saved reply with code "0" counts; a stored failed login leaves isLogin false.
		if (userLoginBean != null && "0".equals(userLoginBean.getCode())) {
			UserInfo.isLogin = true;
			UserInfo.icon = userLoginBean.getIcon();
			UserInfo.mobile = userLoginBean.getMobile();
			UserInfo.seckey = userLoginBean.getSeckey();
			UserInfo.userId = userLoginBean.getUserId();
			UserInfo.userName = userLoginBean.getUserName();
		}
	}
}
