/*
 * Lets a user whose phone number is already held in UserInfo.User_mobile_phone request an SMS code
 * and have it verified before moving on to ChangeLoginPassword2_Activity. onCreate configures the
 * countdown button, InitView fills the phone and title views, and doClick then dispatches taps by
 * view id. Requesting a code calls getCode and starts the countdown. Confirming validates the
 * typed code, shows a progress dialog and calls Match_sms_code. Both request methods post to the
 * same SMS endpoint, told apart by the act parameter (send or check), and share the httpUtils
 * client and the sendData field.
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

public class ChangeLoginPassword_Activity extends Activity {
    //用户手机号
    private TextView tvphone;
    /**
     * One client instance serves both getCode and Match_sms_code.
     */
    private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
    /**
     * This initial value is replaced by a fresh RequestParams at the start of each request method,
     * so parameters from an earlier request are never carried into the next one.
     */
    private RequestParams sendData = new RequestParams();
    //验证码
    private EditText etcode=null;
    //标题栏
    private TextView tv_toptitle=null;
    //验证码计时
    private TimeButton getcode=null;
    //下一步
    private Button bt_sure=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login_password);
        //倒计时控件
        getcode = (TimeButton) findViewById(R.id.getcode);
        // The saved state is passed to the countdown button before it is configured. setLenght
        // receives 60 * 1000 = 60000, and the chained calls set the texts shown before and after
        // the count.
        getcode.onCreate(savedInstanceState);
        getcode.setTextAfter("秒").setTextBefore("获取").setLenght(60 * 1000);;

        InitView();
    }
    //初始化组件
    private void InitView(){
        tvphone= (TextView) findViewById(R.id.tvphone);
        // doClick checks the text shown here for emptiness, while both requests read
        // UserInfo.User_mobile_phone directly.
        tvphone.setText(UserInfo.User_mobile_phone);//得到用户手机号

        etcode= (EditText) findViewById(R.id.etcode);
        tv_toptitle= (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("修改密码");
        bt_sure= (Button) findViewById(R.id.bt_sure);
        bt_sure.setText("下一步");
    }

    /*************************
     * 点击事件处理函数
     **************************/
    public void doClick(View v) {
        switch (v.getId()) {
            //开启倒计时
            case R.id.getcode:
                // If the phone view is empty, the tap does nothing: no request is sent and no
                // countdown starts. Otherwise the countdown starts as soon as the asynchronous
                // request is issued, not when the server answers.
                if(!TextUtils.isEmpty(tvphone.getText())){
                    //抓取短信验证码
                    getCode();
                    //调用倒计时函数
                    getcode.StartTiming();
                }
                break;
            //下一步
            case R.id.bt_sure:
                //验证码
                String sms_code = etcode.getText().toString();
                // Only presence and a minimum length are checked. For example, "12345" is
                // rejected, while "123456" or any text of six or more characters, digits or not,
                // is sent to the server.
                if(TextUtils.isEmpty(etcode.getText())){
                    ToastTools.showShortToast(this,"请输入短信验证码");
                }else if(sms_code.length()<6){
                    ToastTools.showShortToast(this,"验证码必须是6位数字");
                }else{
                    //进度条对话框开启
                    ProgressDialogTools.showProgressDialog(this,"正在验证验证码是否正确");
                    // The progress dialog opened on the previous line is closed in both callbacks
                    // of Match_sms_code.
                    Match_sms_code(sms_code);
                }
                break;
            case R.id.iv_topback:
                finish();
                break;
        }
    }
    /*****************
     * 网络联接 验证验证码和得到验证码
     ******************/
    private void Match_sms_code(String sms_code){
        String url="http://mall.example/apps/sms.php";
        sendData = new RequestParams();
        // Posts the stored phone, the typed code and act=check, and the JSON reply decides whether
        // the flow moves on.
        sendData.addQueryStringParameter("mobile_phone", UserInfo.User_mobile_phone);
        sendData.addQueryStringParameter("sms_code", sms_code);
        sendData.addQueryStringParameter("act", "check");

        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //进度条对话框关闭
                ProgressDialogTools.closeProgressDialog();
                LogUtil.i("TAG", "------------------------------" + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // getString throws JSONException when a key is missing, so a reply lacking
                    // info or code skips the toast and navigation and is only logged. When both
                    // keys are present, the info text is toasted whatever the code is.
                    String gets = jsonObject.getString("info");
                    String code =jsonObject.getString("code");
                    ToastTools.showShortToast(ChangeLoginPassword_Activity.this, gets);
                    // Only code "1" opens ChangeLoginPassword2_Activity, with no extras, and this
                    // activity stays on the back stack. Any other code just leaves the toast.
                    if ("1".equals(code)) {
                        //跳转到下一个界面修改密码
                        Intent intent = new Intent(ChangeLoginPassword_Activity.this,ChangeLoginPassword2_Activity.class);
                        ChangeLoginPassword_Activity.this.startActivity(intent);
                    }
                } catch (JSONException e) {
                    LogUtil.i("TAG", "异常信息-------------------"+e);
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure the dialog is closed and the message is logged, but the
                // user sees no toast.
                ProgressDialogTools.closeProgressDialog();
                LogUtil.i("TAG", "错误信息--------------------------"+s);
            }
        });
    }
    /**
     * Asks the server to send an SMS to the stored phone (act=send) and toasts the server's info
     * text. A parse error goes to ExceptionUtil and a network failure is only logged. No progress
     * dialog is involved.
     */
    private void getCode() {
        String url="http://mall.example/apps/sms.php";
        sendData = new RequestParams();
        sendData.addQueryStringParameter("mobile_phone", UserInfo.User_mobile_phone);
        sendData.addQueryStringParameter("act", "send");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.i("TAG", "取得的数据-------------"+responseInfo.result);
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String gets=object.getString("info");
                    ToastTools.showShortToast(ChangeLoginPassword_Activity.this, gets);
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
