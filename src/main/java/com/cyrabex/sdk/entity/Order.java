/*
 * Collects order-creation parameters as string fields with setters only. Because the field names
 * match the parameter names, Utils.setParamsFromObject can copy each non-null field into a request
 * map by reflection, so fields left unset never reach the request.
 */
package com.cyrabex.sdk.entity;

/**
 * 创建订单的参数。字段名即接口参数名，未设置(null)的字段不发送
 */
public class Order {
	private String order_token;
	/**
	 * Amounts are strings and go out exactly as set, for example "1250". No unit conversion
	 * happens here.
	 */
	private String total_amt;
	private String balance_amt;
	private String pay_type;
	private String coupon_amt;
	private String coupon_code;
	private String pay_amt;
	private String goods_name;
	private String goods_info;
	private String mobile;

	public void setOrder_token(String order_token) {
		this.order_token = order_token;
	}

	public void setTotal_amt(String total_amt) {
		this.total_amt = total_amt;
	}

	public void setBalance_amt(String balance_amt) {
		this.balance_amt = balance_amt;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public void setCoupon_amt(String coupon_amt) {
		this.coupon_amt = coupon_amt;
	}

	public void setCoupon_code(String coupon_code) {
		this.coupon_code = coupon_code;
	}

	public void setPay_amt(String pay_amt) {
		this.pay_amt = pay_amt;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public void setGoods_info(String goods_info) {
		this.goods_info = goods_info;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * Prints all ten fields, with unset ones shown as "null".
	 */
	@Override
	public String toString() {
		return "Order [order_token=" + order_token + ", total_amt=" + total_amt + ", balance_amt=" + balance_amt
				+ ", pay_type=" + pay_type + ", coupon_amt=" + coupon_amt + ", coupon_code=" + coupon_code
				+ ", pay_amt=" + pay_amt + ", goods_name=" + goods_name + ", goods_info=" + goods_info
				+ ", mobile=" + mobile + "]";
	}
}
