/*
 * Collects a real name and an ID card number, checks them locally, and posts them with the
 * logged-in user's id. The activity closes only when the server replies with code 1. The progress
 * dialog is opened in doClick just before Authenticate and closed in onFinished, which xUtils
 * calls once the request has ended, whether it succeeded, failed or was cancelled.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.JudgeUser_InputFormat;
import com.android.clyec.cn.mall1.utils.LogUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 实名认证：真实姓名和身份证号
 */
public class Realname_Authenticate_Activity extends Activity {
    private TextView tv_toptitle;
    private EditText etname, etsfz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname__authenticate);
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("实名认证");
        etname = (EditText) findViewById(R.id.etname);
        etsfz = (EditText) findViewById(R.id.etsfz);
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_topback:
                finish();
                break;
            case R.id.btnext:
                // The name is checked first, then the card number through validateIdCard; each
                // failed check shows its own toast, and the request is sent only when both pass.
                if (TextUtils.isEmpty(etname.getText().toString().trim())) {
                    ToastTools.showShortToast(this, "请输入真实姓名");
                } else if (!JudgeUser_InputFormat.validateIdCard(etsfz.getText().toString().trim())) {
                    ToastTools.showShortToast(this, "请输入正确的身份证号");
                } else {
                    ProgressDialogTools.showProgressDialog(this);
                    Authenticate();
                }
                break;
        }
    }

    /**
     * Reads and trims the fields again, the same way the checks did, so the values sent are the
     * ones that were validated.
     */
    private void Authenticate() {
        RequestParams params = new RequestParams("http://store.mall.example/apps/user_realname.php");
        params.addBodyParameter("user_id", UserInfo.User_id);
        params.addBodyParameter("real_name", etname.getText().toString().trim());
        params.addBodyParameter("sfz_number", etsfz.getText().toString().trim());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.i("TAG", "-------------实名认证-------------" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    ToastTools.showShortToast(Realname_Authenticate_Activity.this, jsonObject.getString("info"));
                    // The server's info text is shown in both cases, but only code 1 closes the
                    // screen, so the user can correct the input after a rejection.
                    if (jsonObject.getString("code").equals("1")) {
                        finish();
                    }
                } catch (Exception e) {
                    LogUtil.i("TAG", "-----------异常信息-------------" + e);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtil.i("TAG", "--------------错误信息------------" + throwable);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }
}
