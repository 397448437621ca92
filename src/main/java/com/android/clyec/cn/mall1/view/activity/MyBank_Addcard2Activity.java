/*
 * Handles the second step of binding a bank card. The card and holder details arrive as Intent
 * extras, and the user confirms a phone number, requests an SMS code and enters it. Confirming
 * runs two chained posts: QuerryOrder_Token fetches a token for the user and, only on code "1",
 * passes it with the SMS code to Sure_Binding, which submits all the card fields. One progress
 * dialog spans both requests and is closed by whichever step ends the chain. A successful binding
 * opens either the cash extraction screen or the bank card list, depending on Go_Back_flag.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//添加银行卡2
public class MyBank_Addcard2Activity extends Activity {
    private EditText etcode = null;
    private String bankname;
    private String etbankcard;
    private String card_type;
    private String account_opening_branchet;
    private String name;
    private String id_card_number;
    private String phone;
    private TextView tv_toptitle = null;
    private Button bt_sure = null;
    private TimeButton getcode;
    private EditText etphone;
    /**
     * Any non-null value, whatever its content, sends a successful binding to
     * Extractd_cashActivity; null sends it to MyBank_cardActivity.
     */
    private String Go_Back_flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank__addcard2);
        getcode = (TimeButton) findViewById(R.id.getcode);
        // Passes the saved state on to the TimeButton before it is configured.
        getcode.onCreate(savedInstanceState);
        // Sets the button's before and after texts and a length of 60 * 1000L, that is 60000.
        getcode.setTextAfter("秒").setTextBefore("获取").setLenght(60 * 1000L);
        Intent intent = getIntent();
        etbankcard = intent.getStringExtra("etbankcard");//卡号
        bankname = intent.getStringExtra("bankname");//银行
        card_type = intent.getStringExtra("card_type");//银行卡类型
        account_opening_branchet = intent.getStringExtra("account_opening_branchet");//分行
        name = intent.getStringExtra("name");//户主姓名
        id_card_number = intent.getStringExtra("id_card_number");//身份证号
        phone = intent.getStringExtra("phone");//电话
        Go_Back_flag = intent.getStringExtra("Go_Back_flag");
        InitView();
    }

    private void InitView() {
        etphone = (EditText) findViewById(R.id.et_mobile);
        // Prefills the phone number passed from the previous step; the user may edit it, and the
        // edited value is what gets sent.
        etphone.setText(phone);
        etcode = (EditText) findViewById(R.id.etcode);
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("添加银行卡");
        bt_sure = (Button) findViewById(R.id.bt_sure);
        bt_sure.setText("确认新增");
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_topback:
                finish();
                break;
            case R.id.getcode:
                // The code is requested only when JudgeUser_InputFormat.isMobileNO accepts the
                // number; StartTiming runs right after the request is queued, without waiting for
                // its reply.
                String phones = etphone.getText().toString();
                boolean mobileNO = JudgeUser_InputFormat.isMobileNO(phones);
                if (mobileNO) {
                    getCode(phones);
                    getcode.StartTiming();
                } else {
                    ToastTools.showShortToast(this, "电话号码输入不正确");
                }
                break;
            case R.id.bt_sure:
                String sms_code = etcode.getText().toString();
                // Rejects an empty field, then anything shorter than 6 characters; longer input
                // passes this check unchanged.
                if (TextUtils.isEmpty(etcode.getText())) {
                    ToastTools.showShortToast(this, "请输入短信验证码");
                } else if (sms_code.length() < 6) {
                    ToastTools.showShortToast(this, "验证码必须是6位数字");
                } else {
                    // This dialog stays open across both the token request and the binding
                    // request.
                    ProgressDialogTools.showProgressDialog(this, "正在验证验证码是否正确");
                    QuerryOrder_Token(sms_code);
                }

                break;
        }
    }

    /**
     * Posts the number with act=send; the reply's info field is shown as a toast, while a reply
     * that is not JSON or lacks info goes to ExceptionUtil instead.
     */
    private void getCode(String phones) {
        RequestParams params = new RequestParams("http://store.shop.example/apps/sms.php");
        params.addBodyParameter("mobile_phone", phones);
        params.addBodyParameter("act", "send");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    ToastTools.showShortToast(MyBank_Addcard2Activity.this, jsonObject.getString("info"));
                } catch (JSONException e) {
                    ExceptionUtil.handleException(e);
                }
            }

            // A network error produces no message; onFinished still closes the dialog.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                ProgressDialogTools.closeProgressDialog();
            }
        });

    }

    //查询token码
    private void QuerryOrder_Token(final String sms_code) {
        // The token request sends only the action and the current user id; the SMS code reaches
        // Sure_Binding through the final parameter.
        RequestParams params = new RequestParams("http://store.shop.example/apps/order_create_token.php");
        params.addBodyParameter("act", "order_token_create");
        params.addBodyParameter("user_id", UserInfo.User_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("TAG", "-------token-------" + result);
                try {
                    JSONObject Object = new JSONObject(result);
                    String code = Object.getString("code");
                    // Only code "1" continues to the binding request; any other code, a missing
                    // key or invalid JSON closes the dialog and stops the chain without a message.
                    if (code.equals("1")) {
                        String token = Object.getString("token");
                        Sure_Binding(sms_code, token);
                    } else {
                        ProgressDialogTools.closeProgressDialog();
                    }
                } catch (Exception e) {
                    ProgressDialogTools.closeProgressDialog();
                    LogUtil.i("TAG", "---------异常信息00---------" + e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProgressDialogTools.closeProgressDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                ProgressDialogTools.closeProgressDialog();
            }

            // The dialog is not closed here: onFinished runs after onSuccess while Sure_Binding's
            // request is still in flight, so closing here would dismiss the dialog before the
            // binding replies.
            @Override
            public void onFinished() {

            }
        });

    }

    //确认绑定
    private void Sure_Binding(String sms_code, String token) {
        // The card fields come from the Intent extras read in onCreate, while both phone
        // parameters take the current text of the phone field.
        RequestParams params = new RequestParams("http://store.shop.example/apps/banks_bound.php");
        params.addBodyParameter("user_id", UserInfo.User_id);
        params.addBodyParameter("user_name", name);
        params.addBodyParameter("sfz_number", id_card_number);
        params.addBodyParameter("bank_number", etbankcard);
        params.addBodyParameter("bank_name", bankname);
        params.addBodyParameter("bank_names", account_opening_branchet);
        params.addBodyParameter("bank_type_id", card_type);
        params.addBodyParameter("bank_phone", etphone.getText().toString());
        params.addBodyParameter("mobile_phone", etphone.getText().toString());
        params.addBodyParameter("sms_code", sms_code);
        params.addBodyParameter("agent", "android");
        params.addBodyParameter("token", token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("TAG", "-------取得的数据-----------" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String info = jsonObject.getString("info");
                    // Code "0" only shows the server's info message and leaves this screen open;
                    // code "1" also opens the next screen; any other code shows nothing.
                    if ("0".equals(code)) {
                        ToastTools.showShortToast(MyBank_Addcard2Activity.this, info);
                    } else if ("1".equals(code)) {
                        ToastTools.showShortToast(MyBank_Addcard2Activity.this, info);
                        if (Go_Back_flag != null) {
                            Intent intent = new Intent(MyBank_Addcard2Activity.this, Extractd_cashActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(MyBank_Addcard2Activity.this, MyBank_cardActivity.class);
                            startActivity(intent);
                        }

                    }
                } catch (JSONException e) {
                    // JSON errors, including a missing code or info key, are only logged.
                    LogUtil.i("TAG", "异常信息-------------------" + e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Closes the dialog opened in doClick whatever the outcome, ending the chain
                // started by QuerryOrder_Token.
                ProgressDialogTools.closeProgressDialog();
            }
        });

    }
}
