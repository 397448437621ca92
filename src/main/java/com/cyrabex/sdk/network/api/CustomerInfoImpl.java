/*
 * Turns a customer response into one CustomerInfo stored under customer_info. point and balance
 * are read as ints, and each element of the coupons array is mapped into a Coupon.
 */
package com.cyrabex.sdk.network.api;

import android.os.Handler;

import com.cyrabex.sdk.entity.Coupon;
import com.cyrabex.sdk.entity.CustomerInfo;
import com.cyrabex.sdk.network.engine.NormalStringResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CustomerInfoImpl extends NormalStringResponseListener {

	public CustomerInfoImpl(Handler handler) {
		super(handler);
	}

	@Override
	protected void parseJsonDate(String jsonDate) throws Exception {
		dataMap = new HashMap<String, Object>();
		// customer_info is always put, even when none of the keys are present, so callers get an
		// object with nothing set rather than a missing key.
		CustomerInfo customerInfo = new CustomerInfo();
		JSONObject jsonData = new JSONObject(jsonDate);
		if (jsonData.has("point")){
			customerInfo.setPoint(jsonData.getInt("point")); 
		}
		if (jsonData.has("coupons")){
			List<Coupon> couponlist = new ArrayList<Coupon>();
			// The coupons array is looked up again on every pass and for each element. With an
			// empty array the loop is skipped and an empty list is still set on customerInfo.
			for (int i = 0; i < jsonData.getJSONArray("coupons").length(); i++) {
				Coupon coupon = new Coupon();
				JSONObject json = jsonData.getJSONArray("coupons").getJSONObject(i);
				// Each field is copied only if its key exists. amt, type and status go through
				// getInt, which throws when a value can't be read as an int, and that fails the
				// whole parse.
				if (json.has("amt")) {
					coupon.setAmt(json.getInt("amt"));
				}
				if (json.has("title")) {
					coupon.setTitle(json.getString("title"));
				}
				if (json.has("mchnt_name")) {
					coupon.setMchnt_name(json.getString("mchnt_name"));
				}
				if (json.has("use_rule")) {
					coupon.setUse_rule(json.getString("use_rule"));
				}

				if (json.has("coupon_code")) {
					coupon.setCoupon_code(json.getString("coupon_code"));
				}
				if (json.has("type")) {
					coupon.setType(json.getInt("type"));
				}
				if (json.has("id")) {
					coupon.setId(json.getString("id"));
				}

				if (json.has("status")) {
					coupon.setStatus(json.getInt("status"));
				}

				if (json.has("start_time")) {
					coupon.setStart_time(json.getString("start_time"));
				}
				if (json.has("content")) {
					coupon.setContent(json.getString("content"));
				}
				if (json.has("create_time")) {
					coupon.setCreate_time(json.getString("create_time"));
				}
				if (json.has("expire_time")) {
					coupon.setExpire_time(json.getString("expire_time"));
				}
				couponlist.add(coupon);
			}
			customerInfo.setCoupons(couponlist);
		}
		if(jsonData.has("balance")){
			customerInfo.setBalance(jsonData.getInt("balance"));
		}
		dataMap.put("customer_info", customerInfo);
	}
}
