/*
 * A shipping address: consignee and mobile, then province, city and district each as a name plus
 * its own id, the street address, a zipcode and a default flag. It is Serializable, so it can be
 * passed as an Intent or Bundle extra.
 */
package com.android.clyec.cn.mall1.entity;

import java.io.Serializable;

//收货地址
public class ShopAddress implements Serializable {
    /**
     * A fixed version id keeps a serialized address readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;
    private String address_id;
    private String consignee;
    private String mobile;
    private String province;
    /**
     * Each name and its id are separate fields with no link between them. Setting province does
     * not change provinceid, so callers set both, and the same holds for city and district.
     */
    private String provinceid;
    private String city;
    private String cityid;
    private String district;
    private String districtid;
    private String address;
    /**
     * Kept on the address itself. ProvinceModel, CityModel and DistrictModel also carry zipcodes,
     * and nothing here copies one into the other.
     */
    private String zipcode;
    /**
     * The default flag is a string, not a boolean, so compare it by its text.
     */
    private String isDefault;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictid() {
        return districtid;
    }

    public void setDistrictid(String districtid) {
        this.districtid = districtid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
