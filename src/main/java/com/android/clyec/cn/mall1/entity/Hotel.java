/*
 * A hotel listing that uses goods-style fields (id, name, thumbnail, shop price) plus its address
 * and distance, all strings. It is Serializable, so it can be passed as an Intent or Bundle extra.
 */
package com.android.clyec.cn.mall1.entity;

import java.io.Serializable;

//酒店
public class Hotel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String address;
    private String goods_id;
    private String goods_name;
    private String goods_thumb;
    /**
     * The price is text here; callers parse it before doing any arithmetic.
     */
    private String shop_price;
    /**
     * The distance is stored as given, and this class attaches no unit to it.
     */
    private String distance;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
