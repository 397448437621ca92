/*
 * Volley string request that fixes its final URL, tag and retry settings at construction. For GET
 * the params are appended to the URL as an encoded query; for other methods Volley sends them as
 * form fields through getParams. When the listener is a NormalStringResponseListener, the
 * constructor hands it the URL and starts its timeout watchdog under the same tag VolleyController
 * queues the request with, so the watchdog can cancel it.
 */
package com.cyrabex.sdk.network.engine;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cyrabex.sdk.base.ConstValue;
import com.cyrabex.sdk.utils.T;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class NormalStringRequest extends StringRequest
{

    private Map<String, Object> mParams;
    private Response.Listener<String> mListener;
    private Response.ErrorListener mErrorListener;
    private String mUrl;
    /**
     * Captured at construction; it keeps tags distinct even when two requests share a URL.
     */
    private long timestamp = System.currentTimeMillis();
    /**
     * -1 means no per-request timeout, so the listener falls back to the default.
     */
    private int mTimeout = -1;

    private static final int SOCKET_TIMEOUT = ConstValue.offlineTimeOut;
    private static final float BACKOFF_MULT = 1f;
    private static final int MAX_RETRIES = 1;

    /**
     * 通过StringRequest 提交请求
     *
     * @param method
     *            请求方式
     * @param params
     *            请求的参数
     * @param url
     *            url
     * @param listener
     *            contains Handle,context...
     */
    public NormalStringRequest(int method, Map<String, Object> params,
            String url, Response.Listener<String> listener, Response.ErrorListener mErrorListener)
    {
        this(method, params, url, listener, mErrorListener, SOCKET_TIMEOUT);
    }

    /**
     * @see NormalStringRequest
     * @param timeout
     *            超时时间
     */
    public NormalStringRequest(int method, Map<String, Object> params,
            String url, Response.Listener<String> listener, Response.ErrorListener mErrorListener, int timeout)
    {
        super(method, url, listener, mErrorListener);
        // A timeout equal to the default is left as -1, so both paths end up using the default.
        if (timeout != SOCKET_TIMEOUT)
            this.mTimeout = timeout;
        mParams = params;
        this.mListener = listener;
        this.mErrorListener = mErrorListener;
        // Must run after mTimeout is set, because it passes mTimeout to the watchdog; the Volley
        // socket timeout itself always uses the default seconds, whatever timeout was given.
        requestConfig(method, params, url, listener);
    }

    /**
     * 进行缓存设置，请求超时设置
     */
    private void requestConfig(int method, Map<String, Object> params,
            String url, Response.Listener<String> listener)
    {
        // 若为GET请求时，对URL进行拼凑
        if (method == Method.GET)
        {
            try
            {
                this.mUrl = getSendGetMethodURL(url, params);
            } catch (Exception e)
            {
                // If building the URL fails, mUrl stays null and getUrl and the tag use null.
                e.printStackTrace();
            }
        } else
        {
            this.mUrl = url;
        }

        // 若回调为NormalStringResponseListener，设置url并启动超时处理
        if (listener != null
                && listener instanceof NormalStringResponseListener)
        {
            ((NormalStringResponseListener) listener).setUrl(mUrl);
            ((NormalStringResponseListener) listener).dealTimeout(
                    getRequestTag(), mTimeout);
        }

        // 请求是设置超时时间 和 重试次数 ,
        setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT * 1000,
                MAX_RETRIES, BACKOFF_MULT));
        // Caching stays off unless setIsCache is called after construction.
        setShouldCache(false);
    }

    /**
     * 获取TAG的方法， 可自定义
     *
     */
    public String getRequestTag()
    {
        return mUrl + "_" + timestamp;

    }

    public void setIsCache(boolean mIsCache)
    {
        setShouldCache(mIsCache);
    }

    /**
     * 返回请求头
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError
    {
        return super.getHeaders();
    }

    /**
     * Returns a Map of parameters to be used for a POST or PUT request. Can
     * throw AuthFailureError as authentication may be required to provide these
     * values.
     *
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError
    {
        // Volley calls this for POST or PUT bodies; each value is turned into a string with
        // toString, so params and every value must be non-null.
        Map<String, String> map = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : mParams.entrySet())
        {
            map.put(entry.getKey(), entry.getValue().toString());
            T.d("post请求参数 ==>" + entry.getKey()+ " = " + entry.getValue().toString());
        }
        return map;
    }

    @Override
    public String getUrl()
    {
        // Volley sends to this URL, so the query built for GET replaces the constructor's url.
        return mUrl;
    }

    /**
     * GET请求需要拼凑URL
     */
    protected String getSendGetMethodURL(String requestUrl,
            Map<String, Object> params) throws Exception
    {
        StringBuilder url = new StringBuilder();
        url.append(requestUrl);

        if ((params != null && !params.isEmpty()))
        {
            url.append('?');

            for (Map.Entry<String, Object> entry : params.entrySet())
            {
                url.append(entry.getKey()).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append('&');
            }

            // Drops the trailing '&' added after the last pair.
            url.deleteCharAt(url.length() - 1);
        }

        return url.toString();
    }

    @Override
    protected void deliverResponse(String response)
    {
        super.deliverResponse(response);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response)
    {
        // Only status 200 is parsed into a string; any other status becomes an error response,
        // carrying the raw response when an error listener is set.
        if (response.statusCode == 200)
        {
            if (mListener != null)
            {
                return super.parseNetworkResponse(response);
            } else
            {
                return super.parseNetworkResponse(null);
            }

        } else
        {
            if (mErrorListener != null)
            {
                return Response.error(new VolleyError(response));
            } else
            {
                return Response.error(new VolleyError());
            }
        }
    }

}
