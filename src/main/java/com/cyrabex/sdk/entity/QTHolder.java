/*
 * Serializable bundle of everything the cashier screen needs to place an order.
 */
package com.cyrabex.sdk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 收银台下单信息载体，通过Intent的 "qt" 传给CashierActivity
 */
public class QTHolder implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 服务类型：1 充值，2 支付 */
	public int serviceType;
	/** 总金额，单位分 */
	public int totalAmt;
	/** 商品列表 */
	public List<Good> goods;
	/** 扩展信息 */
	public List<ExtraInfo> extraInfo;
	/** 手机号 */
	public String mobile;

	@Override
	public String toString() {
		// goods and extraInfo print through their lists' own toString.
		return "QTHolder [serviceType=" + serviceType + ", totalAmt=" + totalAmt + ", goods=" + goods
				+ ", extraInfo=" + extraInfo + ", mobile=" + mobile + "]";
	}
}
