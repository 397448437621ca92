/*
 * Collects free-text feedback, shows a live character count while the user types, and posts the
 * text with the current user id to the feedback endpoint. onCreate inflates the layout and calls
 * initView before AddListener, because the listener and doClick use the views that initView binds.
 * doClick checks that the box is not empty, opens a progress dialog and passes the text to
 * Sure_Commit. Both Sure_Commit callbacks close that dialog, and the box is cleared only when the
 * server replies with code "1".
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class Opinions_and_feedback_Activity extends Activity {
    private EditText etcontent = null;
    private TextView tv_toptitle = null;
    /**
     * One client is reused for every submission. Sure_Commit replaces sendData on each request, so
     * the instance created here is never the one sent.
     */
    private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
    private RequestParams sendData = new RequestParams();
    private Button bt_sure = null;
    private TextView tv2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinions_and_feedback);
        initView();
        AddListener();
    }

    private void AddListener() {
        //监听文本框输入
        etcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The count is rebuilt from the whole box after every edit, so "hello" gives
                    // "5/200". The 200 is only display text; nothing in this class limits the
                    // input length.
                    tv2.setText(etcontent.getText().toString().length() + "/" + 200);

                }catch (Exception e) {
                    LogUtil.i("TAG", "---------------异常信息------------" + e);
                }
            }
        });
    }

    private void initView() {
        etcontent = (EditText)findViewById(R.id.etcontent);
        tv2 = (TextView)findViewById(R.id.tv2);
        tv_toptitle = (TextView)findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("意见与反馈");
        bt_sure = (Button)findViewById(R.id.bt_sure);
        bt_sure.setText("确认提交");
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.bt_sure:
                final String content = etcontent.getText().toString();

                // An empty box shows a toast and sends nothing. Text made only of spaces counts as
                // non-empty and is submitted.
                if (TextUtils.isEmpty(etcontent.getText())) {
                    ToastTools.showShortToast(this, "亲！请输入意见反馈信息");
                } else {
                    // Only the two callbacks in Sure_Commit close the dialog opened here.
                    ProgressDialogTools.showProgressDialog(this);
                    Sure_Commit(content);
                }
                break;
            case R.id.iv_topback:
                finish();
                break;
        }
    }
    private void Sure_Commit(String content) {
        String url = "http://mall.example/apps/feedback_info.php";
        // A fresh params object per call keeps a repeated submission from carrying the query
        // parameters of an earlier one.
        sendData = new RequestParams();
        // The id comes from the static UserInfo state, which Registered2Activity, for one, fills
        // after a successful registration.
        sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        sendData.addQueryStringParameter("msg_content", content);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogTools.closeProgressDialog();
                LogUtil.i("TAG", "-------------取得的数据-----------------" + responseInfo.result);
                try {
                    // The reply is parsed as JSON with string fields "info" and "code". The
                    // server's "info" text is shown whatever the code is, and a malformed body is
                    // only logged.
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    ToastTools.showShortToast(Opinions_and_feedback_Activity.this, jsonObject.getString("info"));
                    // Only code "1" clears the input, so after a rejected submission the text
                    // stays in the box to be sent again.
                    if (jsonObject.getString("code").equals("1")) {
                        etcontent.setText("");
                     }
                } catch (JSONException e) {
                    LogUtil.i("TAG", "异常信息-------------------" + e);
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ProgressDialogTools.closeProgressDialog();
                ToastTools.showShortToast(Opinions_and_feedback_Activity.this, "提交失败，请检查网络");
                LogUtil.i("TAG", "错误信息--------------------------" + msg);
            }
        });
    }

}
