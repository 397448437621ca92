/*
 * First registration step: checks a mobile number, asks the server to text a code, then submits
 * that code and opens Registered2Activity when the server accepts it. The number is stored in the
 * static UserInfo.Registered_mobile_phone when the code is requested. getCode, Match_sms_code and
 * the next screen all read it from there, so a code must be requested before verification. Both
 * requests use one client and replace sendData each time. The TimeButton gets the saved state in
 * onCreate and its own onDestroy call when the activity is destroyed.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.custom_view.TimeButton;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.ExceptionUtil;
import com.android.clyec.cn.mall1.utils.JudgeUser_InputFormat;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredActivity extends Activity {
    private EditText etphone;
    private HttpUtils_2 httpUtils = new HttpUtils_2();
    private RequestParams sendData = new RequestParams();
    private EditText etcode = null;
    private Button bt_sure = null;
    private TextView tv_toptitle = null;
    private TimeButton getcode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        getcode = (TimeButton) findViewById(R.id.getcode);
        getcode.onCreate(savedInstanceState);
        // The countdown length passed is 60 * 1000L = 60000. The "before" and "after" texts are
        // set on the same chained builder.
        getcode.setTextAfter("秒").setTextBefore("获取").setLenght(60 * 1000L);
        InitView();
    }

    private void InitView() {
        etphone = (EditText) findViewById(R.id.et_mobile);
        etcode = (EditText) findViewById(R.id.etcode);
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("注册");
        bt_sure = (Button) findViewById(R.id.bt_sure);
        bt_sure.setText("下一步");
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.getcode:
                String phone = etphone.getText().toString();
                // Only when isMobileNO accepts the number is it stored and a code requested.
                // Otherwise nothing is sent and the timer does not start.
                if (!JudgeUser_InputFormat.isMobileNO(phone)) {
                    ToastTools.showShortToast(this, "电话号码输入不正确");
                } else {
                    UserInfo.Registered_mobile_phone = phone;
                    getCode();
                    // The timer starts as soon as the request is issued, not when the reply comes,
                    // so it runs whether or not the send succeeds.
                    getcode.StartTiming();
                }
                break;
            case R.id.bt_sure:
                final String sms_code = etcode.getText().toString();
                if (TextUtils.isEmpty(etcode.getText())) {
                    ToastTools.showShortToast(this, "请输入短信验证码");
                } else if (sms_code.length() < 6) {
                    ToastTools.showShortToast(this, "验证码必须是6位数字");
                } else {
                    ProgressDialogTools.showProgressDialog(this, "正在验证验证码是否正确");
                    Match_sms_code(sms_code);
                }
                break;
            case R.id.iv_topback:
                finish();
                break;
            case R.id.tv_forgetpassword:  //页面跳转
                Intent intent = new Intent(this, Forgot_Password_Activity.class);
                startActivity(intent);
                // Finishing after starting the next screen means pressing back there does not
                // return to this one.
                finish();
                break;
            case R.id.login:
                finish();
                break;
        }
    }

    //匹配短信验证码
    private void Match_sms_code(String sms_code) {
        String url = "http://mall.example/apps/reg.php";
        sendData = new RequestParams();
        sendData.addQueryStringParameter("mobile_phone", UserInfo.Registered_mobile_phone);
        sendData.addQueryStringParameter("sms_code", sms_code);
        // "check" selects code verification on the same endpoint that getCode calls with "send"
        // and Registered2Activity calls with "reg".
        sendData.addQueryStringParameter("act", "check");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogTools.closeProgressDialog();
                LogUtil.i("TAG", "------------------------------" + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String gets = jsonObject.getString("info");
                    String code = jsonObject.getString("code");
                    //短信验证码验证
                    ToastTools.showShortToast(RegisteredActivity.this, gets);
                    if ("1".equals(code)) {
                        Intent intent = new Intent(RegisteredActivity.this, Registered2Activity.class);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    LogUtil.i("TAG", "异常信息-------------------" + e);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ProgressDialogTools.closeProgressDialog();
                ToastTools.showShortToast(RegisteredActivity.this, "验证失败，请检查网络");
                LogUtil.i("TAG", "错误信息--------------------------" + msg);
            }
        });
    }

    //注册获取验证码
    private void getCode() {
        String url = "http://mall.example/apps/reg.php";
        sendData = new RequestParams();
        sendData.addQueryStringParameter("mobile_phone", UserInfo.Registered_mobile_phone);
        sendData.addQueryStringParameter("act", "send");
        // The code request goes out as GET, while verification uses POST. The reply's "info" text
        // is shown, and a malformed body goes to ExceptionUtil.
        httpUtils.send(HttpRequest.HttpMethod.GET, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogTools.closeProgressDialog();
                Log.i("TAG", "取得的数据-------------------" + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    ToastTools.showShortToast(RegisteredActivity.this, jsonObject.getString("info"));

                } catch (JSONException e) {
                    ExceptionUtil.handleException(e);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed send is only logged. The user gets no toast and the countdown started
                // in doClick keeps running.
                Log.i("TAG", "错误信息--------------------------" + msg);
            }
        });
    }

    //记得销毁这个view
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the getcode.onCreate call in onCreate, so the TimeButton sees both ends of
        // the activity's life.
        getcode.onDestroy();
    }
}
