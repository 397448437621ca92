/*
 * Collects a loan application: name, phone, loan method, repayment method and month. Both methods
 * come from Select_LoanWay_PopupWindowActivity, started for a result with request code 100, and
 * onActivityResult writes the returned choice into the matching TextView. The month comes from a
 * custom date-picker dialog. On submit, doClick validates every field, then QuerryOrder_Token
 * fetches a token and hands it with the fields to surecommit. The progress dialog opened before
 * the first request stays open across both steps and is closed by whichever step ends the chain.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.JudgeUser_InputFormat;
import com.android.clyec.cn.mall1.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Loan_Activity  extends Activity {

    private EditText etphone = null;
    /**姓名*/
    private EditText etname;
    /**贷款方式*/
    private TextView tvloan_way;
    /**还款方式*/
    private TextView tvrepayment_way;
    /**贷款时间*/
    private TextView tvloan_date;
    /**选择方式*/
    private String Select_way;
    private TextView tv_toptitle = null;
    private Button bt_sure = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since the platform rejects window features requested
        // after content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_loan);
        initView();

    }
    private void initView() {
        etname = (EditText) findViewById(R.id.etname);
        etphone = (EditText) findViewById(R.id.etphone);
        tvloan_way = (TextView) findViewById(R.id.tvloan_way);
        tvrepayment_way = (TextView) findViewById(R.id.tvrepayment_way);
        tvloan_date = (TextView) findViewById(R.id.tvloan_date);
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("贷款");
        bt_sure = (Button) findViewById(R.id.bt_sure);
        bt_sure.setText("确认提交");
    }
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_topback:
                finish();
                break;
            // Both selection rows use request code 100. The result is told apart by the "flag_way"
            // extra that comes back, not by the code.
            case R.id.rl4://贷款方式
                Intent intent = new Intent(this,Select_LoanWay_PopupWindowActivity.class);
                intent.putExtra("Flag_Way","loan_way");
                startActivityForResult(intent,100);
                // Applied right after startActivityForResult so the popup slides in from the
                // bottom.
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            case R.id.rl5://还款方式
                Intent intent1 = new Intent(this,Select_LoanWay_PopupWindowActivity.class);
                intent1.putExtra("Flag_Way","payment_way");
                startActivityForResult(intent1,100);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            case R.id.rl6://贷款时间
                showDatePickerDialog();
                break;
            case R.id.bt_sure://提交
                String name = etname.getText().toString();
                String phone = etphone.getText().toString();
                String loanway = tvloan_way.getText().toString();
                String repaymentway = tvrepayment_way.getText().toString();
                String date = tvloan_date.getText().toString();
                // Only emptiness is checked, so a name of spaces passes.
                if (TextUtils.isEmpty(etname.getText())){
                        ToastTools.showShortToast(Loan_Activity.this,"姓名不能为空");
                        return;
                }
                // A submission stops here whenever isMobileNO returns false for the entered text.
                if (!JudgeUser_InputFormat.isMobileNO(phone)){
                    ToastTools.showShortToast(Loan_Activity.this,"电话号码输入不正确");
                    return;
                }
                // If the view still shows this prompt text, no choice has come back through
                // onActivityResult. The repayment and date checks below work the same way.
                if (loanway.equals("请选择贷款方式")){
                    ToastTools.showShortToast(Loan_Activity.this,"请选择贷款方式");
                    return;
                }
                if (repaymentway.equals("请选择还款方式")){
                    ToastTools.showShortToast(Loan_Activity.this,"请选择还款方式");
                    return;
                }
                if (date.equals("请选择贷款时间")){
                    ToastTools.showShortToast(Loan_Activity.this,"请选择贷款时间");
                    return;
                }
                // This dialog is closed either on a token failure path or by surecommit's
                // onFinished.
                ProgressDialogTools.showProgressDialog(this, "正在提交数据");
                QuerryOrder_Token(name,phone,loanway,repaymentway,date);
                break;
        }
    }
    /**
     * First step of submission. It asks the server for a one-time token and forwards the captured
     * fields unchanged on success. Its onFinished is empty, so the dialog stays open while
     * surecommit runs.
     */
    private void QuerryOrder_Token(final String name, final String phone,final String loanway, final String repaymentway,final String date ){
        RequestParams params = new RequestParams("http://shop.example/apps/order_create_token.php");
        params.addBodyParameter("act","order_token_create");
        params.addBodyParameter("user_id",UserInfo.User_id);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                LogUtil.i("TAG", "-------token-------" + s);
                try {
                    JSONObject Object = new JSONObject(s);
                    if (Object.getString("code").equals("1")) {
                        String token = Object.getString("token");
                        // The dialog is left open here on purpose; surecommit closes it when its
                        // own request ends.
                        surecommit(name,phone,loanway,repaymentway,date,token);
                    } else {
                        // On a non-"1" code the chain stops, so the dialog must be closed here and
                        // the server's "info" text shown.
                        ProgressDialogTools.closeProgressDialog();
                        ToastTools.showShortToast(Loan_Activity.this, Object.getString("info"));
                    }

                } catch (Exception ss) {
                    ProgressDialogTools.closeProgressDialog();
                    ToastTools.showShortToast(Loan_Activity.this, "提交失败，请稍后重试");
                    LogUtil.i("TAG", "---------异常信息00---------" + ss);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // A network failure ends the chain before surecommit, so the dialog is closed
                // here.
                ProgressDialogTools.closeProgressDialog();
                LogUtil.i("TAG","-----------提现错误---------------"+isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException e) {
                ProgressDialogTools.closeProgressDialog();
            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Second step. It posts the form fields, the user id, an "android" agent tag and the token
     * from the first step.
     */
    private void surecommit(String name, String phone, String loanway, String repaymentway, String date, String token) {
        RequestParams params = new RequestParams("http://shop.example/apps/loan_info.php");
        params.addBodyParameter("user_id",UserInfo.User_id);
        params.addBodyParameter("user_name",name);
        params.addBodyParameter("mobile_phone",phone);
        params.addBodyParameter("loan_type",loanway);
        params.addBodyParameter("refund_type",repaymentway);
        params.addBodyParameter("loan_time",date);
        params.addBodyParameter("agent","android");
        params.addBodyParameter("token",token);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                LogUtil.i("TAG","-----------提现---------------"+s);
                try {
                    JSONObject Object = new JSONObject(s);
                        // The server's "info" message is shown for both success and failure. Only
                        // code "1" closes the screen.
                        ToastTools.showShortToast(Loan_Activity.this,Object.getString("info"));
                    if (Object.getString("code").equals("1")){
                        finish();
                    }
                } catch (JSONException e) {
                    LogUtil.i("TAG","----------异常----------------"+e);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                LogUtil.i("TAG","错误信息--------------------------"+throwable);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Ends the progress dialog opened in doClick, whether this request succeeds, fails
                // or is cancelled.
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with code 200 are applied. Backing out of the popup gives another code, so
        // the field keeps its current text.
        if (requestCode==100 && resultCode==200){
           String flag_way =  data.getStringExtra("flag_way");
            this.Select_way =  data.getStringExtra("Select_way");
            if ("loan_way".equals(flag_way)){
                // Switching to the dark colour marks the field as filled, in contrast to the
                // prompt styling.
                tvloan_way.setTextColor(tvloan_way.getResources().getColor(R.color.text_color_dark));
                tvloan_way.setText(Select_way);
            }else if ("payment_way".equals(flag_way)){
                tvrepayment_way.setTextColor(tvrepayment_way.getResources().getColor(R.color.text_color_dark));
                tvrepayment_way.setText(Select_way);
            }
        }
    }
    @SuppressLint("SimpleDateFormat")
    private void showDatePickerDialog() {
        AlertDialog dlg = new AlertDialog.Builder(this).create();
        // The dialog is shown first so that the layout set on its window below replaces the
        // default content.
        dlg.show();
        Window window = dlg.getWindow();
        // 设置弹出窗口的layout
        window.setContentView(R.layout.datepicker_layout);
        DatePicker dp = (DatePicker) window.findViewById(R.id.dpPicker);
        final Calendar calendar = Calendar.getInstance();
        // Month-level output only. The picker's zero-based month goes through Calendar, so index 2
        // prints as 03.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        // 隐藏“日” 控件
        ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        // 初始化时间
        dp.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    // Every change is copied into calendar. If the user never moves the picker,
                    // confirming uses the current month.
                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                        // 日期发生改变时候。改变 Calendar 对象里设置的时间，方便获取
                        calendar.set(year, monthOfYear, dayOfMonth);
                    }
                });

        // 点击 “是”
        TextView ok = (TextView) window.findViewById(R.id.YES);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvloan_date.setTextColor(tvloan_date.getResources().getColor(R.color.text_color_dark));
                // 使用 SimpleDateFormat 转换时间为中文表示的字符串形式
                tvloan_date.setText(format.format(calendar.getTime()));
                // The dialog is dismissed only after the text is set. Cancel below closes it
                // without touching the field.
                dlg.cancel();
            }
        });
        // 点击 “否”
        TextView cancel = (TextView) window.findViewById(R.id.NO);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });

    }
}
