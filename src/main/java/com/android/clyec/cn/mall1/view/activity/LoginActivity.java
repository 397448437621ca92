/*
 * Logs a user in by phone and password. doClick checks that both fields are non-empty, opens a
 * progress dialog and calls Login, which posts the phone and an MD5 hash of the password. On code
 * "1" the reply's "info" object fills the static UserInfo fields, the same values are written to
 * the "user_info" preferences, and the screen finishes. Result code 101 is set on success, on the
 * top back icon and on the back key alike. Registration and forgot-password only start other
 * screens and leave this one open.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends Activity  {

    private EditText etphone;
    private EditText etpassworld = null;
    private TextView tv_toptitle = null;
    private Button  bt_sure = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        InitView();
    }
    private void InitView() {
        etphone = (EditText) findViewById(R.id.et_mobile);
        etpassworld = (EditText) findViewById(R.id.etpassworld);
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("登录");
        bt_sure = (Button) findViewById(R.id.bt_sure);
        bt_sure.setText("登录");
    }
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_topback:
                // Uses the same 101 result as a successful login, so the caller sees one code on
                // every exit.
                setResult(101);
                finish();
                break;
            case R.id.zhuce://注册
                Intent intent2 = new Intent(this, RegisteredActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_forgetpassword://忘记密码
                Intent intent = new Intent(this, Forgot_Password_Activity.class);
                startActivity(intent);

                break;
            case R.id.bt_sure://登录

                String phone = etphone.getText().toString();
                String passworld = etpassworld.getText().toString();
                // Only emptiness is checked here; no phone format check is applied before sending.
                if (TextUtils.isEmpty(phone)){
                    ToastTools.showShortToast(LoginActivity.this,"手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(passworld)){
                    ToastTools.showShortToast(LoginActivity.this,"密码不能为空");
                    return;
                }
                ProgressDialogTools.showProgressDialog(this);
                Login(phone,passworld);
                break;
        }
    }


    private void Login(final String phone, String passworld) {
        RequestParams params = new RequestParams("http://shop.example/apps/login.php");
        params.addBodyParameter("user",phone);
        // The hash is sent instead of the typed password, so the server must compare against MD5
        // values.
        params.addBodyParameter("pwd", MD5.md5(passworld));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.i("TAG","登录=========="+s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    // Only the exact string "1" counts as success. Any other value shows the
                    // server's "info" text below.
                    if ("1".equals(code)) {
                        ToastTools.showShortToast(LoginActivity.this, "登录成功");
                        JSONObject object = jsonObject.getJSONObject("info");
                        //保存用户信息
                        UserInfo.User_id = object.getString("user_id");
                        UserInfo.User_name = object.getString("user_name");
                        UserInfo.User_mobile_phone = object.getString("mobile_phone");
                        UserInfo.User_email = object.getString("email");
                        UserInfo.User_sex = object.getString("sex");
                        UserInfo.User_Head_Portraitl_Url = object.getString("head_img_url");
                        UserInfo.User_group_id = object.getString("group_id");
                        // Reset rather than read from the reply, so no balance from an earlier
                        // session stays in memory after a new login.
                        UserInfo.User_Available_Money = null;
                        //把用户信息保存到SharedPreferences
                        SharedPreferences.Editor editor = getSharedPreferences("user_info", MODE_PRIVATE).edit();
                        editor.putString("User_id", UserInfo.User_id);
                        editor.putString("User_name", UserInfo.User_name);
                        editor.putString("User_mobile_phone", UserInfo.User_mobile_phone);
                        editor.putString("User_email", UserInfo.User_email);
                        editor.putString("User_sex", UserInfo.User_sex);
                        editor.putString("User_Head_Portraitl_Url", UserInfo.User_Head_Portraitl_Url);
                        editor.putString("User_group_id", UserInfo.User_group_id);
                        // commit writes synchronously, so the values are on disk before finish
                        // closes the screen.
                        editor.commit();

                        setResult(101);
                        finish();
                    }else{
                        ToastTools.showShortToast(LoginActivity.this,jsonObject.getString("info"));
                    }
                } catch (JSONException e) {
                    LogUtil.i("TAG","异常信息-------------------"+e);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the dialog opened in doClick always
                // closes here.
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }
    //重写该方法实现Activity回传数据
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets result 101 and finishes. The method returns true for every key code,
        // including those the switch ignores.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(101);
                finish();
                break;
        }
        return true;
    }
}
