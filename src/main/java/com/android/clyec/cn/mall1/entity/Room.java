/*
 * A hotel room type with an id, a label and format_price, all strings stored as set. This class
 * does no formatting itself.
 */
package com.android.clyec.cn.mall1.entity;

//酒店房型
public class Room {
    private String id;
    private String label;
    private String format_price;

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

    public String getFormat_price() {
        return format_price;
    }

    public void setFormat_price(String format_price) {
        this.format_price = format_price;
    }
}
