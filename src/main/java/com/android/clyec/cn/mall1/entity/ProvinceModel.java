/*
 * Top of the province, city, district tree: a province's name and zipcode plus its CityModel list,
 * and each city holds its own DistrictModel list.
 */
package com.android.clyec.cn.mall1.entity;

import java.util.List;

//省
public class ProvinceModel {
    private String name;
    private String zipcode;
    private List<CityModel> cityList;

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

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
