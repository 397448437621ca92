/*
 * Parses a rule-match response into dataMap with balance_id, amt and award, each read as a string
 * and each added only when present.
 */
package com.cyrabex.sdk.network.api;

import android.os.Handler;

import com.cyrabex.sdk.network.engine.NormalStringResponseListener;

import java.util.HashMap;

import org.json.JSONObject;

public class MatchRuleImpl extends NormalStringResponseListener {

	public MatchRuleImpl(Handler handler) {
		super(handler);
	}

	@Override
	protected void parseJsonDate(String jsonDate) throws Exception {
		JSONObject jsonData = new JSONObject(jsonDate);
		dataMap = new HashMap<String, Object>();
		if(jsonData.has("balance_id")){
			dataMap.put("balance_id", jsonData.getString("balance_id"));
		}
		if(jsonData.has("amt")){
			// amt is read with getString here, unlike the getInt used for amt in the coupon and
			// balance parsers.
			dataMap.put("amt", jsonData.getString("amt"));
		}
		if(jsonData.has("award")){
			dataMap.put("award", jsonData.getString("award"));
		}
	}
}
