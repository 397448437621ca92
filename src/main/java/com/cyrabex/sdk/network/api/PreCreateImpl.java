/*
 * Extracts only order_token from a pre-create response into a new dataMap. Other fields are
 * ignored, and a response without order_token leaves the map empty.
 */
package com.cyrabex.sdk.network.api;

import android.os.Handler;

import com.cyrabex.sdk.network.engine.NormalStringResponseListener;

import java.util.HashMap;

import org.json.JSONObject;

public class PreCreateImpl extends NormalStringResponseListener {

	public PreCreateImpl(Handler handler) {
		super(handler);
	}

	@Override
	protected void parseJsonDate(String jsonDate) throws Exception {
		dataMap = new HashMap<String, Object>();
		JSONObject jsonData = new JSONObject(jsonDate);

		if (jsonData.has("order_token")) {
			dataMap.put("order_token", jsonData.getString("order_token"));
		}
	}
}
