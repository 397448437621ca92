/*
 * Transfers money to another user's account after confirmation with a pay password. doClick checks
 * that the three fields are not empty, then Check_Paypassword asks the server whether a pay
 * password is set. If it is, a password dialog is shown; if not, the user is sent to the screen
 * that sets one. Confirming the password dismisses the dialog, fetches a one-off token, and then
 * SurePay_Cfb_Cfb posts the transfer with the hashed password and that token. mDialogWidget is
 * shared between the dialog's creation in Check_Paypassword and its listener callbacks.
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
import com.android.clyec.cn.mall1.payui.DialogWidget;
import com.android.clyec.cn.mall1.payui.PayPasswordView;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.android.clyec.cn.mall1.utils.UIutil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Transfer_accounts_CfbActivity extends Activity {

    private EditText etname;
    private EditText etaccount;
    private EditText etamount = null;
    private Button bt_sure = null;
    private TextView tv_toptitle = null;
    /**
     * Null when no password dialog exists. Both listener callbacks reset it to null, so the next
     * confirmation builds a fresh dialog.
     */
    private DialogWidget mDialogWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_accounts_cfb);
        initView();
    }

    private void initView() {
        etname = (EditText) findViewById(R.id.etname);
        etaccount = (EditText) findViewById(R.id.etaccount);
        etamount = (EditText) findViewById(R.id.etamount);
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("转账");
        bt_sure = (Button) findViewById(R.id.bt_sure);
        bt_sure.setText("确定");
    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topback:
                finish();
                break;
            case R.id.bt_sure:
                // The fields are checked in order: name, account, amount. The first empty one
                // shows its toast and stops. The amount is not checked as a number here.
                if (TextUtils.isEmpty(etname.getText())) ToastTools.showShortToast(this, "亲！请输入对方姓名");
                else if (TextUtils.isEmpty(etaccount.getText()))
                    ToastTools.showShortToast(this, "亲！请输入对方账号");
                else if (TextUtils.isEmpty(etamount.getText()))
                    ToastTools.showShortToast(this, "亲！请输入转账金额");
                else {
                    Check_Paypassword();
                }
                break;
        }
    }


    /**
     * 填充的视图
     */
    private View getDecorViewDialog() {
        // The listener reads mDialogWidget only when the user acts. By then Check_Paypassword has
        // assigned the DialogWidget built around this view.
        PayPasswordView pas = PayPasswordView.getInstance(etamount.getText().toString(), Transfer_accounts_CfbActivity.this, new PayPasswordView.OnPayListener() {

            @Override
            public void onSurePay(String passward) {
                mDialogWidget.dismiss();
                mDialogWidget = null;
                // The progress dialog opened here stays up through the token request and is closed
                // by whichever callback ends the chain.
                ProgressDialogTools.showProgressDialog(Transfer_accounts_CfbActivity.this);
                QuerryOrder_Token(passward);
            }

            @Override
            public void onCancelPay() {
                mDialogWidget.dismiss();
                mDialogWidget = null;
                ToastTools.showShortToast(Transfer_accounts_CfbActivity.this, "交易取消");
            }
        });
        return pas.getView();
    }

    /**
     * 获取orden_token
     */
    private void QuerryOrder_Token(final String passward) {
        // Same token request as the order screen. Only code "1" passes the token on to the
        // transfer step.
        RequestParams params = new RequestParams("http://shop.example/apps/order_create_token.php");
        params.addBodyParameter("act", "order_token_create");
        params.addBodyParameter("user_id", UserInfo.User_id);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
                ProgressDialogTools.closeProgressDialog();
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                ProgressDialogTools.closeProgressDialog();
                LogUtil.i("TAG", "-----------提现错误---------------" + arg1);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String s) {
                LogUtil.i("TAG", "-------token-------" + s);
                try {
                    JSONObject Object = new JSONObject(s);
                    if (Object.getString("code").equals("1")) {
                        String token = Object.getString("token");
                        SurePay_Cfb_Cfb(passward, token);
                    } else {
                        ProgressDialogTools.closeProgressDialog();
                        ToastTools.showShortToast(Transfer_accounts_CfbActivity.this, Object.getString("info"));
                    }
                } catch (Exception e) {
                    // A malformed reply closes the dialog and shows a generic retry message
                    // instead of the server's text.
                    ProgressDialogTools.closeProgressDialog();
                    ToastTools.showShortToast(Transfer_accounts_CfbActivity.this, "提交失败，请稍后重试");
                    LogUtil.i("TAG", "---------异常信息00---------" + e);
                }
            }
        });
    }

    /**
     * 确认转账到对方账户
     */
    private void SurePay_Cfb_Cfb(String passward, final String token) {
        RequestParams params = new RequestParams("http://shop.example/apps/transfer_accounts.php");
        params.addBodyParameter("out_user_id", UserInfo.User_id);
        // The recipient is identified by the account field, sent as in_user_name. The name field
        // is only checked for being non-empty in doClick.
        params.addBodyParameter("in_user_name", etaccount.getText().toString());
        params.addBodyParameter("user_money", etamount.getText().toString());
        // The password is sent as its MD5 hash from xUtils, never as entered.
        params.addBodyParameter("pay_password", MD5.md5(passward));
        params.addBodyParameter("agent", "android");
        params.addBodyParameter("token", token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                LogUtil.i("TAG", "取得的数据--------------------------" + json);
                try {
                    JSONObject object = new JSONObject(json);
                    // The server's "info" message is shown for every parsed reply. On code "1" it
                    // is shown again before continuing.
                    ToastTools.showShortToast(Transfer_accounts_CfbActivity.this,object.getString("info"));
                    if (object.getString("code").equals("1")) {
                        ToastTools.showShortToast(Transfer_accounts_CfbActivity.this,object.getString("info"));
                        // On success the cached available balance is cleared before the wallet
                        // screen opens. This screen is not finished.
                        UserInfo.User_Available_Money = null;
                        Intent intent = new Intent(Transfer_accounts_CfbActivity.this, MyWallet_Activity.class);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    LogUtil.i("TAG", "异常信息--------------------------" + e);
                }
            }


            @Override
            public void onError(Throwable throwable, boolean b) {
                // After a network error the outcome of the transfer is unknown, so the user is
                // pointed to the bill list instead of being told it failed.
                ToastTools.showShortToast(Transfer_accounts_CfbActivity.this, "网络异常，请在账单中查看转账结果");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Closes the progress dialog from onSurePay once the transfer request ends,
                // whatever the outcome.
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }

    /**
     * 检查是否设置支付密码
     */
    private void Check_Paypassword() {
        RequestParams params = new RequestParams("http://shop.example/apps/pay_password_check.php");
        params.addBodyParameter("user_id", UserInfo.User_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("TAG", "-------------------" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("1")) {
                        // Prevents stacking a second password dialog when a repeated tap arrives
                        // while one is already showing.
                        if (mDialogWidget == null || !mDialogWidget.isShowing()) {
                            mDialogWidget = new DialogWidget(Transfer_accounts_CfbActivity.this, getDecorViewDialog());
                            mDialogWidget.show();
                        }
                    } else {
                        // Any code other than "1" is treated as "no pay password", and the user is
                        // sent to set one.
                        ToastTools.showShortToast(Transfer_accounts_CfbActivity.this, "你还没有设置支付密码");
                        UIutil.JumpActivity(Transfer_accounts_CfbActivity.this, SetPay_PassWordActivity.class);
                    }

                } catch (JSONException e) {
                    LogUtil.i("TAG", "--------------异常信息------------" + e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
