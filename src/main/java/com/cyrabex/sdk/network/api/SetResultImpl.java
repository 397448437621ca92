/*
 * Turns a payment-result response into a trade_state flag in dataMap, and also stores errmsg when
 * the server sent one.
 */
package com.cyrabex.sdk.network.api;

import android.os.Handler;

import com.cyrabex.sdk.network.engine.NormalStringResponseListener;
import com.cyrabex.sdk.utils.T;

import java.util.HashMap;

import org.json.JSONObject;

public class SetResultImpl extends NormalStringResponseListener {

	public SetResultImpl(Handler handler) {
		super(handler);

	}

	@Override
	protected void parseJsonDate(String jsonDate) throws Exception {
		T.d(jsonDate.toString());
		JSONObject jsonData = new JSONObject(jsonDate);
		dataMap = new HashMap<String, Object>();
		if (jsonData.has("errmsg")) {
			dataMap.put("trade_state", false);
			// errmsg is stored with get, so it keeps whatever JSON type it was sent as.
			dataMap.put("errmsg", jsonData.get("errmsg"));
		}
		// This check runs after the errmsg check, so when both keys are present trade_state ends
		// up true; with neither key, trade_state is absent.
		if (jsonData.has("order_info")) {
			dataMap.put("trade_state", true);
		}
	}
}
