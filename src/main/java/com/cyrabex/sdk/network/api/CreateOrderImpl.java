/*
 * Parses a create-order response into dataMap. It takes order_id and pay_type from the top level
 * and up to eight fields from the nested channel object, stores them under their own key names and
 * so produces one flat map.
 */
package com.cyrabex.sdk.network.api;

import android.os.Handler;

import com.cyrabex.sdk.network.engine.NormalStringResponseListener;

import java.util.HashMap;

import org.json.JSONObject;

public class CreateOrderImpl extends NormalStringResponseListener {

	public CreateOrderImpl(Handler handler) {
		super(handler);
	}

	@Override
	protected void parseJsonDate(String jsonDate) throws Exception {
		// Each response gets a fresh map, and keys missing from the JSON are simply absent, so
		// callers must check for them.
		dataMap = new HashMap<String, Object>();
		JSONObject json = new JSONObject(jsonDate);
		if (json.has("order_id")) {
			dataMap.put("order_id", json.getString("order_id"));
		}
		if (json.has("pay_type")) {
			dataMap.put("pay_type", json.getString("pay_type"));
		}
		if (json.has("channel")) {
			// getJSONObject throws JSONException if channel is present but is not an object, and
			// that ends the parse through the throws clause.
			JSONObject channelObj = json.getJSONObject("channel");
			if (channelObj.has("pay_params")) {
				dataMap.put("pay_params", channelObj.getString("pay_params"));
			}
			if (channelObj.has("partnerid")) {
				dataMap.put("partnerid", channelObj.getString("partnerid"));
			}
			if (channelObj.has("package")) {
				dataMap.put("package", channelObj.getString("package"));
			}
			if (channelObj.has("prepayid")) {
				dataMap.put("prepayid", channelObj.getString("prepayid"));
			}
			if (channelObj.has("timestamp")) {
				dataMap.put("timestamp", channelObj.getString("timestamp"));
			}
			if (channelObj.has("noncestr")) {
				dataMap.put("noncestr", channelObj.getString("noncestr"));
			}
			if (channelObj.has("appid")) {
				dataMap.put("appid", channelObj.getString("appid"));
			}
			if (channelObj.has("sign")) {
				dataMap.put("sign", channelObj.getString("sign"));
			}

		}

	}
}
