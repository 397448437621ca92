/*
 * A tracking header with a name, an order and a status, plus its Logistics2 entries.
 */
package com.android.clyec.cn.mall1.entity;

import java.util.List;

//物流信息
public class Logistics {
    private String name;
    private String order;
    private String status;
    /**
     * Holds the list object the caller supplies, so its order is whatever the caller put in it.
     */
    private List<Logistics2> lists;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Logistics2> getLists() {
        return lists;
    }

    public void setLists(List<Logistics2> lists) {
        this.lists = lists;
    }
}
