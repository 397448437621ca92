/*
 * A goods line with its id, name, quantity, price, market price, thumbnail, link, attributes and a
 * few flags. It is Serializable, so it can be put in an Intent or Bundle as a Serializable extra.
 * The accessors only store and return values, with no conversion or validation.
 */
package com.android.clyec.cn.mall1.entity;

import java.io.Serializable;

//购物车/订单中的商品
public class Card_Goods implements Serializable {
    /**
     * A fixed version id keeps instances written by one build readable by a later build that
     * changes the class compatibly. Without it, a computed id would change and reading would fail.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The chosen attributes are kept as a single string, and this class does not split them.
     */
    private String goods_attr;
    private String goods_id;
    private String goods_name;
    private String goods_number;
    private String goods_price;
    /**
     * The only numeric field. Every other value, including goods_price and goods_number, is a
     * string.
     */
    private double market_price;
    private String goods_thumb;
    private String goods_url;
    private String rec_id;
    private String total_kucun;
    private String is_comment;

    public String getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(String goods_attr) {
        this.goods_attr = goods_attr;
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

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public double getMarket_price() {
        return market_price;
    }

    public void setMarket_price(double market_price) {
        this.market_price = market_price;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public void setTotal_kucun(String total_kucun) {
        this.total_kucun = total_kucun;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }
}
