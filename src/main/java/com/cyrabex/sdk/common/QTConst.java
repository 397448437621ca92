/*
 * Constants shared by the SDK: service types, payment and SDK return codes, and the CustomerInfo
 * type codes that getCustomerInfo joins into its comma-separated type parameter. Changing a
 * CustomerInfo value changes what is sent to the server.
 */
package com.cyrabex.sdk.common;

public class QTConst {

    //服务类型
    public static final int ServerType_RECHARGE = 1; //钱表充值
    public static final int ServerType_PAY = 2; //支付

    public final static int PAYMENT_RETURN_SUCCESS = 1;  //支付成功
    public final static int PAYMENT_RETURN_FAIL = 2;  //支付失败
    public final static int ACTIVITY_RETURN_ERROR = 3;  //调用Actitvity错误


    //sdk 返回的状态码
    public static final int ReturnCode_SUCCESS = 1;  //成功
    public static final int ReturnCode_FAIL = 2;     //失败
    public static final int ReturnCode_ERROR = 3;  //调用Actitvity错误

    //Customerinfo 查询用户绑定信息type类型
    public static final int CustomerInfo_Balance = 1; //储值钱
    public static final int CustomerInfo_Coupon = 2; //优惠券
    public static final int CustomerInfo_Point = 3; //积分

    public static final String PAY_RESULT="pay_result";

    public static final String EXTRO="qt";
}
