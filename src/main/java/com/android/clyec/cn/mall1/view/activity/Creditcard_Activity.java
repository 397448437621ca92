/*
 * Collects a credit-card application (applicant name, phone, chosen bank and requested limit),
 * validates it and submits it in two chained POST requests: first a token request for the current
 * user, then the application itself carrying that token. The bank is picked in a separate popup
 * activity started for result, and onActivityResult writes the returned name into both the label
 * and the bankname field, which the second request sends. A progress dialog opened before the
 * first request is closed on every failure branch of the token call and in onFinished of the
 * submit call. The screen closes only when the submit reply has code "1".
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
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.JudgeUser_InputFormat;
import com.android.clyec.cn.mall1.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *  信用卡的页面
 */
public class Creditcard_Activity extends Activity {
    private Button bt_sure=null;
    private TextView tv_toptitle=null, tv_bank_name;
    private EditText etname, etphone, etamount;
    /**
     * Bank name returned by the popup, written only by onActivityResult and sent as the "bank"
     * parameter; it stays null until a bank has been picked.
     */
    private String bankname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditcard);
        initView();
    }

    private void initView() {
        etname = (EditText) findViewById(R.id.etname);
        etphone = (EditText) findViewById(R.id.etphone);
        etamount = (EditText) findViewById(R.id.etamount);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_toptitle=(TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("信用卡");
        bt_sure=(Button) findViewById(R.id.bt_sure);
        bt_sure.setText("确认提交");
    }
    /**
     * Shared click handler for the bank row, the submit button and the back arrow, dispatched on
     * the clicked view's id.
     */
    public void doClick(View v){
        Intent intent;
        switch (v.getId()) {
            case R.id.rl1:
                intent = new Intent(Creditcard_Activity.this, SelectBank2_cardPopupWindowActivity.class);
                // Request code 100 is the one onActivityResult matches, so changing it here means
                // changing it there too.
                startActivityForResult(intent, 100);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            case R.id.bt_sure:
                String name = etname.getText().toString();
                String phone = etphone.getText().toString();
                String amount = etamount.getText().toString();
                // The label text is compared with its placeholder so submission is blocked until a
                // bank is chosen; the request itself sends the bankname field, not this local.
                String bankname = tv_bank_name.getText().toString();
                // The checks run in order and only the first failing one shows a toast, e.g. an
                // empty name together with a bad phone reports only the missing name.
                if(TextUtils.isEmpty(etname.getText())){
                    ToastTools.showShortToast(Creditcard_Activity.this,"亲！请输入对方姓名");
                }else if(!JudgeUser_InputFormat.isMobileNO(phone)){
                    ToastTools.showShortToast(Creditcard_Activity.this,"亲！手机号输入有误");
                }else if(bankname.equals("请选择银行卡")){
                    ToastTools.showShortToast(Creditcard_Activity.this,"亲！请选择银行卡");
                }else if(TextUtils.isEmpty(etamount.getText())){
                    ToastTools.showShortToast(Creditcard_Activity.this,"亲！请输入申请额度");
                }else{
                    // The dialog stays open across both requests and is closed by their callbacks.
                    ProgressDialogTools.showProgressDialog(Creditcard_Activity.this,"正在提交数据");
                    QuerryOrder_Token(name,phone,amount);
                }
                break;
            case R.id.iv_topback:
                finish();
                break;
        }
    }
    /**
     * 生成token证书
     */
    private void QuerryOrder_Token(final String name, final String phone, final String amount) {
        // The token is tied to UserInfo.User_id; on code "1" it is passed with the form values to
        // Surecommit_Querry, otherwise the server's info text is shown.
        RequestParams params = new RequestParams("http://store.example/apps/order_create_token.php");
        params.addBodyParameter("act", "order_token_create");
        params.addBodyParameter("user_id", UserInfo.User_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("TAG", "-------token-------" + result);
                try {
                    JSONObject Object = new JSONObject(result);
                    String code = Object.getString("code");
                    // The code is compared as a string; a missing "code", "token" or "info" key
                    // makes getString throw, which lands in the catch below with the generic
                    // failure toast.
                    if (code.equals("1")) {
                        String token = Object.getString("token");
                        Surecommit_Querry(name, phone, amount, token);
                    } else {
                        ProgressDialogTools.closeProgressDialog();
                        ToastTools.showShortToast(Creditcard_Activity.this, Object.getString("info"));
                    }
                } catch (Exception e) {
                    ProgressDialogTools.closeProgressDialog();
                    ToastTools.showShortToast(Creditcard_Activity.this, "提交失败，请稍后重试");
                    LogUtil.i("TAG", "---------异常信息00---------" + e);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error closes the dialog but shows the user no message, only a log
                // line.
                ProgressDialogTools.closeProgressDialog();
                LogUtil.i("TAG", "-----------提现错误---------------" + isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                ProgressDialogTools.closeProgressDialog();
            }

            // Left empty because each path above closes the dialog itself.
            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 100 with result code 200 updates the bank; any other result leaves the
        // earlier choice in place.
        switch (requestCode){
            case 100:
                if(resultCode == 200){
                    String bankname = data.getStringExtra("bankname");
                    tv_bank_name.setText(bankname);
                    this.bankname=bankname;
                }
                break;
        }
    }

    /**
     * 提交信用卡申请信息
     */
    private void Surecommit_Querry(String name, String phone, String amount, String token) {
        // Sends the form values, the bank chosen in the popup and the token from the first
        // request, tagged with agent "android".
        RequestParams params=new RequestParams("http://store.example/apps/credit_card_info.php");
        params.addBodyParameter("user_id", UserInfo.User_id);
        params.addBodyParameter("mobile_phone", phone);
        params.addBodyParameter("real_name", name);
        params.addBodyParameter("bank", bankname);
        params.addBodyParameter("limit_money",amount);
        params.addBodyParameter("agent","android");
        params.addBodyParameter("token",token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("TAG","-----------提现---------------"+result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // The server's info text is shown whatever the code, so failures are reported
                    // by the server's own message.
                    ToastTools.showShortToast(Creditcard_Activity.this, jsonObject.getString("info"));
                    String code=jsonObject.getString("code");
                    // Only code "1" closes the screen; any other code keeps the form filled so the
                    // user can resubmit, which starts again with a new token.
                    if(code.equals("1")){
                        finish();
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here, so a reply without "info" or "code" is
                    // logged and nothing else happens.
                    LogUtil.i("TAG","异常信息-------------------"+e);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("TAG","错误信息--------------------------"+ex);
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
                // onFinished runs after success, error and cancel alike, so this is the single
                // place the dialog closes for the submit request.
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }

}
