/*
 * Copies icon_url, content, share_url and title from a share-info response into dataMap, each only
 * when present.
 */
package com.cyrabex.sdk.network.api;

import android.os.Handler;

import com.cyrabex.sdk.network.engine.NormalStringResponseListener;

import java.util.HashMap;

import org.json.JSONObject;

public class ShareInfoImp extends NormalStringResponseListener {

	public ShareInfoImp(Handler handler) {
		super(handler);
	}

	@Override
	protected void parseJsonDate(String jsonDate) throws Exception {

		dataMap = new HashMap<String, Object>();
		JSONObject jsonData = new JSONObject(jsonDate);

		if (jsonData.has("icon_url")) {
			// get keeps each value's parsed JSON type instead of converting it, so callers must
			// cast, and a number stays a number rather than becoming a string.
			dataMap.put("icon_url", jsonData.get("icon_url"));
		}
		if (jsonData.has("content")) {
			dataMap.put("content", jsonData.get("content"));
		}
		if (jsonData.has("share_url")) {
			dataMap.put("share_url", jsonData.get("share_url"));
		}
		if (jsonData.has("title")) {
			dataMap.put("title", jsonData.get("title"));
		}
	}
}
