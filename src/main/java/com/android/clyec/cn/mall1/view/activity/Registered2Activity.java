/*
 * Second registration step: takes a password and its confirmation and, when they match, posts the
 * MD5 hash of the password with the phone number that the previous step left in UserInfo. On code
 * "1" the returned user record is copied into the static UserInfo fields, saved to the "user_info"
 * preferences, and MainActivity is opened. UserInfo.Registered_mobile_phone must already be set,
 * as RegisteredActivity does when it requests the SMS code. The progress dialog shown before the
 * request is closed in onFinished.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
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
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.android.clyec.cn.mall1.utils.UIutil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Registered2Activity extends Activity {
    private EditText etpassword;
    private EditText etverifypassword = null;
    private TextView tv_toptitle = null;
    private Button bt_sure = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered2);
        InitView();
    }

    private void InitView() {
        etpassword = (EditText)findViewById(R.id.etpassword);
        etverifypassword = (EditText)findViewById(R.id.etverifypassword);
        tv_toptitle = (TextView)findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("注册");
        bt_sure = (Button)findViewById(R.id.bt_sure);
        bt_sure.setText("确定");
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.bt_sure:
                String password = etpassword.getText().toString();
                String verifypassword = etverifypassword.getText().toString();
                if (TextUtils.isEmpty(etpassword.getText())) {
                    ToastTools.showShortToast(this, "密码不能为空");
                }
                // The request is sent only when the confirmation is non-empty and both strings
                // match exactly. For example, "abc123" and "abc123 " differ by the trailing space
                // and are turned away with a toast.
                if (TextUtils.isEmpty(etverifypassword.getText())) {
                    ToastTools.showShortToast(this, "确认密码不能为空");
                } else if (!password.equals(verifypassword)) {
                    ToastTools.showShortToast(this, "两次输入的密码必须一致");
                }else {
                    ProgressDialogTools.showProgressDialog(this,"正在努力为你注册");
                    Registeredquerry(password);
                }
                break;
            case R.id.iv_topback:
                finish();
                break;
        }
    }

    private void Registeredquerry(String password) {
        RequestParams params = new RequestParams("http://mall.example/apps/reg.php");
        // Only the MD5 digest of the password goes into the params, not the plain text. The "act"
        // value "reg" selects registration on the same endpoint that RegisteredActivity calls with
        // "check" and "send".
        params.addBodyParameter("pwd", MD5.md5(password));
        params.addBodyParameter("act","reg");
        params.addBodyParameter("mobile_phone", UserInfo.Registered_mobile_phone);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("TAG", "取得的数据-------------" + result);
                try {
                    JSONObject Object = new JSONObject(result);
                    String code = Object.getString("code");
                    // Any other code, or a missing field that makes getString throw JSONException,
                    // leaves the user on this screen. The exception is only logged.
                    if ("1".equals(code)) {
                        ToastTools.showShortToast(Registered2Activity.this, "注册成功");
                        JSONObject jsonObject = Object.getJSONObject("info");
                        // The static fields are filled first so the rest of the app sees the new
                        // user at once. The preference keys below use the same names as these
                        // fields.
                        UserInfo.User_id = jsonObject.getString("user_id");
                        UserInfo.User_name= jsonObject.getString("user_name");
                        UserInfo.User_mobile_phone=jsonObject.getString("mobile_phone");
                        UserInfo.User_group_id=jsonObject.getString("group_id");
                        UserInfo.User_Head_Portraitl_Url =jsonObject.getString("head_img_url");
                        //将获得数据存储下来
                        SharedPreferences sp = getSharedPreferences("user_info", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("User_id", UserInfo.User_id);
                        edit.putString("User_name", UserInfo.User_name);
                        edit.putString("User_mobile_phone", UserInfo.User_mobile_phone);
                        edit.putString("User_group_id", UserInfo.User_group_id);
                        edit.putString("User_Head_Portraitl_Url", UserInfo.User_Head_Portraitl_Url);
                        // commit writes synchronously, so the values are stored before
                        // MainActivity is started on the next line.
                        edit.commit();
                        UIutil.JumpActivity(Registered2Activity.this,MainActivity.class);
                    }

                } catch (JSONException e) {
                    LogUtil.i("TAG", "---------异常信息------" + e);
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
              // xUtils calls onFinished after success, error or cancel alike. That is why the
              // dialog closes here even though onError and onCancelled are empty.
              ProgressDialogTools.closeProgressDialog();
            }
        });
    }
}
