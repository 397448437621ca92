/*
 * A shop entry with id, name, image, distance, col_count and two ezviz_ strings, all held as text.
 * It has plain accessors and no checks.
 */
package com.android.clyec.cn.mall1.entity;

//店铺
public class Store2 {
    private String shop_id;
    private String shop_name;
    private String shop_img;
    /**
     * The distance is kept as given text; this class adds no unit and does no sorting.
     */
    private String distance;
    private String col_count;
    private String ezviz_key;
    private String ezviz_user;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_img() {
        return shop_img;
    }

    public void setShop_img(String shop_img) {
        this.shop_img = shop_img;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCol_count() {
        return col_count;
    }

    public void setCol_count(String col_count) {
        this.col_count = col_count;
    }

    public String getEzviz_key() {
        return ezviz_key;
    }

    public void setEzviz_key(String ezviz_key) {
        this.ezviz_key = ezviz_key;
    }

    public String getEzviz_user() {
        return ezviz_user;
    }

    public void setEzviz_user(String ezviz_user) {
        this.ezviz_user = ezviz_user;
    }
}
