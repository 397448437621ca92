/*
 * Holds mutable static settings shared across the SDK: share link, text and icon, order and user
 * tokens, and lists of supported payment methods and long-term operations.
 */
package com.cyrabex.sdk.base;

import java.util.List;

/**
 * No field is final, so any caller can overwrite these values, and shareIcon and both lists start
 * as null.
 */
public class ConfigParams {
	/** 微信链接 */
	public static String weixin_share_url = "http://shop.pay-service.example/merchant/";
	/** 微信标题 */
	public static String weixin_share_title = "示例好商户";
	/** 微信描述 */
	public static String weixin_share_description = "亲们，快来看看我的店，求围观求赞求好评求分享啦";
	/** 微信图标 */
	public static String weixin_share_icom_url = "";
    /** 图片 */
	public static byte[] shareIcon;
	/** 请求消费信息 */
	public static String prePayOrderToken = "";
	/** 用户标识 */
	public static String userToken = "";
	/** qt包订单id */
	public static String qtOrderId = "";
	/** 配置支持的支付方式 */
	public static List<String> paymentList;
	/** 配置长期交易状态下支持的操作 */
	public static List<String> oprationList;
}
