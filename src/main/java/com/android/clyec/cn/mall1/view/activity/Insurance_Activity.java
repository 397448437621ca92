/*
 * An insurance appointment form for name, phone, time, address and an insurance type picked on a
 * separate screen. The type picker is started with request code 100, and onActivityResult applies
 * its choice when it returns result code 200. Submitting validates the fields, then runs two
 * requests in sequence: first an order token is fetched, then the appointment is posted with that
 * token. The progress dialog opened in doClick is closed on whichever branch ends that chain.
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
import com.android.clyec.cn.mall1.utils.ExceptionUtil;
import com.android.clyec.cn.mall1.utils.JudgeUser_InputFormat;
import com.android.clyec.cn.mall1.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 保险预约界面
 * */
public class Insurance_Activity extends Activity {

    /**
     * etdate is a free-text field, and its content is sent as typed.
     */
    private EditText etname, etphone, etdate = null;//姓名；电话；预约保险时间
    private EditText etaddress = null;//预约保险的位置
    private TextView tv_toptitle = null;
    private TextView tv_insuranceway;//保险的种类
    private Button bt_sure = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);
        //初始化界面
        initView();
    }

    private void initView() {
        //初始化控件
        etname = (EditText) findViewById(R.id.etname);
        etphone = (EditText) findViewById(R.id.etphone);
        etdate = (EditText) findViewById(R.id.etdate);
        etaddress = (EditText) findViewById(R.id.etaddress);
        tv_insuranceway = (TextView) findViewById(R.id.tv_insuranceway);
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("保险");
        bt_sure = (Button) findViewById(R.id.bt_sure);
        bt_sure.setText("确认提交");
    }

    /*
     * 提交保险预约的方法
     * @param: R.id.rl6 选择保险种类；bt_sure--确认预约
	 */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topback:
                finish();
                break;
            case R.id.rl6:
			/*
			 * 跳转至选择保险种类的界面
			 */
                Intent intent = new Intent(Insurance_Activity.this, Select_LoanWay_PopupWindowActivity.class);
                intent.putExtra("Flag_Way", "Insurance");
                // Request code 100 is the one onActivityResult checks for.
                startActivityForResult(intent, 100);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            case R.id.bt_sure:
			/*
			 * 确认预约
			 */
                //获取Activity输入框的内容
                String name = etname.getText().toString();
                String phone = etphone.getText().toString();
                String date = etdate.getText().toString();
                String address = etaddress.getText().toString();
                String insuranceway = tv_insuranceway.getText().toString();
                // Checks run in order and the first failure shows its toast and leaves the switch.
                // The phone is checked by JudgeUser_InputFormat.isMobileNO rather than by
                // emptiness.
                if (TextUtils.isEmpty(etname.getText())) {
                    ToastTools.showShortToast(Insurance_Activity.this, "姓名不能为空");
                    break;
                }
                if (!JudgeUser_InputFormat.isMobileNO(phone)) {
                    ToastTools.showShortToast(Insurance_Activity.this, "电话号码输入不正确");
                    break;
                }
                if (TextUtils.isEmpty(etdate.getText())) {
                    ToastTools.showShortToast(Insurance_Activity.this, "请输入预约时间");
                    break;
                }
                if (TextUtils.isEmpty(etaddress.getText())) {
                    ToastTools.showShortToast(Insurance_Activity.this, "请输入预约地点");
                    break;
                }
                // tv_insuranceway keeps this prompt until onActivityResult writes a chosen type.
                if (insuranceway.equals("请选择保险类型")) {
                    ToastTools.showShortToast(Insurance_Activity.this, "请选择保险类型");
                    break;
                }
                ProgressDialogTools.showProgressDialog(Insurance_Activity.this, "正在提交数据");
                // The progress dialog is closed inside the request callbacks, not here.
                QuerryOrder_Token(name, phone, date, address, insuranceway);
                break;
            default:
                break;
        }
    }

    //获取token后提交保险预约数据
    private void QuerryOrder_Token(final String name, final String phone, final String date, final String address, final
    String insuranceway) {
        //先获取token；再提交信息
        RequestParams firstSend = new RequestParams("http://store.mall.example/apps/order_create_token.php");
        // Body parameters identify the user so the server can issue a token for them.
        firstSend.addBodyParameter("act", "order_token_create");
        firstSend.addBodyParameter("user_id", UserInfo.User_id);
        x.http().post(firstSend, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.i("TAG", "-------token-------" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    // Only code "1" moves on to surecommit. The dialog stays open there because
                    // surecommit's onFinished closes it. Any other code closes it here and shows
                    // the server's info text.
                    if (code.equals("1")) {
                        String token = jsonObject.getString("token");
                        surecommit(name, phone, date, address, insuranceway, token);
                    } else {
                        ProgressDialogTools.closeProgressDialog();
                        ToastTools.showShortToast(Insurance_Activity.this, jsonObject.getString("info"));
                    }
                } catch (Exception e) {
                    ProgressDialogTools.closeProgressDialog();
                    ToastTools.showShortToast(Insurance_Activity.this, "提交失败，请稍后重试");
                    LogUtil.i("TAG", "---------异常信息00---------" + e);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ProgressDialogTools.closeProgressDialog();
                // Only the boolean flag is logged. No toast is shown.
                LogUtil.i("TAG", "-----------提现错误---------------" + b);
            }

            @Override
            public void onCancelled(CancelledException e) {
                ProgressDialogTools.closeProgressDialog();
            }

            // Left empty because each branch above closes the dialog itself, which keeps it open
            // across the second request.
            @Override
            public void onFinished() {

            }
        });
    }

	/*
	 * 重写界面返回数据的方法
	 */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must match. The returned flag must also be "Insurance" before the choice is
        // applied.
        if (requestCode == 100 && resultCode == 200) {
            //1.接受的数值
            String flag_way = data.getStringExtra("flag_way");
            String Select_way = data.getStringExtra("Select_way");
            if ("Insurance".equals(flag_way)) {
                // Sets the dark text colour along with the chosen type.
                tv_insuranceway.setTextColor(tv_insuranceway.getResources().getColor(R.color.text_color_dark));
                tv_insuranceway.setText(Select_way);
            }
        }
    }

    /**
     * user_name carries the typed contact name, not UserInfo.User_name. agent is fixed to
     * "android", and token is the value from the first request.
     */
    private void surecommit(String name, String phone, String date, String address, String insuranceway, String token) {
        RequestParams params = new RequestParams("http://store.mall.example/apps/insure_info.php");
        params.addBodyParameter("user_id", UserInfo.User_id);
        params.addBodyParameter("user_name", name);
        params.addBodyParameter("mobile_phone", phone);
        params.addBodyParameter("insure_time", date);
        params.addBodyParameter("insure_address", address);
        params.addBodyParameter("insure_type", insuranceway);
        params.addBodyParameter("agent", "android");
        params.addBodyParameter("token", token);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                //显示返回的提示信息
                LogUtil.i("TAG", "-----------提现---------------" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    ToastTools.showShortToast(Insurance_Activity.this, jsonObject.getString("info"));
                    // The screen closes only on code "1". Any other code leaves the form filled
                    // in, with the server's info toast.
                    if (jsonObject.getString("code").equals("1")) {
                        finish();
                    }
                } catch (JSONException e) {
                    // Invalid JSON goes to ExceptionUtil and the user sees no toast.
                    ExceptionUtil.handleException(e);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtil.i("TAG", "错误信息--------------------------" + throwable);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // onFinished closes the dialog after success, error or cancel of this second
                // request.
                ProgressDialogTools.closeProgressDialog();
            }
        });

    }
}
