/*
 * Parses a paged coupon list. The four paging counters go into dataMap as ints, and each element
 * of the coupons array becomes a Coupon, with the resulting list stored under coupons.
 */
package com.cyrabex.sdk.network.api;

import android.os.Handler;

import com.cyrabex.sdk.entity.Coupon;
import com.cyrabex.sdk.network.engine.NormalStringResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryBindImpl extends NormalStringResponseListener {

	public QueryBindImpl(Handler handler) {
		super(handler);
	}

	@Override
	protected void parseJsonDate(String jsonDate) throws Exception {
		dataMap = new HashMap<String, Object>();
		JSONObject json = new JSONObject(jsonDate);
		// The paging keys are copied independently, so a response may carry any subset of them.
		if (json.has("count")) {
			dataMap.put("count", json.getInt("count"));
		}
		if (json.has("page_total")) {
			dataMap.put("page_total", json.getInt("page_total"));
		}
		if (json.has("page_size")) {
			dataMap.put("page_size", json.getInt("page_size"));
		}
		if (json.has("page")) {
			dataMap.put("page", json.getInt("page"));
		}
		if (json.has("coupons")) {
			JSONArray jsonArray = json.getJSONArray("coupons");
			List<Coupon> couponlist = new ArrayList<Coupon>();
			// Elements keep array order. An empty array produces an empty list, while a missing
			// coupons key leaves no coupons entry at all.
			for (int i = 0; i < jsonArray.length(); i++) {
				// getJSONObject throws if an element is not an object, and that discards the whole
				// parse.
				JSONObject jo = jsonArray.getJSONObject(i);
				Coupon coupon = new Coupon();
				// Uses the same field mapping as CustomerInfoImpl: status, amt and type are ints,
				// the rest are strings, and each is set only when present.
				if (jo.has("status")) {
					coupon.setStatus(jo.getInt("status"));
				}
				if (jo.has("use_rule")) {
					coupon.setUse_rule(jo.getString("use_rule"));
				}
				if (jo.has("title")) {
					coupon.setTitle(jo.getString("title"));
				}
				if (jo.has("start_time")) {
					coupon.setStart_time(jo.getString("start_time"));
				}
				if (jo.has("mchnt_name")) {
					coupon.setMchnt_name(jo.getString("mchnt_name"));
				}
				if (jo.has("amt")) {
					coupon.setAmt(jo.getInt("amt"));
				}
				if (jo.has("content")) {
					coupon.setContent(jo.getString("content"));
				}
				if (jo.has("coupon_code")) {
					coupon.setCoupon_code(jo.getString("coupon_code"));
				}
				if (jo.has("create_time")) {
					coupon.setCreate_time(jo.getString("create_time"));
				}
				if (jo.has("expire_time")) {
					coupon.setExpire_time(jo.getString("expire_time"));
				}
				if (jo.has("type")) {
					coupon.setType(jo.getInt("type"));
				}
				if (jo.has("id")) {
					coupon.setId(jo.getString("id"));
				}
				couponlist.add(coupon);
			}
			dataMap.put("coupons", couponlist);
		}
	}
}
