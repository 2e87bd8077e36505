package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's API handle. There is no WeChat here, so a pay request is never
 * sent and never paid.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	/** Reports that WeChat is not installed; answers false (not sent). */
	boolean sendReq(PayReq req);
}
