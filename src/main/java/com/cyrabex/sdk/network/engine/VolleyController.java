/*
 * Lazily created singleton that holds one Volley RequestQueue and adds or cancels requests by tag.
 * initRequestQueue must run first; until then adds and cancels do nothing.
 */
package com.cyrabex.sdk.network.engine;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyController
{
	/** log tag */
	public static final String TAG = "VolleyPatterns";

	/** globle instance */
	private static VolleyController mInstance;

	/** volley RequestQueue */
	private RequestQueue mRequestQueue;

	private VolleyController()
	{

	}

	public static synchronized VolleyController getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new VolleyController();
		}
		return mInstance;
	}

	public RequestQueue getRequestQueue()
	{
		// Returns null until initRequestQueue has run.
		if (mRequestQueue != null)
		{
			return mRequestQueue;
		}
		return null;
	}

	public void initRequestQueue(Context context)
	{
		if (mRequestQueue == null)
			mRequestQueue = Volley.newRequestQueue(context);
	}

	public <T> void addToRequestQueue(Request<T> req)
	{
		// A NormalStringRequest is tagged with its own getRequestTag, the same tag its listener's
		// watchdog cancels by.
		if (req instanceof NormalStringRequest)
			addToRequestQueue(req, ((NormalStringRequest)req).getRequestTag());
		else
			addToRequestQueue(req, "");
	}

	public <T> void addToRequestQueue(Request<T> req, String tag)
	{

		// An empty or null tag falls back to TAG, so all such requests share one tag and are
		// cancelled together.
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		if (mRequestQueue != null)
		{
			com.cyrabex.sdk.utils.T.d("Volley : 将请求加入到队列中,tag = " + req.getTag().toString());
			mRequestQueue.add(req);
		}
	}

	public void cancelPendingRequests(Object tag)
	{
		if (mRequestQueue != null)
		{
			com.cyrabex.sdk.utils.T.d("Volley : 从请求队列中取消请求 ,tag = " + tag.toString());
			mRequestQueue.cancelAll(tag);
		}
	}
}
