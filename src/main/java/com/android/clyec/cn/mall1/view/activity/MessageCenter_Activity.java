/*
 * Hosts the message center inside a ProgressWebView with two tab buttons and a keyword search.
 * initview loads the first tab's page and paints button1 as selected. doClick switches pages and
 * swaps each button's top drawable and text colour; the second tab needs a logged-in user id. The
 * CheckBox listener toggles between the tab group and the search field, and the search field's
 * editor action loads a search page for the typed text. Pages stay in the same WebView because its
 * client loads each link in place.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.custom_view.ProgressWebView;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.android.clyec.cn.mall1.utils.UIutil;

//消息中心
public class MessageCenter_Activity extends Activity {
    private Context context;
    private ProgressWebView mWebView = null;
    /**
     * Shows the tab RadioGroup when unchecked and the search EditText when checked.
     */
    private CheckBox message_CheckBox = null;
    private RadioGroup message_RadioGroup = null;
    private EditText message_etsreach = null;
    /**
     * Index 0 holds message_button1's drawable and index 1 holds message_button2's; a
     * checked/normal pair is swapped between the two buttons when a tab is chosen.
     */
    private Drawable[] drawablechecked = new Drawable[2];
    private Drawable[] drawablenormal = new Drawable[2];
    private RadioButton message_button1;
    private RadioButton message_button2;
    private String url1 = "http://nc.shop.example/message_center.php?act=mchnt_topic";
    /**
     * The logged-in user id is appended to the end of this address when the second tab opens.
     */
    private String url2 = "http://nc.shop.example/message_center.php?act=mchnt_message&user_id=";
    /**
     * The search text, percent-encoded, is appended to the end of this address.
     */
    private String url3 = "http://nc.shop.example/message_center.php?act=search_topic&content=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        context = this;
        initview();
        addlistener();
    }

    private void addlistener() {
        //切换搜索EditText和RadioGroup按钮
        message_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Both drawables are loaded on every toggle; the new state decides which one is
                // placed on top of the CheckBox.
                Drawable Checkedimg = getResources().getDrawable(R.drawable.messageupkeyword);
                Drawable unCheckedimg = getResources().getDrawable(R.drawable.messagedownkeyword);
                if (isChecked) {
                    message_RadioGroup.setVisibility(View.GONE);
                    message_etsreach.setVisibility(View.VISIBLE);
                    message_CheckBox.setCompoundDrawablesRelativeWithIntrinsicBounds(null, unCheckedimg, null, null);

                } else {
                    message_RadioGroup.setVisibility(View.VISIBLE);
                    message_etsreach.setVisibility(View.GONE);
                    message_CheckBox.setCompoundDrawablesRelativeWithIntrinsicBounds(null, Checkedimg, null, null);
                    //收缩输入框后隐藏键盘，通过当前窗口的DecorView取得窗口令牌
                    View view = getWindow().peekDecorView();
                    if (view != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    }
                }
            }
        });
        //监听软键盘的搜索事件
        message_etsreach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                //actionId 不一定是搜索键，所以同时检查按下的回车键
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == event.KEYCODE_ENTER)) {
                    String content = message_etsreach.getText().toString();
                    // An empty query leaves the field as it is and only shows a toast; a non-empty
                    // one hides the keyboard, loads the search page and clears the field.
                    if (!TextUtils.isEmpty(content)) {
                        View view = getWindow().peekDecorView();
                        if (view != null) {
                            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                        // Uri.encode percent-escapes the text, so a query such as "a b&c" is sent
                        // as "a%20b%26c" and cannot add extra parameters to the address.
                        mWebView.loadUrl(url3 + Uri.encode(content));
                        message_etsreach.setText("");
                    } else {
                        ToastTools.showShortToast(context, "请输入搜索的内容");
                    }

                    result = true;
                }
                return result;
            }
        });
    }

    /**
     * The annotation silences the lint warning raised by the setJavaScriptEnabled(true) call
     * below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initview() {
        drawablechecked[0] = getResources().getDrawable(R.drawable.messagegepress1);
        drawablechecked[1] = getResources().getDrawable(R.drawable.messagegepress2);
        drawablenormal[0] = getResources().getDrawable(R.drawable.messagegenormal1);
        drawablenormal[1] = getResources().getDrawable(R.drawable.messagegenormal2);
        message_RadioGroup = (RadioGroup) findViewById(R.id.message_RadioGroup);
        message_CheckBox = (CheckBox) findViewById(R.id.message_CheckBox);
        mWebView = (ProgressWebView) findViewById(R.id.messagebaseweb_webview);
        message_etsreach = (EditText) findViewById(R.id.message_etsreach);
        //按钮图片在文字上方，使用 top 位置的 Drawable
        message_button1 = (RadioButton) findViewById(R.id.message_button1);
        message_button2 = (RadioButton) findViewById(R.id.message_button2);
        // Start state: button1 looks selected, with the pressed drawable and red text, and button2
        // looks normal, with white text, matching the url1 page loaded below.
        message_button1.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawablechecked[0], null, null);
        message_button2.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawablenormal[1], null, null);
        message_button1.setTextColor(Color.parseColor("#e04d4d"));
        message_button2.setTextColor(Color.parseColor("#ffffff"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new webViewClient());
        mWebView.loadUrl(url1);
    }

    /**
     * Returning true after loading the URL here keeps every link navigation inside this WebView
     * instead of handing it to another app.
     */
    class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_topback:
                finish();
                break;
            // Choosing the first tab again restores the initial look and reloads url1 even if that
            // page is already showing.
            case R.id.message_button1:
                message_button1.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawablechecked[0], null, null);
                message_button2.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawablenormal[1], null, null);
                message_button1.setTextColor(Color.parseColor("#e04d4d"));
                message_button2.setTextColor(Color.parseColor("#ffffff"));
                mWebView.loadUrl(url1);
                break;
            case R.id.message_button2:
                // Without a user id the second tab is not opened: the tab look stays unchanged and
                // the user is sent to LoginActivity through UIutil.JumpActivity.
                if (UserInfo.User_id != null) {
                    LogUtil.i("TAG", "------------"+UserInfo.User_id);
                    mWebView.loadUrl(url2 + UserInfo.User_id);
                    message_button1.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawablenormal[0], null, null);
                    message_button2.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawablechecked[1], null, null);
                    message_button2.setTextColor(Color.parseColor("#e04d4d"));
                    message_button1.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ToastTools.showShortToast(this, "亲！你还没有登录，请先登录");
                    UIutil.JumpActivity(this, LoginActivity.class);
                }

                break;
        }
    }

}
