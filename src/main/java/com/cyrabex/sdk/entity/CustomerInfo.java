/*
 * Holds a customer's points, stored-value balance in fen and coupon list, through plain getters
 * and setters.
 */
package com.cyrabex.sdk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费者账户信息：积分、储值余额(分)、优惠券
 */
public class CustomerInfo {
	private int point;
	private int balance;
	/** 返回中没有 coupons 时为空列表 */
	private List<Coupon> coupons = new ArrayList<Coupon>();

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public List<Coupon> getCoupons() {
		return coupons;
	}

	/**
	 * Passing null replaces the empty default list with null.
	 */
	public void setCoupons(List<Coupon> coupons) {
		this.coupons = coupons;
	}
}
