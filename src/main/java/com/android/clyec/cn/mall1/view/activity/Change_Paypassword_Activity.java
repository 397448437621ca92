/*
 * First step of changing the payment password. The user types a phone number, requests an SMS code
 * for it, and has the code verified before Change_Paypassword2_Activity opens. onCreate sets up
 * the countdown button, InitView binds the views, and doClick dispatches taps by view id. getCode
 * posts to the SMS endpoint with act=send, while Match_sms_code posts the phone and code to the
 * payment-password endpoint with act=get. Both reuse the httpUtils client and overwrite the shared
 * sendData field before each request.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.custom_view.TimeButton;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.ExceptionUtil;
import com.android.clyec.cn.mall1.utils.JudgeUser_InputFormat;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.android.clyec.cn.mall1.utils.UIutil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class Change_Paypassword_Activity extends Activity {
    //用户输入的验证码
    private EditText etcode;
    private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
    /**
     * Replaced with a fresh object at the start of getCode and Match_sms_code, so each request
     * carries only its own parameters.
     */
    private RequestParams sendData = new RequestParams();
    //用户的手机号码
    private EditText etphone = null;
    //计时按钮
    private TimeButton getcode = null;
    //标题栏
    private TextView tv_toptitle = null;
    //下一步
    private Button bt_sure = null;

    /**************************
     * 生命周期方法
     ************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change__paypassword);
        //倒计时控件
        getcode = (TimeButton) findViewById(R.id.getcode);
        // The saved state goes to the countdown button before it is configured with a length of 60
        // * 1000 = 60000 and its before and after texts.
        getcode.onCreate(savedInstanceState);
        getcode.setTextAfter("秒").setTextBefore("获取").setLenght(60 * 1000);
        ;

        InitView();
    }

    /***************************
     * 初始化组件
     *****************************/
    private void InitView() {
        // Unlike the login-password screen, here the user types the phone number instead of it
        // being read from UserInfo.
        etphone = (EditText) findViewById(R.id.et_mobile);
        etcode = (EditText) findViewById(R.id.etcode);
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("修改支付密码");
        bt_sure = (Button) findViewById(R.id.bt_sure);
        bt_sure.setText("下一步");
    }

    /*************************
     * 点击事件处理函数
     **************************/
    public void doClick(View v) {
        switch (v.getId()) {
            //验证码
            case R.id.getcode:
                String phone =etphone.getText().toString();
                // JudgeUser_InputFormat.isMobileNO decides whether the number is valid. A rejected
                // number gets a toast, and neither a request nor a countdown follows.
                if(!JudgeUser_InputFormat.isMobileNO(phone)){
                    ToastTools.showShortToast(this,"手机号输入不正确！");
                }else{
                    //抓取短信验证码
                    getCode(phone);
                    //调用倒计时函数
                    getcode.StartTiming();
                }
                break;
            //点击下一步
            case R.id.bt_sure:
                //验证码
                String sms_code = etcode.getText().toString();
                // Empty input is reported first. After that only a minimum length of six is
                // enforced, so "12345" is rejected but any text of six or more characters is sent.
                if (TextUtils.isEmpty(etcode.getText())) {
                    ToastTools.showShortToast(this, "请输入短信验证码");
                } else if (sms_code.length() < 6) {
                    ToastTools.showShortToast(this, "验证码必须是6位数字");
                } else {
                    ProgressDialogTools.showProgressDialog(this, "正在验证验....");
                    Match_sms_code(sms_code);
                }
                break;
            //顶部的图标
            case R.id.iv_topback:
                finish();
                break;
        }
    }

    /*****************
     * 网络联接 验证验证码和得到验证码
     ******************/
    private void Match_sms_code(String sms_code){
        String url ="http://mall.example/apps/pay_password_update.php";
        sendData = new RequestParams();
        // The phone is read from the field again at submit time. It is whatever the field holds
        // now, not necessarily the number that was passed to getCode.
        sendData.addQueryStringParameter("mobile_phone", etphone.getText().toString());
        sendData.addQueryStringParameter("sms_code",sms_code);
        // act=get carries the code verification. The next screen uses act=set on the same endpoint
        // to change the password.
        sendData.addQueryStringParameter("act", "get");
        httpUtils.send(HttpRequest.HttpMethod.POST,url ,sendData ,new RequestCallBack<String>(){
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogTools.closeProgressDialog();//关闭进度条
                LogUtil.i("TAG","-------------取得的数据-----------------" + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // A missing code or info key throws JSONException. Then nothing is toasted, no
                    // screen opens, and the error is only logged.
                    String code = jsonObject.getString("code");//状态码
                    String  info = jsonObject.getString("info");//文字描述
                    ToastTools.showShortToast(Change_Paypassword_Activity.this, info);//吐丝显示
                    // Only code "1" moves on to the next screen, but the server's info text is
                    // toasted for every reply that parses.
                    if ("1".equals(code)) {
                        UIutil.JumpActivity(Change_Paypassword_Activity.this,Change_Paypassword2_Activity.class);
                    }
                } catch (JSONException e) {
                    LogUtil.i("TAG", "异常信息-------------------"+e);
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // The dialog opened in doClick is closed here too, so a network failure does not
                // leave it on screen. The user sees no toast.
                ProgressDialogTools.closeProgressDialog();
                LogUtil.i("TAG", "错误信息--------------------------"+s);
            }
        });
    }
    /**
     * Sends an SMS code to the given phone with act=send and toasts the server's info text. A
     * parse error goes to ExceptionUtil, and a network failure is only logged. No progress dialog
     * is involved.
     */
    private void getCode(String phone) {
        String url="http://mall.example/apps/sms.php";
        sendData = new RequestParams();
        sendData.addQueryStringParameter("mobile_phone", phone);
        sendData.addQueryStringParameter("act", "send");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.i("TAG", "取得的数据-------------"+responseInfo.result);
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String gets=object.getString("info");
                    ToastTools.showShortToast(Change_Paypassword_Activity.this, gets);
                } catch (JSONException e) {
                    ExceptionUtil.handleException(e);
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("TAG", "错误信息--------------------------" + s);
            }
        });
    }
}
