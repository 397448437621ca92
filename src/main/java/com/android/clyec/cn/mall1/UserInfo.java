/*
 * Holds the signed-in user's profile in static fields shared across the process. App fills them
 * from preferences at startup, and a null User_name means nobody is logged in.
 */
package com.android.clyec.cn.mall1;

import com.android.clyec.cn.mall1.entity.ShopAddress;

public class UserInfo {
    public static String Registered_mobile_phone = null;
    public static String User_id = null;
    // 是否登录
    public static String User_name = null;
    public static String User_mobile_phone = null;
    public static String User_email = null;
    public static String User_Head_Portraitl_Url = null;
    public static String User_sex = null;
    public static String User_group_id = null;
    public static String User_Available_Money=null;
    //收货地址
    public static ShopAddress address;
}
