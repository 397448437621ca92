/*
 * Reads the settings object of a configuration response and copies its pay_seq and open_feature
 * arrays into string lists under payment_list and opration_list.
 */
package com.cyrabex.sdk.network.api;

import com.cyrabex.sdk.network.engine.NormalHandler;
import com.cyrabex.sdk.network.engine.NormalStringResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsImpl extends NormalStringResponseListener {

	public SettingsImpl(NormalHandler handler) {
		super(handler);

	}

	@Override
	protected void parseJsonDate(String jsonDate) throws Exception {
		dataMap = new HashMap<String, Object>();
		JSONObject jsonData = new JSONObject(jsonDate);
		// getJSONObject throws if settings is missing or is not an object, so such a response
		// fails the parse instead of producing an empty map.
		if (jsonData.getJSONObject("settings").has("pay_seq")) {
			JSONArray array = jsonData.getJSONObject("settings").getJSONArray("pay_seq");

			List<String> paymentlist = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++) {
				// Each element is stored through toString, so a number 3 becomes "3".
				paymentlist.add(array.get(i).toString());
			}
			dataMap.put("payment_list", paymentlist);

		}
		if (jsonData.getJSONObject("settings").has("open_feature")) {
			List<String> oprationlist = new ArrayList<String>();
			JSONArray openarray = jsonData.getJSONObject("settings")
					.getJSONArray("open_feature");
			for (int i = 0; i < openarray.length(); i++) {
				oprationlist.add(openarray.get(i).toString());
			}
			dataMap.put("opration_list", oprationlist);
		}
	}

}
