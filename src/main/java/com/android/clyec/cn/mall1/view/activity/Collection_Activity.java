/*
 * Builds a payment amount from an on-screen keypad and starts a checkout for it. Key presses edit
 * the StringBuffer number and mirror it as "￥"+number in total; flag and flag2 track the decimal
 * point and the digits after it, so at most two decimals can be typed. On confirm,
 * QuerryOrder_Token fetches an order token and then chains into SubmitOrder, which opens
 * Checkstand_Activity with the created order. One progress dialog spans both requests and is
 * closed at whichever step ends the chain.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.LogUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 收款
 */

public class Collection_Activity extends Activity {


    private TextView total = null;
    /**
     * Counts the digits typed after the decimal point; Add refuses further input once it reaches
     * 2.
     */
    private int flag2 = 0;

    /**
     * True while the amount has no decimal point; the dot key works only while this holds.
     */
    private boolean flag = true;
    /**
     * The raw amount text without the currency sign, e.g. "12.5"; this string, not the display, is
     * sent as the amount.
     */
    private StringBuffer number = new StringBuffer();
    private ImageView iv_del = null;
    private Context context;
    private TextView tv_toptitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection2);
        context = this;
        initview();

        addlistener();

    }

    private void addlistener() {


        // Long press clears everything back to the empty state. It returns false, so the press is
        // not consumed and Android may still deliver a normal click, which then finds an empty
        // buffer and changes nothing.
        iv_del.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // 清空标志
                number.delete(0, number.length());
                total.setText("￥0.00");

                flag = true;
                flag2 = 0;
                return false;
            }
        });
    }

    private void initview() {
        total = (TextView) findViewById(R.id.tv_total);
        iv_del = (ImageView) findViewById(R.id.iv_del);
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("收款");


    }

    public void doClick(View view) {

        switch (view.getId()) {
            case R.id.iv_one:
                Add("1");
                break;

            case R.id.iv_two:
                Add("2");
                break;

            case R.id.iv_three:
                Add("3");
                break;

            case R.id.iv_four:
                Add("4");
                break;

            case R.id.iv_five:
                Add("5");
                break;

            case R.id.iv_six:
                Add("6");
                break;

            case R.id.iv_seven:
                Add("7");
                break;

            case R.id.iv_eight:
                Add("8");
                break;

            case R.id.iv_nine:
                Add("9");
                break;


            case R.id.iv_zero:
                Add("0");
                break;

            case R.id.iv_dot:


                // When the display still shows the empty "￥0.00", a leading "0" is added, so
                // pressing dot first gives "0." rather than ".". A second dot is ignored because
                // flag is now false.
                if (flag) {
                    if (!total.getText().toString().equals("￥0.00")) {

                        number.append(".");
                        total.setText("￥" + number);
                        flag = false;
                    } else {
                        number.append("0.");
                        total.setText("￥" + number);
                        flag = false;
                    }
                }
                break;

            case R.id.iv_del:

                // Deleting re-derives the decimal state from the display. For example "12.34"
                // becomes "12.3" and flag2 drops from 2 to 1. Later "12." becomes "12", and since
                // no dot remains, flag and flag2 reset so a new point can be typed.
                if (number.length() != 0) {
                    if (number.length() != 1) {
                        number = new StringBuffer(number.substring(0, number.length() - 1));
                        total.setText("￥" + number);
                        // 判断是否有小数点
                        if (total.getText().toString().indexOf(".") == -1) {
                            flag = true;
                            flag2 = 0;
                        } else {
                            flag2--;


                        }


                    } else {
                        // With one character left the display returns to "￥0.00" and the buffer
                        // becomes empty.
                        total.setText("￥0.00");
                        number = new StringBuffer(number.substring(0, number.length() - 1));

                    }
                }

                break;


            case R.id.iv_topback:
                finish();
                break;


            case R.id.bt_sure://收款

                String num = total.getText().toString();
                LogUtil.i("TAG", "-----" + "number" + "------" + number.toString());
                // Rejects the zero-like displays the keypad can produce, such as "￥0" after typing
                // 0 or "￥0." after a bare dot. Any other text starts the two-step order flow.
                if (num.equals("￥0.00") || num.equals("￥0.0") || num.equals("￥0.") || num.equals("￥0")) {
                    ToastTools.showShortToast(context, "请输入金额");

                } else {
                    ProgressDialogTools.showProgressDialog(context);
                    // The dialog opened here stays up across both requests; it is closed either on
                    // a failure in the token step or in SubmitOrder's onFinished.
                    QuerryOrder_Token(number.toString());
                }

                break;


        }
    }

    // 字符串相加
    private void Add(String input) {
        // A lone "0" blocks all further digits, so "05" cannot be typed. The user must press dot
        // to get "0." and then continue. Once two decimals are present, flag2 is 2 and input
        // stops.
        if (flag2 < 2 && !(number.toString().equals("0"))) {
            number.append(input);
            total.setText("￥" + number);
            if (!flag) {
                // Digits count toward the two-decimal limit only after the point has been typed.
                flag2++;
            }

        }

    }

    /**
     * First step of the order flow: asks the server for an order token and, on code "1", passes it
     * with the amount to SubmitOrder.
     */
    private void QuerryOrder_Token(final String num) {

        final RequestParams params = new RequestParams(
                "http://mall-api.example/apps/order_create_token.php");
        params.addBodyParameter("act", "order_token_create");
        params.addBodyParameter("user_id", UserInfo.User_id);
        org.xutils.x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.i("TAG", "-------token-------" + result);
                try {
                    JSONObject Object = new JSONObject(result);
                    String code = Object.getString("code");
                    if (code.equals("1")) {
                        String token = Object.getString("token");
                        // The dialog is deliberately left open here, since SubmitOrder's
                        // onFinished closes it after the second request.
                        SubmitOrder(num, token);


                    } else {
                        // Every path that ends the chain in this step closes the dialog itself,
                        // because this callback's onFinished does nothing.
                        ProgressDialogTools.closeProgressDialog();
                        ToastTools.showShortToast(context, Object.getString("info"));
                    }

                } catch (Exception e) {
                    ProgressDialogTools.closeProgressDialog();
                    ToastTools.showShortToast(context, "提交失败，请稍后重试");
                    LogUtil.i("TAG", "---------" + "异常信息00" + "---------" + e);

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProgressDialogTools.closeProgressDialog();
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


    // 提交订单

    private void SubmitOrder(final String num, final String token) {
        // Creates the payment order for the typed amount, using the token from the previous step.
        final RequestParams params = new RequestParams(
                "http://mall-api.example/apps/user_money_insert.php");
        params.addBodyParameter("amount", num);
        params.addBodyParameter("user_id", UserInfo.User_id);
        params.addBodyParameter("agent", "android");
        params.addBodyParameter("token", token);
        org.xutils.x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.i("TAG", "-------订单-------" + result);
                try {
                    JSONObject Object = new JSONObject(result);
                    String code = Object.getString("code");
                    if (code.equals("1")) {
                        JSONObject jsonObject = Object.getJSONObject("data");
                        // The server's order fields are forwarded as string extras. goods_name is
                        // a fixed label, and TYPE 1 tells Checkstand_Activity what kind of payment
                        // this is.
                        Intent intent = new Intent(context, Checkstand_Activity.class);
                        intent.putExtra("order_id", jsonObject.getString("order_id"));
                        intent.putExtra("out_sn", jsonObject.getString("out_sn"));
                        intent.putExtra("order_amount", jsonObject.getString("order_amount"));
                        intent.putExtra("order_amount_fen", jsonObject.getString("order_amount_fen"));
                        intent.putExtra("goods_name", "充值收款");
                        intent.putExtra("TYPE", 1);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);


                    }

                } catch (Exception e) {
                    LogUtil.i("TAG", "---------" + "异常信息00" + "---------" + e);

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
                // Closes the dialog opened on confirm, whether the order succeeded, failed or was
                // cancelled.
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }
}
