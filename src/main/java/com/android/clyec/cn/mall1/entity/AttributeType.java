/*
 * One selectable value of an attribute group: an id, a display label and a price, all kept as
 * strings exactly as set.
 */
package com.android.clyec.cn.mall1.entity;

//商品属性值
public class AttributeType {
    private String id;
    private String label;
    /**
     * Stored as text; a caller must parse it before doing any arithmetic.
     */
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
