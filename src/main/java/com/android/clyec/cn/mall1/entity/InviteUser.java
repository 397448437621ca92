/*
 * One invited user: a phone number, a registration time and a head portrait reference. All are
 * kept as strings, with no formatting or masking here.
 */
package com.android.clyec.cn.mall1.entity;

//邀请的用户
public class InviteUser {
    private String mobile_phone;
    /**
     * The time is kept as the text that was set; nothing here parses it into a date.
     */
    private String reg_time;
    private String head_portrait;

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getReg_time() {
        return reg_time;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }
}
