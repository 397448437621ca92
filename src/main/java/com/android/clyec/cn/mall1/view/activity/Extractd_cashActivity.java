/*
 * Lets the user withdraw balance to a chosen bank card. On start it shows the cached balance from
 * UserInfo, or fetches it from the server when no balance is cached. The confirm button first
 * checks the inputs, then asks the server whether a pay password exists. If it does, a
 * pay-password dialog opens; its confirm step requests an order token, and only after that posts
 * the withdrawal with the hashed password, card number, amount and token. The card number set in
 * onActivityResult is read later by the withdrawal request, and a successful withdrawal clears the
 * cached balance before opening the wallet screen.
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

/**
 * 提现
 */
public class Extractd_cashActivity extends Activity {
    private TextView tv_toptitle = null;
    private TextView tv_bankcard;
    private EditText etamount = null;
    private TextView tvweihao;
    private TextView tv_keyong;
    private Button bt_sure = null;

    /**
     * Name and number of the card returned by the picker screen; the number is sent as the
     * destination account, and its last four digits are shown on screen.
     */
    private String Select_card_bame;
    private String Select_card_number;
    /**
     * Pay-password dialog; both listener paths dismiss it and set it to null, so a later password
     * check can build a fresh one.
     */
    private DialogWidget mDialogWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extractd_cash);
        InitView();
        // A cached balance is reused without a request; a successful withdrawal sets it back to
        // null, so the next visit fetches it again.
        if (UserInfo.User_Available_Money == null) {
            Initdata();
        } else {
            tv_keyong.setText(UserInfo.User_Available_Money + "元");
        }
    }

    private void InitView() {
        tv_bankcard = (TextView) findViewById(R.id.bank_name);
        etamount = (EditText) findViewById(R.id.etamount);
        tvweihao = (TextView) findViewById(R.id.tvweihao);
        tv_keyong = (TextView) findViewById(R.id.tv_keyong);
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("提现");
        bt_sure = (Button) findViewById(R.id.bt_sure);
        bt_sure.setText("确认提现");
    }

    private void Initdata() {
        // Posts the user id; on code "1" caches info.user_money and shows it with a yuan suffix,
        // other codes toast the server's info text, and network errors are ignored.
        RequestParams params = new RequestParams("http://store.mall.example/apps/user_money_get.php");
        params.addBodyParameter("user_id", UserInfo.User_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("TAG", "-----------余额---------------" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if (code.equals("1")) {
                        JSONObject info = jsonObject.getJSONObject("info");
                        UserInfo.User_Available_Money = info.getString("user_money");
                        tv_keyong.setText(UserInfo.User_Available_Money + "元");
                    } else {
                        ToastTools.showShortToast(Extractd_cashActivity.this, jsonObject.getString("info"));
                    }
                } catch (JSONException e) {
                    LogUtil.i("TAG", "异常信息--------------------------" + e);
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

    /**
     * Dispatches clicks by view id: back closes the screen, the card row opens the picker, and
     * confirm starts the withdrawal chain.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.iv_topback:
                finish();
                break;
            //选择银行卡
            case R.id.rl2:
                Intent intent2 = new Intent(this, SelectBank_cardPopupWindowActivity.class);
                // Request code 100 is matched in onActivityResult together with result code 200.
                startActivityForResult(intent2, 100);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;

            case R.id.bt_sure:
                // The bank label keeps its placeholder text until onActivityResult replaces it
                // with a card name, so the placeholder means no card has been picked yet.
                if (tv_bankcard.getText().toString().equals("请选择银行卡")) {
                    ToastTools.showShortToast(this, "请选择银行卡");
                } else if (TextUtils.isEmpty(etamount.getText())) {
                    ToastTools.showShortToast(this, "请输入提现金额");
                } else {
                    Check_Paypassword();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker's 100/200 pair updates the selection; any other result leaves the
        // previous card in place.
        if (requestCode == 100 && resultCode == 200) {
            Select_card_bame = data.getStringExtra("Select_card_bame");
            Select_card_number = data.getStringExtra("Select_card_number");
            tv_bankcard.setText(Select_card_bame);
            // Shows the last four characters, e.g. "12345678" gives length 8, substring(4, 8) =
            // "5678".
            tvweihao.setText("尾号：" + Select_card_number.substring(Select_card_number.length() - 4, Select_card_number.length()));
        }
    }

    /**
     * Builds the pay-password view, which is given the amount text, and wires its confirm and
     * cancel callbacks into this screen.
     */
    private View getDecorViewDialog() {

        return PayPasswordView.getInstance(etamount.getText().toString(),
                this, new PayPasswordView.OnPayListener() {
                    @Override
                    public void onSurePay(String password) {
                        // The dialog is dropped before the network steps start; the progress
                        // dialog shown next stays open across both the token and the withdrawal
                        // requests.
                        mDialogWidget.dismiss();
                        mDialogWidget = null;
                        ProgressDialogTools.showProgressDialog(Extractd_cashActivity.this);
                        QuerryOrder_Token(password);
                    }

                    @Override
                    public void onCancelPay() {
                        mDialogWidget.dismiss();
                        mDialogWidget = null;
                        ToastTools.showImageToast(Extractd_cashActivity.this, "交易取消");
                    }
                }).getView();
    }

    /**
     * Fetches a one-off order token for this user; on code "1" it passes the password and token on
     * to the withdrawal, otherwise it closes the progress dialog.
     */
    private void QuerryOrder_Token(final String password) {
        RequestParams params = new RequestParams("http://store.mall.example/apps/order_create_token.php");
        params.addBodyParameter("act", "order_token_create");
        params.addBodyParameter("user_id", UserInfo.User_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("TAG", "-------token-------" + result);
                try {
                    JSONObject Object = new JSONObject(result);
                    String code = Object.getString("code");
                    if (code.equals("1")) {
                        String token = Object.getString("token");
                        SurePay_Cfb_Extractdcash(password, token);
                    } else {
                        // Every path that stops the chain here closes the progress dialog itself,
                        // because onFinished in this callback does nothing.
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
                LogUtil.i("TAG", "-----------提现错误---------------" + isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                ProgressDialogTools.closeProgressDialog();
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Posts the withdrawal; code "1" reports success, code "0" toasts the server message, and any
     * other code shows nothing.
     */
    private void SurePay_Cfb_Extractdcash(String password, String token) {
        RequestParams params = new RequestParams("http://store.mall.example/apps/transfer_account_withdraw.php");
        params.addBodyParameter("out_user_id", UserInfo.User_id);
        // The pay password is sent as its MD5 hash, not as typed.
        params.addBodyParameter("pay_password", MD5.md5(password));
        params.addBodyParameter("in_bank_number", Select_card_number);
        params.addBodyParameter("user_money", etamount.getText().toString());
        params.addBodyParameter("agent", "android");
        params.addBodyParameter("token", token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("TAG", "-----------提现---------------" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String info = jsonObject.getString("info");
                    if ("1".equals(code)) {
                        ToastTools.showShortToast(Extractd_cashActivity.this, info);
                        // Clearing the cached balance forces the next visit to this screen to
                        // refetch the reduced amount.
                        UserInfo.User_Available_Money = null;
                        Intent intent = new Intent(Extractd_cashActivity.this, MyWallet_Activity.class);
                        startActivity(intent);
                    } else if ("0".equals(code)) {
                        ToastTools.showShortToast(Extractd_cashActivity.this, jsonObject.getString("info"));
                    }
                } catch (JSONException e) {
                    LogUtil.i("TAG", "异常信息--------------------------" + e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The request may have reached the server before the error, so the user is pointed
                // to the bill list instead of being told it failed.
                ToastTools.showShortToast(Extractd_cashActivity.this, "网络异常，请在账单中查看提现结果");
                LogUtil.i("TAG", "错误信息--------------------------" + ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Closes the progress dialog opened in onSurePay, whatever the outcome.
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }

    /**
     * Asks whether this user has a pay password; on code "1" it opens the dialog, otherwise it
     * sends the user to the screen that sets one.
     */
    private void Check_Paypassword() {
        RequestParams params = new RequestParams("http://store.mall.example/apps/pay_password_check.php");
        params.addBodyParameter("user_id", UserInfo.User_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("TAG", "-------------------" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if (code.equals("1")) {
                        // Skips creating a second dialog while one is already showing, e.g. after
                        // a repeated tap on confirm.
                        if (mDialogWidget == null || !mDialogWidget.isShowing()) {
                            mDialogWidget = new DialogWidget(Extractd_cashActivity.this,
                                    getDecorViewDialog());
                            mDialogWidget.show();
                        }
                    } else {
                        ToastTools.showShortToast(Extractd_cashActivity.this, "你还没有设置支付密码");
                        UIutil.JumpActivity(Extractd_cashActivity.this, SetPay_PassWordActivity.class);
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
