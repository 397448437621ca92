/*
 * Reads the integer balance from a balance-query response into dataMap under balance; the map
 * stays empty when the key is missing.
 */
package com.cyrabex.sdk.network.api;

import android.os.Handler;

import com.cyrabex.sdk.network.engine.NormalStringResponseListener;

import java.util.HashMap;

import org.json.JSONObject;

public class QueryBalance extends NormalStringResponseListener {

	public QueryBalance(Handler handler) {
		super(handler);

	}

	@Override
	protected void parseJsonDate(String jsonDate) throws Exception {
		dataMap = new HashMap<String, Object>();
		JSONObject json =new JSONObject(jsonDate);
		if(json.has("balance")){
			dataMap.put("balance", json.getInt("balance"));
		}
	}
}
