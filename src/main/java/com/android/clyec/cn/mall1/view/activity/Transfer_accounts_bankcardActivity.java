/*
 * Collects a payee name, card number, bank and amount, then runs a chain of three POST requests to
 * transfer money to that bank card. The confirm button validates the form and asks the server
 * whether the user has a pay password. If one exists, a password dialog opens; confirming it
 * fetches an order token, then sends the transfer with that token. A progress dialog opened on
 * password confirmation stays up across the token and transfer requests and is closed by whichever
 * callback ends the chain. UserInfo.User_id identifies the sender in every request.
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
import com.android.clyec.cn.mall1.utils.JudgeUser_InputFormat;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.android.clyec.cn.mall1.utils.UIutil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 转账到银行卡
 */

public class Transfer_accounts_bankcardActivity extends Activity {

    private EditText etname, etaccount;
    private TextView tv_bank_name;
    /**
     * Set by onActivityResult; the confirm check and the transfer request read the label
     * tv_bank_name rather than this field.
     */
    private String bankname;
    private EditText etamount = null;
    private TextView tv_toptitle = null;
    /**
     * Current pay-password dialog, or null when none is open; onSurePay and onCancelPay reset it
     * to null after dismissing it.
     */
    private DialogWidget mDialogWidget = null;
    private Button bt_sure = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_accounts_bankcard);
        // initView must run after setContentView, because findViewById only finds views once the
        // layout is set.
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        etname = (EditText) findViewById(R.id.etname);
        etaccount = (EditText) findViewById(R.id.etaccount);
        etamount = (EditText) findViewById(R.id.etamount);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("转账");
        bt_sure = (Button) findViewById(R.id.bt_sure);
        bt_sure.setText("确定");
    }

    /**
     * Dispatches on view id: the bank row opens the picker, the confirm button validates and
     * starts the transfer chain, and the back icon closes the page.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.rl4:
                //选择银行卡
                Intent intent2 = new Intent(this, SelectBank2_cardPopupWindowActivity.class);
                // Request code 100 is matched in onActivityResult, which also expects result code
                // 200 and a "bankname" extra.
                startActivityForResult(intent2, 100);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);

                break;
            case R.id.bt_sure:
                String bankname = tv_bank_name.getText().toString();
                // Checks run in order and stop at the first failure, each showing one toast; the
                // amount is only checked for emptiness, not for a numeric value.
                if (TextUtils.isEmpty(etname.getText())) {
                    ToastTools.showShortToast(this, "亲！请输入对方姓名");
                } else if (!JudgeUser_InputFormat.isBankCard(etaccount.getText().toString())) {
                    ToastTools.showShortToast(this, "亲！银行卡号输入有误");
                } else if (bankname.equals("请选择银行卡")) {
                    ToastTools.showShortToast(this, "亲！请选择银行卡");
                    //转账金额不能为空
                } else if (TextUtils.isEmpty(etamount.getText())) {
                    ToastTools.showShortToast(this, "亲！请输入转账金额");
                } else {
                    //判断用户是否有支付密码
                    Check_Paypassword();
                }
                break;

            case R.id.iv_topback:
                //关闭当前页面
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 判断用户是否有支付密码
     */
    private void Check_Paypassword() {
        // On code "1" the password dialog opens; any other code sends the user to
        // SetPay_PassWordActivity to create one.
        RequestParams params = new RequestParams("http://store.example/apps/pay_password_check.php");
        //用户id
        params.addBodyParameter("user_id", UserInfo.User_id);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("TAG", "-------------------" + result);
                try {
                    JSONObject jobject = new JSONObject(result);
                    if (jobject.getString("code").equals("1")) {
                        // Repeated confirm taps do not stack a second dialog over one that is
                        // still showing.
                        if (mDialogWidget == null || !mDialogWidget.isShowing()) {
                            mDialogWidget = new DialogWidget(Transfer_accounts_bankcardActivity.this, getDecorViewDialog());
                            mDialogWidget.show();
                        }
                    } else {
                        ToastTools.showShortToast(Transfer_accounts_bankcardActivity.this, "你还没有设置支付密码");
                        UIutil.JumpActivity(Transfer_accounts_bankcardActivity.this, SetPay_PassWordActivity.class);
                    }
                } catch (JSONException e) {
                    // A response that is not JSON or lacks "code" ends here with only a log entry
                    // and no dialog.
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

    //选择银行卡回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //将选择到的银行卡显示在窗口
        if (requestCode == 100 && resultCode == 200) {
            // The picker must return its choice under the "bankname" extra; the label then drives
            // the confirm check and the bank_name request field.
            bankname = data.getStringExtra("bankname");
            tv_bank_name.setText(bankname);
        }
    }

    /**
     * 创建支付密码框
     */
    private View getDecorViewDialog() {
        //支付密码View
        return PayPasswordView.getInstance(etamount.getText().toString(), this, new PayPasswordView.OnPayListener() {
            //点击确定回调
            @Override
            public void onSurePay(String password) {

                // The dialog is dropped before the requests start, so the next confirm tap creates
                // a fresh one.
                mDialogWidget.dismiss();
                mDialogWidget = null;

                // Stays open through both requests; it is closed by the token callbacks on failure
                // or by the transfer request's onFinished.
                ProgressDialogTools.showProgressDialog(Transfer_accounts_bankcardActivity.this);
                //准备提交数据---》获取订单token   进行转账操作
                QuerryOrder_Token(password);
            }

            //点击取消回调
            @Override
            public void onCancelPay() {
                //去除遮罩层
                mDialogWidget.dismiss();
                // Cancelling sends no request, and the form keeps its values.
                mDialogWidget = null;
                ToastTools.showShortToast(Transfer_accounts_bankcardActivity.this, "交易取消");
            }
        }).getView();
    }

    /**
     * 查询订单Token---请求数据
     */

    private void QuerryOrder_Token(final String password) {

        // On code "1" the token and the typed password go to SurePay_Cfb_Bankcard; otherwise the
        // server's "info" message is shown.
        RequestParams params = new RequestParams("http://store.example/apps/order_create_token.php");
        //接口act
        params.addBodyParameter("act", "order_token_create");
        //用户id
        params.addBodyParameter("user_id", UserInfo.User_id);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("TAG", "-------token-------" + result);
                try {
                    JSONObject Object = new JSONObject(result);
                    // Progress is not closed on this branch, because the transfer request started
                    // next closes it in its onFinished.
                    if (Object.getString("code").equals("1")) {
                        String token = Object.getString("token");
                        //成功获取到的是token
                        SurePay_Cfb_Bankcard(password, token);
                    } else {
                        ProgressDialogTools.closeProgressDialog();
                        ToastTools.showShortToast(Transfer_accounts_bankcardActivity.this, Object.getString("info"));
                    }

                } catch (Exception e) {
                    // Catching Exception covers bad JSON, a missing key, and any exception thrown
                    // while SurePay_Cfb_Bankcard builds and posts its request.
                    ProgressDialogTools.closeProgressDialog();
                    ToastTools.showShortToast(Transfer_accounts_bankcardActivity.this, "提交失败，请稍后重试");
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

            // Empty, so on the success path the progress dialog stays open until the transfer
            // request finishes.
            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Reads the card number, amount, bank label and payee name from the form at send time, not at
     * validation. The password is sent as the digest from xUtils' MD5.md5, and the token ties the
     * request to the one fetched just before.
     */
    private void SurePay_Cfb_Bankcard(String userpassword, String Token) {
        RequestParams params = new RequestParams("http://store.example/apps/transfer_bank.php");
        //转出 用户id
        params.addBodyParameter("out_user_id", UserInfo.User_id);
        //转出 支付密码
        params.addBodyParameter("pay_password", MD5.md5(userpassword));
        //转入  银行卡号
        params.addBodyParameter("in_bank_number", etaccount.getText().toString());
        //转账金额
        params.addBodyParameter("user_money", etamount.getText().toString());
        //银行名称
        params.addBodyParameter("bank_name", tv_bank_name.getText().toString());
        // 转入的 姓名
        params.addBodyParameter("card_user_name", etname.getText().toString());
        //设备类别
        params.addBodyParameter("agent", "android");
        //获取到的token
        params.addBodyParameter("token", Token);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("TAG", "取得的数据--------------------------" + result);
                try {
                    JSONObject jobject = new JSONObject(result);
                    // The server's "info" message is shown for both outcomes; only code "1"
                    // continues.
                    ToastTools.showShortToast(Transfer_accounts_bankcardActivity.this, jobject.getString("info"));
                    if (jobject.getString("code").equals("1")) {
                        // Resets UserInfo.User_Available_Money to null before opening
                        // MyWallet_Activity; this activity is not finished and stays on the back
                        // stack.
                        UserInfo.User_Available_Money = null;
                        Intent intent = new Intent(Transfer_accounts_bankcardActivity.this, MyWallet_Activity.class);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    LogUtil.i("TAG", "异常信息--------------------------" + e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error the transfer's outcome is unknown, so the user is pointed to
                // the bill list instead of being told it failed.
                ToastTools.showShortToast(Transfer_accounts_bankcardActivity.this, "网络异常，请在账单中查看转账结果");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the progress dialog opened in onSurePay
                // is closed once the transfer request ends.
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }


}
