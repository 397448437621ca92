/*
 * Bottom level of the province, city, district tree: a district's name and zipcode, with no
 * children.
 */
package com.android.clyec.cn.mall1.entity;

//区县
public class DistrictModel {
    private String name;
    private String zipcode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
