// Stand-in for xUtils 2's HTTP client (com.lidroid.xutils, the app's HttpUtils_2 variant): no registry
// serves it. Each request is handed on to xUtils 3 (org.xutils.x.http()).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.x;

public class HttpUtils_2 {
    /** 0 keeps xUtils 3's default connect timeout. */
    private final int connTimeout;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpUtils_2() {
        this(0);
    }

    public HttpUtils_2(int connTimeout) {
        this.connTimeout = connTimeout;
    }

    /**
     * Parameters go into the query string for GET and POST alike; the body stays empty. The callback
     * runs on the main thread, posted apart from xUtils 3's own callback so that an exception thrown by
     * the caller's onSuccess is not turned into an onFailure.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                     final RequestCallBack<String> callBack) {
        org.xutils.http.RequestParams target = new org.xutils.http.RequestParams(url);
        if (params != null) {
            for (String[] pair : params.getQueryStringParams()) {
                target.addQueryStringParameter(pair[0], pair[1]);
            }
        }
        if (connTimeout > 0) {
            target.setConnectTimeout(connTimeout);
        }
        HttpMethod xMethod = method == HttpRequest.HttpMethod.GET ? HttpMethod.GET : HttpMethod.POST;
        x.http().request(xMethod, target, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(new ResponseInfo<String>(result));
                    }
                });
            }

            @Override
            public void onError(final Throwable ex, boolean isOnCallback) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(new HttpException(ex), ex.getMessage());
                    }
                });
            }

            // A cancelled request calls neither callback, and send returns no handle to cancel
            // with, unlike xUtils 2's HttpHandler.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
