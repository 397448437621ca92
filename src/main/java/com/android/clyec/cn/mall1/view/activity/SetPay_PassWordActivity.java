/*
 * First step of setting the pay password: proves control of the logged-in phone number with an SMS
 * code. The get-code button posts act=send for UserInfo's mobile number and starts the TimeButton
 * countdown. The next button checks the typed code locally, then posts act=check with the same
 * number. When the server answers code 1, the flow moves to SetPay_PassWord2Activity and this
 * screen finishes.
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
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPay_PassWordActivity extends Activity {
    private TimeButton getcode;
    private TextView tvphone;
    private EditText etcode;
    /**
     * One client serves both SMS requests; sendData is replaced before each request so their
     * parameters never mix.
     */
    private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
    private RequestParams sendData = new RequestParams();
    private TextView tv_toptitle=null;
    private Button bt_sure=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpay__password);
        getcode= (TimeButton) findViewById(R.id.getcode);
        getcode.onCreate(savedInstanceState);
        // The countdown length is 60*1000 = 60000 ms, i.e. 60 seconds; the two strings are set as
        // the text before and after the count.
        getcode.setTextAfter("秒").setTextBefore("获取").setLenght(60*1000L);

        InitView();
    }

    private void InitView() {
        tvphone= (TextView) findViewById(R.id.tv_mobile);
        // The shown number comes from UserInfo, and the get-code branch relies on this text being
        // non-empty.
        tvphone.setText(UserInfo.User_mobile_phone);
        etcode= (EditText) findViewById(R.id.etcode);
        tv_toptitle= (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("支付密码");
        bt_sure= (Button) findViewById(R.id.bt_sure);
        bt_sure.setText("下一步");
    }

    public void doClick(View view) {
        switch(view.getId()){
            case R.id.iv_topback:
                finish();
                break;
            //获取验证码
            case R.id.getcode:
                // An empty phone field means no request and no countdown.
                if (!TextUtils.isEmpty(tvphone.getText())){
                    getCode();
                    // The countdown starts right after the request is sent, before any reply, so
                    // it runs even if sending fails.
                    getcode.StartTiming();
                }
                break;
            case R.id.bt_sure:
                String sms_code = etcode.getText().toString();
                if (TextUtils.isEmpty(etcode.getText())){
                    ToastTools.showShortToast(this,"请输入短信验证码");
                    break;
                }
                // This is only a lower bound: 12345 is rejected, while 123456 or a longer entry
                // goes on to the server check.
                if (sms_code.length()<6){
                    ToastTools.showShortToast(this,"验证码必须是6位数字");
                    break;
                }
                // The dialog is closed by whichever callback of Match_sms_code runs.
                ProgressDialogTools.showProgressDialog(this);
                Match_sms_code(sms_code);
                break;
        }

    }

    //跳转到下一步的程序
    private void Match_sms_code(String sms_code) {
        String Url="http://store.mall.example/apps/sms.php";
        // A fresh parameter set, so act=send from an earlier getCode call is not carried into the
        // check.
        sendData = new RequestParams();
        sendData.addQueryStringParameter("mobile_phone",UserInfo.User_mobile_phone);
        sendData.addQueryStringParameter("sms_code",sms_code);
        sendData.addQueryStringParameter("act","check");
        httpUtils.send(HttpRequest.HttpMethod.POST,Url,sendData,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogTools.closeProgressDialog();
                LogUtil.i("TAG","------------------------------"+responseInfo.result);
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo.result);
                    String gets=jsonObject.getString("info");
                    String code=jsonObject.getString("code");
                    // The server's info text is shown whatever the code, so a wrong code still
                    // gives feedback.
                    ToastTools.showShortToast(SetPay_PassWordActivity.this,gets);
                    // Only code 1 advances; finishing here means Back from the next step does not
                    // return to this screen.
                    if("1".equals(code)){
                        Intent intent=new Intent(SetPay_PassWordActivity.this,SetPay_PassWord2Activity.class);
                        startActivity(intent);
                        SetPay_PassWordActivity.this.finish();
                    }
                } catch (JSONException e) {
                    LogUtil.i("TAG","异常信息-------------------"+e);

                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ProgressDialogTools.closeProgressDialog();
                LogUtil.i("TAG","错误信息--------------------------"+msg);
            }
        });
    }

    /**
     * Asks the server to send the SMS; only the server's info message is shown, and a failure is
     * just logged.
     */
    private void getCode() {
        String Url="http://store.mall.example/apps/sms.php";
        sendData = new RequestParams();
        sendData.addQueryStringParameter("mobile_phone",UserInfo.User_mobile_phone);
        sendData.addQueryStringParameter("act","send");
        httpUtils.send(HttpRequest.HttpMethod.POST,Url,
                sendData, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtil.i("TAG", "取得的数据-------------" + responseInfo.result);
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String gets = jsonObject.getString("info");
                            ToastTools.showShortToast(SetPay_PassWordActivity.this, gets);
                        } catch (JSONException e) {
                            ExceptionUtil.handleException(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.i("TAG", "错误信息--------------------------" + msg);
                    }
                });

    }
}
