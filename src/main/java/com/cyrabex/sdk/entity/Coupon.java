/*
 * Holds one coupon record. Every field has a setter, but only amt, title, coupon_code and
 * expire_time can be read back through getters, so the other values set here cannot be read from
 * outside this class.
 */
package com.cyrabex.sdk.entity;

/**
 * 优惠券，金额单位分
 */
public class Coupon {
	private String id;
	/**
	 * Coupon value as an int in fen. For example, 500 formats as "5.00" through Utils.num2String.
	 */
	private int amt;
	private String title;
	private String mchnt_name;
	private String use_rule;
	private String coupon_code;
	private int type;
	private int status;
	private String content;
	private String start_time;
	private String create_time;
	/**
	 * Kept as the raw string; nothing in this class parses or compares it.
	 */
	private String expire_time;

	public void setId(String id) {
		this.id = id;
	}

	public int getAmt() {
		return amt;
	}

	public void setAmt(int amt) {
		this.amt = amt;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMchnt_name(String mchnt_name) {
		this.mchnt_name = mchnt_name;
	}

	public void setUse_rule(String use_rule) {
		this.use_rule = use_rule;
	}

	public String getCoupon_code() {
		return coupon_code;
	}

	public void setCoupon_code(String coupon_code) {
		this.coupon_code = coupon_code;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}
}
