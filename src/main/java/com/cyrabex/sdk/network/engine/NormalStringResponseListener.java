/*
 * Receives Volley's success or error callback, turns the reply into a Bundle and posts at most one
 * message to the given Handler. A parsed reply gets respCode and resperr copied in and is posted
 * as NET_RETURN_SUCCESS; a parse failure, empty body or Volley error is posted as
 * NET_RETURN_ERROR. dealTimeout starts a sleeping thread that, if nothing has been posted when it
 * wakes, cancels the request by tag and posts an error instead, and isPostResult keeps whichever
 * result comes second from being posted.
 */
package com.cyrabex.sdk.network.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyrabex.sdk.base.ConstValue;
import com.cyrabex.sdk.utils.T;

import java.util.Map;

import org.json.JSONObject;

public class NormalStringResponseListener implements Response.Listener<String>, Response.ErrorListener {
	protected Handler mActivityHandler = null;
	protected Map<String, Object> dataMap;
	protected Bundle bundle;
	/**
	 * Set by the first result posted; read by both the callback path and the watchdog thread.
	 */
	private boolean isPostResult = false;
	private String mRequestTag;
	private String mUrl;

	public NormalStringResponseListener(Handler handler) {
		this.mActivityHandler = handler;
	}

	public void setRequestTag(String mRequestTag) {
		this.mRequestTag = mRequestTag;
	}

	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (mActivityHandler != null) {
			if (error != null) {
				T.d("*********************************");
				T.d("***请求的url==>" + mUrl);
				T.d("*********************************");
				T.d("***网络请求返回；error==>" + error.getMessage());
				T.d("*********************************");
			}
			Bundle bundle = new Bundle();
			bundle.putInt("json_return", ConstValue.NET_RETURN_ERROR);
			dealResule(bundle);
		}
	}

	/**
	 * 进行数据的接收返回 ，处理Bundle
	 */
	@Override
	public void onResponse(String jsonStr) {
		if (mActivityHandler != null) {
			T.d("*********************************");
			T.d("***请求的url==>" + mUrl);
			T.d("*********************************");
			T.d("***网络请求返回的jsonStr==>" + jsonStr);
			T.d("*********************************");
			dealResule(jsonParse(jsonStr));
		}
	}

	protected void parseJsonDate(String json) throws Exception {
		return;
	}

	/**
	 * json解析 返回bundle
	 */
	protected Bundle jsonParse(String jsonStr) {
		return dealNormalReturn(jsonStr);
	}

	private Bundle dealNormalReturn(String jsonStr) {
		// Stored in the field as well as returned, so subclasses can reach it.
		bundle = new Bundle();
		if (jsonStr != null && jsonStr.length() > 0) {
			try {
				JSONObject root = new JSONObject(jsonStr);
				// getString throws when respcd or resperr is missing, and the catch turns that
				// into JSON_FAILED.
				String respCode = root.getString("respcd");
				String respErr = root.getString("resperr");
				bundle.putString("respCode", respCode);
				bundle.putString("resperr", respErr);
				if (respCode != null && respCode.equals("0000")) {
					if (root.has("data")) {
						String data = root.getString("data");
						// Hook for the data field; the base does nothing, so dataMap, later posted
						// as msg.obj, stays as it was.
						this.parseJsonDate(data);
					}
				} else {
					bundle.putInt("json_return", ConstValue.JSON_SUCCESS);
				}
				// Reached for any parsed reply, so a code other than "0000" still counts as
				// success here; NormalHandler then tells the codes apart.
				bundle.putInt("json_return", ConstValue.JSON_SUCCESS);
			} catch (Exception e) {
				T.e(e);
				bundle.putInt("json_return", ConstValue.JSON_FAILED);
			}
		} else {
			bundle.putInt("json_return", ConstValue.JSON_FAILED);
			T.i("jsonStr is null or jsonStr.length is 0");
		}
		T.i("返回的bundler" + bundle.toString());
		return bundle;

	}

	private void dealResule(Bundle bundle) {
		if (!isPostResult) { // 若没有超时,继续向消息队列发送数据
			isPostResult = true;
			Message hmsg = mActivityHandler.obtainMessage();
			if (bundle.getInt("json_return") == ConstValue.JSON_SUCCESS) {
				hmsg.what = ConstValue.NET_RETURN_SUCCESS;
			} else {
				hmsg.what = ConstValue.NET_RETURN_ERROR;
			}
			hmsg.obj = dataMap;
			hmsg.setData(bundle);
			mActivityHandler.sendMessage(hmsg);
		}

	}

	public void dealTimeout(String threadName, final int timeout) {
		mRequestTag = threadName;
		if (threadName == null || threadName.equals("")) {
			threadName = System.currentTimeMillis() + "";
		}
		final String threadId = threadName;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The default is in seconds and multiplied by 1000, while a given timeout is
					// slept as milliseconds, so 5000 waits 5 s.
					if (timeout == -1) // 若没有对某个具体的
						// request设置timeout，则使用constVaule中的默认timeout
						Thread.sleep(ConstValue.offlineTimeOut * 1000);
					else
						Thread.sleep(timeout);
					// An empty tag, as when threadName was empty, skips both the cancel and the
					// error.
					if (!isPostResult && mRequestTag != null
							&& !mRequestTag.equals("")) {
						VolleyController.getInstance().cancelPendingRequests(
								mRequestTag);
						onErrorResponse(new VolleyError("请求超时！"));
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}, threadId).start();
	}
}
