package com.cyrabex.sdk.common;

/**
 * sdk提供给客户端支付回调接口
 */
public interface QTPaymentCallBack {
    /**
     * 支付成功或者是卡券绑定成功
     */
    void onPaymentSuccess();

    /**
     * 支付失败
     */
    void onPaymentFailed(String message);

}
