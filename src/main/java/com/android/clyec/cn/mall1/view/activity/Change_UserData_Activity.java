/*
 * Screen for editing the signed-in user's name, sex and email, filled in from the static UserInfo
 * fields. The save button checks the input, shows a progress dialog and posts the new values with
 * the user id. When the JSON reply has code "1", the values are copied into UserInfo and the
 * USER_INFO preferences and the screen closes. The reply's info text is shown as a toast whatever
 * the code. The dialog closes in onFinished after success and after error.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Constants;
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
 * 修改用户资料：用户名、性别、邮箱
 */
public class Change_UserData_Activity extends Activity {
    private TextView tv_toptitle, tv_userphone;
    private EditText et_user, et_email;
    private RadioButton button1, button2;//男、女

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change__user_data);
        initView();
    }

    private void initView() {
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("修改资料");
        tv_userphone = (TextView) findViewById(R.id.tv_userphone);
        et_user = (EditText) findViewById(R.id.et_user);
        et_email = (EditText) findViewById(R.id.et_email);
        button1 = (RadioButton) findViewById(R.id.button1);
        button2 = (RadioButton) findViewById(R.id.button2);
        tv_userphone.setText(UserInfo.User_mobile_phone);
        et_user.setText(UserInfo.User_name);
        // A stored email holding the literal text "null" is treated as no email and leaves the
        // field empty.
        if (UserInfo.User_email != null && !UserInfo.User_email.equals("null")) {
            et_email.setText(UserInfo.User_email);
        }
        //性别：1男 2女
        if ("1".equals(UserInfo.User_sex)) {
            button1.setChecked(true);
        } else if ("2".equals(UserInfo.User_sex)) {
            button2.setChecked(true);
        }
    }

    /**
     * Handles the back and save views; clicks on any other id do nothing.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_topback:
                finish();
                break;
            case R.id.bt_savechange:
                String email = et_email.getText().toString().trim();
                // The user name is required; the email may be empty, but if given it must match
                // the platform's email pattern.
                if (TextUtils.isEmpty(et_user.getText().toString().trim())) {
                    ToastTools.showShortToast(this, "请输入用户名");
                } else if (!TextUtils.isEmpty(email) && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    ToastTools.showShortToast(this, "请输入正确的邮箱");
                } else {
                    // Shown before the request starts; onFinished closes it.
                    ProgressDialogTools.showProgressDialog(this);
                    SaveChange();
                }
                break;
        }
    }

    private void SaveChange() {
        // Read again here and kept final so the callback stores exactly the values that were sent.
        final String user_name = et_user.getText().toString().trim();
        final String email = et_email.getText().toString().trim();
        // Sex is sent as "1" for the first button, "2" for the second and "0" when neither is
        // checked.
        final String sex = button1.isChecked() ? "1" : (button2.isChecked() ? "2" : "0");
        RequestParams params = new RequestParams("http://store.mall.example/apps/user_info_update.php");
        params.addBodyParameter("user_id", UserInfo.User_id);
        params.addBodyParameter("user_name", user_name);
        params.addBodyParameter("sex", sex);
        params.addBodyParameter("email", email);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.i("TAG", "-------------修改资料-------------" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The info text is shown before the code is checked, so the user also sees the
                    // reply when the save fails.
                    ToastTools.showShortToast(Change_UserData_Activity.this, jsonObject.getString("info"));
                    // A missing "code" or "info" key or a reply that is not JSON throws, is logged
                    // below, and the screen stays open with nothing saved.
                    if (jsonObject.getString("code").equals("1")) {
                        UserInfo.User_name = user_name;
                        UserInfo.User_sex = sex;
                        UserInfo.User_email = email;
                        SharedPreferences.Editor editor = getSharedPreferences(Constants.USER_INFO, Context.MODE_PRIVATE).edit();
                        editor.putString("User_name", user_name);
                        editor.putString("User_sex", sex);
                        editor.putString("User_email", email);
                        // commit writes synchronously, so the preferences are stored before the
                        // screen closes.
                        editor.commit();
                        finish();
                    }
                } catch (Exception e) {
                    LogUtil.i("TAG", "-----------异常信息-------------" + e);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network errors are only logged; the user sees no message, and the dialog still
                // closes in onFinished.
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
