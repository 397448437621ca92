/*
 * Holds one stored-value (recharge) rule as parsed data. It has setters only and no getters. amt
 * and award are int amounts, and the time fields are kept as strings.
 */
package com.cyrabex.sdk.entity;

/**
 * 储值(充值)规则，金额单位分
 */
public class Balance {
	private String id;
	private String mchnt_id;
	private String mchnt_name;
	private String title;
	private String content;
	private int amt;
	private int award;
	private int type;
	private int status;
	/**
	 * Times are kept as the raw strings received. Nothing here parses or checks their format.
	 */
	private String start_time;
	private String expire_time;
	private String create_time;
	private String update_time;

	public void setId(String id) {
		this.id = id;
	}

	public void setMchnt_id(String mchnt_id) {
		this.mchnt_id = mchnt_id;
	}

	public void setMchnt_name(String mchnt_name) {
		this.mchnt_name = mchnt_name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setAmt(int amt) {
		this.amt = amt;
	}

	public void setAward(int award) {
		this.award = award;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
}
