/*
 * Serializable holder of advertisement slot data, with every value kept as a string behind plain
 * getters and setters that do no validation or conversion.
 */
package com.android.clyec.cn.mall1.entity;

import java.io.Serializable;

//广告位
public class Advertisement implements Serializable{
    private String ad_name;
    /**
     * A fixed serial version keeps previously serialized instances readable after fields change,
     * rather than letting the JVM compute a new id that would reject them.
     */
    private static final long serialVersionUID = 1L;
    private String ad_link;
    private String number_id;
    /**
     * Distance and the rating below are stored as text, so callers must parse them before any
     * numeric use.
     */
    private String distance;
    private String goods_sign;
    private String goodcom_rate;
    public String getGoodcom_rate() {
        return goodcom_rate;
    }

    public void setGoodcom_rate(String goodcom_rate) {
        this.goodcom_rate = goodcom_rate;
    }

    public String getGoods_sign() {
        return goods_sign;
    }

    public void setGoods_sign(String goods_sign) {
        this.goods_sign = goods_sign;
    }

    public String getNumber_id() {
        return number_id;
    }

    public void setNumber_id(String number_id) {
        this.number_id = number_id;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAd_link() {
        return ad_link;
    }

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public void setAd_link(String ad_link) {
        this.ad_link = ad_link;
    }

    public String getAd_code() {
        return ad_code;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    /**
     * This field is declared after its accessors, which Java allows, and it is serialized like the
     * others.
     */
    private String ad_code;
}
