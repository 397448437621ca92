/*
 * Parses a paged list of balance rules. The paging counters go into dataMap as ints, and each
 * entry of the balances array becomes a Balance, with the list stored under balances.
 */
package com.cyrabex.sdk.network.api;

import android.os.Handler;

import com.cyrabex.sdk.entity.Balance;
import com.cyrabex.sdk.network.engine.NormalStringResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryRuleImpl extends NormalStringResponseListener {

	public QueryRuleImpl(Handler handler) {
		super(handler);
	}

	@Override
	protected void parseJsonDate(String jsonDate) throws Exception {
		dataMap = new HashMap<String, Object>();
		JSONObject json = new JSONObject(jsonDate);
		// Each counter is optional, and getInt throws if one holds something that can't be read as
		// an int.
		if (json.has("page_size")) {
			dataMap.put("page_size", json.getInt("page_size"));
		}
		if (json.has("page_total")) {
			dataMap.put("page_total", json.getInt("page_total"));
		}
		if (json.has("count")) {
			dataMap.put("count", json.getInt("count"));
		}
		if (json.has("page")) {
			dataMap.put("page", json.getInt("page"));
		}
		if (json.has("balances")) {
			List<Balance> balancelist = new ArrayList<Balance>();
			JSONArray array = json.getJSONArray("balances");
			// Array order is preserved. An empty array yields an empty list, and a missing
			// balances key leaves no entry.
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				Balance balance = new Balance();
				// status, award, amt and type are read as ints and the other nine fields as
				// strings, each set only if its key exists.
				if (jo.has("status")) {
					balance.setStatus(jo.getInt("status"));
				}
				if (jo.has("update_time")) {
					balance.setUpdate_time(jo.getString("update_time"));
				}
				if (jo.has("title")) {
					balance.setTitle(jo.getString("title"));
				}
				if (jo.has("start_time")) {
					balance.setStart_time(jo.getString("start_time"));
				}
				if (jo.has("award")) {
					balance.setAward(jo.getInt("award"));
				}
				if (jo.has("amt")) {
					balance.setAmt(jo.getInt("amt"));
				}
				if (jo.has("content")) {
					balance.setContent(jo.getString("content"));
				}
				if (jo.has("create_time")) {
					balance.setCreate_time(jo.getString("create_time"));
				}
				if (jo.has("mchnt_name")) {
					balance.setMchnt_name(jo.getString("mchnt_name"));
				}
				if (jo.has("expire_time")) {
					balance.setExpire_time(jo.getString("expire_time"));
				}
				// mchnt_id appears only in this mapping and not in the coupon parsers.
				if (jo.has("mchnt_id")) {
					balance.setMchnt_id(jo.getString("mchnt_id"));
				}
				if (jo.has("type")) {
					balance.setType(jo.getInt("type"));
				}
				if (jo.has("id")) {
					balance.setId(jo.getString("id"));
				}
				balancelist.add(balance);
			}
			dataMap.put("balances", balancelist);
		}

	}
}
