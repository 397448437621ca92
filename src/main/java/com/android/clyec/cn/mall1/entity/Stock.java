/*
 * Plain holder for one product record, with its id, attribute name and number each kept as a
 * string and no validation.
 */
package com.android.clyec.cn.mall1.entity;

public  class Stock {
    private String product_id;
    private String goods_attr_name;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getGoods_attr_name() {
        return goods_attr_name;
    }

    public void setGoods_attr_name(String goods_attr_name) {
        this.goods_attr_name = goods_attr_name;
    }

    public String getProduct_number() {
        return product_number;
    }

    public void setProduct_number(String product_number) {
        this.product_number = product_number;
    }

    /**
     * This value is stored as text, so the caller must parse it before any arithmetic or
     * comparison by quantity.
     */
    private String product_number;
}
