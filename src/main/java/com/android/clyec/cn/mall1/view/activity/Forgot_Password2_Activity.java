/*
 * Second step of password recovery: the user types a new password twice, and its MD5 hash is
 * posted together with the user id stored in UserInfo by the SMS step. On success the returned
 * profile overwrites the UserInfo fields, is written to the "user_info" shared preferences, and
 * the main screen opens.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.clyec.cn.mall1.MainActivity;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.ExceptionUtil;
import com.android.clyec.cn.mall1.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**找回密码重新设置密码
 *
 */
public class Forgot_Password2_Activity extends Activity {
    private EditText etpassword;
    private EditText etverifypassword = null;
    private TextView tv_toptitle = null;
    private Button bt_sure = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot__password2);
        InitView();
    }

    private void InitView() {
        etpassword = (EditText) findViewById(R.id.etpassword);
        etverifypassword = (EditText) findViewById(R.id.etverifypassword);
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("找回密码");
        bt_sure = (Button) findViewById(R.id.bt_sure);
        bt_sure.setText("确定");
    }

    public void doClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.iv_topback:
                finish();
                break;

            // Both fields are read as strings first, so the equality check compares the exact
            // text, case and spaces included.
            case R.id.bt_sure:
                String password = etpassword.getText().toString();
                String verifypassword = etverifypassword.getText().toString();
                if (TextUtils.isEmpty(etpassword.getText())) {
                    ToastTools.showShortToast(this, "密码不能为空");
                }
                if (TextUtils.isEmpty(etverifypassword.getText())) {
                    ToastTools.showShortToast(this, "确认密码不能为空");
                } else if (!password.equals(verifypassword)) {
                    ToastTools.showShortToast(this, "两次输入的密码必须一致");
                } else {
                    // The progress dialog opened here is closed in onFinished of the request.
                    ProgressDialogTools.showProgressDialog(this, "正在努力为你服务");
                    Sure(password);
                }
                break;
        }
    }

    /**
     * Sends act "set" with the hashed password, which tells the recovery endpoint to store the new
     * password rather than look up a user.
     */
    private void Sure(final String password) {
        RequestParams params = new RequestParams("http://store.mall.example/apps/password_find.php");
        params.addBodyParameter("user_id", UserInfo.User_id);
        params.addBodyParameter("act", "set");
        params.addBodyParameter("password", MD5.md5(password));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("TAG", "-------找回密码------" + result);
                try {
                    JSONObject Object = new JSONObject(result);
                    String code = Object.getString("code");
                    // On code "1" the info field is an object holding the user's profile fields.
                    if ("1".equals(code)) {

                        JSONObject info = Object.getJSONObject("info");
                        // The static UserInfo fields and the preference keys use the same names,
                        // so the stored values can be read back into the same fields.
                        UserInfo.User_id = info.getString("user_id");
                        UserInfo.User_name = info.getString("user_name");
                        UserInfo.User_mobile_phone = info.getString("mobile_phone");
                        UserInfo.User_email = info.getString("email");
                        UserInfo.User_sex = info.getString("sex");
                        UserInfo.User_group_id = info.getString("group_id");
                        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString("User_id", UserInfo.User_id);
                        edit.putString("User_name", UserInfo.User_name);
                        edit.putString("User_mobile_phone", UserInfo.User_mobile_phone);
                        edit.putString("User_email", UserInfo.User_email);
                        edit.putString("User_sex", UserInfo.User_sex);
                        edit.putString("User_group_id", UserInfo.User_group_id);
                        // commit writes synchronously on this thread before the toast and the
                        // screen change.
                        edit.commit();
                        ToastTools.showShortToast(Forgot_Password2_Activity.this, "找回成功！");
                        Intent intent = new Intent(Forgot_Password2_Activity.this, MainActivity.class);
                        startActivity(intent);

                    } else if ("0".equals(code)) {
                        ToastTools.showShortToast(Forgot_Password2_Activity.this, Object.getString("info"));
                    }


                } catch (JSONException e) {
                    // A malformed reply is passed to the shared exception handler, and the user
                    // stays on this screen.
                    ExceptionUtil.handleException(e);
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
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }
}
