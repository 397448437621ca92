/*
 * A delivery method as an id and a display name. It is Serializable, so it can travel as an Intent
 * or Bundle extra.
 */
package com.android.clyec.cn.mall1.entity;

import java.io.Serializable;

//配送方式
public class Courier implements Serializable {
    /**
     * A fixed version id, so a serialized instance can still be read after the class is rebuilt
     * with compatible changes.
     */
    private static final long serialVersionUID = 1L;
    private String shipping_id;
    private String shipping_name;

    public String getShipping_id() {
        return shipping_id;
    }

    public void setShipping_id(String shipping_id) {
        this.shipping_id = shipping_id;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }
}
