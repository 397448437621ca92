/*
 * First step of password recovery: the server sends an SMS code to a valid phone number, the user
 * enters it, and the server checks the code against that phone number. On code "1" the server's
 * info field holds the user id; it is stored in UserInfo.User_id, and the screen hands off to the
 * new-password screen. Both requests go through one HttpUtils_2 client and rebuild the shared
 * params object before each send.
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

/**忘记密码，验证手机短信验证码
 */
public class Forgot_Password_Activity extends Activity {
    /**
     * One client instance is shared by the send-code and verify requests.
     */
    private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
    /**
     * Each request method replaces this with a fresh object, so parameters from the send-code
     * request never reach the verify request.
     */
    private RequestParams sendData = new RequestParams();
    private EditText etphone = null;
    private EditText etcode;

    private TimeButton getcode = null;
    private Button bt_sure = null;
    private TextView tv_toptitle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot__password);
        getcode = (TimeButton) findViewById(R.id.getcode);
        getcode.onCreate(savedInstanceState);
        // 设置倒计时文字与时长
        getcode.setTextAfter("秒").setTextBefore("获取").setLenght(60 * 1000);
        InitView();
    }

    private void InitView() {
        etphone = (EditText) findViewById(R.id.et_mobile);
        etcode = (EditText) findViewById(R.id.etcode);
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("找回密码");
        bt_sure = (Button) findViewById(R.id.bt_sure);
        bt_sure.setText("下一步");
    }

    public void doClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.iv_topback:
                finish();
                break;

            case R.id.getcode:
                String phone = etphone.getText().toString();
                //先判断手机号是否合法
                if (!JudgeUser_InputFormat.isMobileNO(phone)) {
                    ToastTools.showShortToast(this, "手机号输入不正确");
                } else {
                    getCode(phone);    //请求服务器发送验证码
                    // The countdown starts right after the request is queued; it does not wait for
                    // the server's reply.
                    getcode.StartTiming();    //开始倒计时
                }
                break;

            case R.id.bt_sure:
                String sms_code = etcode.getText().toString();
                if (TextUtils.isEmpty(etcode.getText())) {
                    ToastTools.showShortToast(this, "请输入短信验证码");
                } else if (sms_code.length() < 6) {
                    ToastTools.showShortToast(this, "验证码必须是6位数字");
                } else {
                    // Closed in both onSuccess and onFailure, so the dialog never outlives the
                    // request.
                    ProgressDialogTools.showProgressDialog(this, "正在验证验....");
                    Match_sms_code(sms_code);
                }
                break;
        }
    }

    /**
     * Posts the phone number, the code and act "get" to the recovery endpoint that the next screen
     * also uses.
     */
    private void Match_sms_code(String sms_code) {
        String url = "http://store.mall.example/apps/password_find.php";
        sendData = new RequestParams();
        // The phone number is read from the field again at submit time, not taken from the
        // send-code step.
        sendData.addQueryStringParameter("mobile_phone", etphone.getText().toString());
        sendData.addQueryStringParameter("sms_code", sms_code);
        sendData.addQueryStringParameter("act", "get");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogTools.closeProgressDialog();
                LogUtil.i("TAG", "-------------取得的数据-----------------" + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String code = jsonObject.getString("code");
                    String info = jsonObject.getString("info");
                    // The meaning of info depends on the code: with "0" it is an error message to
                    // show, with "1" it is the user id.
                    if ("0".equals(code)) {
                        ToastTools.showShortToast(Forgot_Password_Activity.this, info);
                    } else if ("1".equals(code)) {
                        ToastTools.showShortToast(Forgot_Password_Activity.this, "验证成功");
                        // Forgot_Password2_Activity sends this id along with the new password.
                        UserInfo.User_id=info;
                        Intent intent = new Intent(Forgot_Password_Activity.this, Forgot_Password2_Activity.class);
                        startActivity(intent);
                        // Finishing here means that pressing back on the next screen does not
                        // return to code entry.
                        finish();
                    }
                } catch (JSONException e) {
                    LogUtil.i("TAG", "异常信息-------------------" + e);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogTools.closeProgressDialog();
                LogUtil.i("TAG", "错误信息--------------------------" + s);
            }
        });
    }

    /**
     * Asks the server to send an SMS code to the number; whatever the result, the server's info
     * text is shown as a toast.
     */
    private void getCode(String phone) {
        String url = "http://store.mall.example/apps/sms.php";
        sendData = new RequestParams();
        sendData.addQueryStringParameter("mobile_phone", phone);
        sendData.addQueryStringParameter("act", "send");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.i("TAG", "取得的数据-------------" + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String gets = jsonObject.getString("info");
                    ToastTools.showShortToast(Forgot_Password_Activity.this, gets);
                } catch (JSONException e) {
                    ExceptionUtil.handleException(e);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network failures are only logged, and the countdown started in doClick keeps
                // running.
                Log.i("TAG", "错误信息--------------------------" + s);
            }
        });
    }
}
