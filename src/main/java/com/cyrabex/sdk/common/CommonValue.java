/*
 * Holds process-wide static values for the SDK: the app id and signing key, request source fields,
 * and the WeChat and Alipay payment fields saved from order responses. getSignValue builds a
 * request signature from a parameter map and the static qtApikey, so the key must be set before
 * any signed request is built.
 */
package com.cyrabex.sdk.common;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 公共参数：应用信息、请求公共字段，以及下单后保存的微信/支付宝支付参数
 */
public class CommonValue {

    /** 应用id，作为 app_code 随每个请求发送 */
    public static String qtAappId;
    /** 应用签名key */
    public static String qtApikey;
    /** 请求来源，作为 caller 随每个请求发送 */
    public static String LoaclCaller = "sdk";
    /** 支付来源，充值时作为 pay_source 发送 */
    public static String paySource = "android";

    /** 微信支付参数，由创建订单/充值的返回结果填入 */
    public static String wxPayAppId;
    /**
     * These fields are static, so the values stored for each new order replace the previous
     * order's values.
     */
    public static String wxPayPartnerId;
    public static String wxPayPrepayId;
    public static String wxPayNoncestr;
    public static String wxPayTimeStamp;
    public static String wxPayPackage;
    public static String wxPaySign;

    /** 支付宝订单信息，由创建订单/充值的返回结果填入 */
    public static String alipayTradeInfo;

    /**
     * 请求签名：参数按名称升序排列，拼成 k1=v1&k2=v2 后接上 qtApikey，取MD5（32位小写）。
     * 值为null或空串的参数不参与签名。
     */
    public static String getSignValue(Map<String, Object> params) {
        // Example: {b=2, a=1, c=""} with key K signs "a=1&b=2K". c is skipped, and the key is
        // appended with no separator. A null qtApikey appends nothing.
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            Object value = params.get(key);
            if (value == null || value.toString().length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(value.toString());
        }
        sb.append(qtApikey == null ? "" : qtApikey);
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so %02x gives exactly two lowercase
                // hex digits per byte, 32 digits in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Every Java platform must provide MD5 and UTF-8, so this is not expected in practice.
            // The exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
