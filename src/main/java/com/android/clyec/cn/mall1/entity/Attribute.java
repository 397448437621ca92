/*
 * Describes one attribute group, pairing its display name with the list of values that can be
 * chosen.
 */
package com.android.clyec.cn.mall1.entity;

import java.util.List;

//商品属性分组(如尺码、颜色)
public class Attribute {
    private String name;
    private List<AttributeType> lists;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AttributeType> getLists() {
        return lists;
    }

    /**
     * Stores the caller's list object itself, so later changes to that list show through getLists.
     */
    public void setLists(List<AttributeType> lists) {
        this.lists = lists;
    }
}
