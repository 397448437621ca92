/*
 * Shows one web page full-screen in a WebView. The URL comes from the launching Intent's "url"
 * extra, and the top title is chosen from the other extras before the page loads. Links followed
 * inside the page load in the same WebView, and the back icon closes the screen through doClick.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;

/**
 * 广告或店铺的网页：extra "url"，标题 "name"（可能没有），"Type"（广告为"Ad"）
 */
public class Store_WebDetailsActivity extends Activity {
    private TextView tv_toptitle;
    private WebView baseweb_webview;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store__web_details);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String name = intent.getStringExtra("name");
        String Type = intent.getStringExtra("Type");
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        // An explicit "name" wins. Without it, a Type of "Ad" gives the event title, and anything
        // else, including a missing Type, gives the store title.
        if (name != null) {
            tv_toptitle.setText(name);
        } else if ("Ad".equals(Type)) {
            tv_toptitle.setText("活动详情");
        } else {
            tv_toptitle.setText("店铺详情");
        }
        baseweb_webview = (WebView) findViewById(R.id.baseweb_webview);
        baseweb_webview.getSettings().setJavaScriptEnabled(true);
        baseweb_webview.setWebViewClient(new webViewClient());
        baseweb_webview.loadUrl(url);
    }

    /**
     * Loads each followed link into the same WebView and returns true, so the link is not handed
     * to another app.
     */
    class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Only the iv_topback id is handled, and it finishes the activity. Clicks on any other view
     * are ignored.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_topback:
                finish();
                break;
        }
    }
}
