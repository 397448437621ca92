/*
 * Names of preference files and storage folders used across the app, plus the type tag for scan
 * results.
 */
package com.android.clyec.cn.mall1;

/**
 * 常量
 *
 */
public class Constants {

    /**
     * 微信支付二维码路径
     */
    public static final String PAYCODE_PATH = "pay_Qrcode";

    /**
     * 截屏图片保存路径
     */
    public static final String EZOPRINTSCREEN_PATH= "Shop_Picture";

    /**
     * 默认收货地址
     */
    public static final String DEFAULT_ADDRESS= "default_address";

    /**
     * 用户信息
     */
    public static final String USER_INFO= "user_info";

    /**
     * A scanned code's type field must equal this value.
     */
    public static final String TYPE="shy";
}
