package com.lorrodor.model;

import com.lorrodor.bean.UserDetailInfo;

public class MySettingsModel {
	UserDetailInfo userDetailInfo;
	/**
	 * Public and non-final, so any holder of the model can overwrite this number.
	 */
	public String servicePhone = "0000-00000000";
	
	public UserDetailInfo getUserDetailInfo() {
		return userDetailInfo;
	}

	public void setUserDetailInfo(UserDetailInfo userDetailInfo) {
		this.userDetailInfo = userDetailInfo;
	}

}
