/*
 * Android Handler base that turns a message posted by the response listener into one callback: a
 * success message whose bundle holds respCode "0000" calls onSuccess with the map in msg.obj,
 * another code calls onReturnOkDataError, a missing code calls onReturnOKNoErrorCode, and any
 * other message kind calls onError(null).
 */
package com.cyrabex.sdk.network.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyrabex.sdk.base.ConstValue;
import com.cyrabex.sdk.utils.T;

import java.util.HashMap;
import java.util.Map;

/**
 * handler的统一处理类
 */
public abstract class NormalHandler extends Handler {

	public abstract void onSuccess(Map<String, Object> map);

	public abstract void onError(Map<String, String> errorInfo);

	public void onReturnOKNoErrorCode() {
		onError(null);
	}

	public void onReturnOkDataError(Map<String, String> errorInfo) {
		onError(errorInfo);
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {
			case ConstValue.NET_RETURN_SUCCESS:
				// A success message whose bundle lacks the json_return key reaches no callback at
				// all.
				if (bundle != null && bundle.containsKey("json_return")) {
					String respCode = bundle.getString("respCode");
					String respError = bundle.getString("resperr");
					if (respCode != null && respCode.equals("0000")) { // 直接调用onSuccess
						Map<String, Object> map = (HashMap<String, Object>) msg.obj;
						T.d("handle中的map" + map);
						onSuccess(map);
					} else if (respCode != null) { // 后台返回了错误码
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("respCode", respCode);
						map.put("resperr", respError);
						onReturnOkDataError(map);
					} else { // 若是后台返回字段错误，没有返回respcode
						onReturnOKNoErrorCode();
					}
				}
				break;

			default:
				onError(null);
				break;
		}
	}

}
