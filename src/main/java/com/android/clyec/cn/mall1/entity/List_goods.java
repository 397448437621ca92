/*
 * One entry of a goods list: id, name, stock, thumbnail, link, sales count, price, sign and
 * good-comment rate, every one a string. It is Serializable, so a whole entry can be passed as an
 * Intent or Bundle extra.
 */
package com.android.clyec.cn.mall1.entity;

import java.io.Serializable;

//商品列表项
public class List_goods implements Serializable {
    /**
     * A fixed version id keeps serialized entries readable across builds that change the class
     * compatibly.
     */
    private static final long serialVersionUID = 1L;
    private String goods_id;
    private String goods_name;
    /**
     * A count held as text. Compare it numerically only after parsing, because as strings "10"
     * sorts before "9".
     */
    private String goods_number;
    private String goods_thumb;
    private String goods_url;
    private String salesnum;
    private String shop_price;
    private String sign;
    /**
     * The rate is kept as the text that was set; this class neither parses it nor fixes its scale.
     */
    private String goodcom_rate;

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

    public String getSalesnum() {
        return salesnum;
    }

    public void setSalesnum(String salesnum) {
        this.salesnum = salesnum;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getGoodcom_rate() {
        return goodcom_rate;
    }

    public void setGoodcom_rate(String goodcom_rate) {
        this.goodcom_rate = goodcom_rate;
    }
}
