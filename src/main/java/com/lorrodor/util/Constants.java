package com.lorrodor.util;

/**
 * 常量类，用于保存商户PID、账户ID以及商户密钥等信息
 *
 */
public class Constants {
    //商户PID
    public static final String PARTNER = "YOUR_PARTNER_ID";
    //商户收款账号
    public static final String SELLER = "YOUR_SELLER_ID";
    //商户私钥，pkcs8格式
    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

    //支付宝公钥
    public static final String RSA_PUBLIC = "YOUR_RSA_PUBLIC_KEY";

    //微信appid
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    //微信partnerid
    public static final String partnerId = "YOUR_WECHAT_PARTNER_ID";


}
