/*
 * Changes the user's login password. The form takes two entries, checks that both are non-empty,
 * and posts them as MD5.md5 digests under old_password and new_password for UserInfo.User_id. A
 * "1" reply shows the server message and opens Seting_Activity; a "0" reply only shows the
 * message.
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
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.MD5;

public class ChangeLoginPassword2_Activity extends Activity {

    private EditText etpassword;
    private EditText etverifypassword = null;
    private TextView tv_toptitle = null;
    private Button bt_sure = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login_password2);
        InitView();
    }


    private void InitView() {
        etpassword = (EditText) findViewById(R.id.etpassword);
        etverifypassword = (EditText) findViewById(R.id.etverifypassword);
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("修改密码");
        bt_sure = (Button)findViewById(R.id.bt_sure);
        bt_sure.setText("确定");
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.bt_sure:
                // The first field holds the old password and the second the new one, as the toasts
                // and request keys show; the two are only checked for being non-empty, never
                // compared with each other.
                if (TextUtils.isEmpty(etpassword.getText())){
                    ToastTools.showShortToast(this, "旧密码不能为空");
                } else if(TextUtils.isEmpty(etverifypassword.getText())){
                    ToastTools.showShortToast(this, "新密码不能为空");
                }else {
                    // The dialog is closed in both callbacks, before the reply is parsed.
                    ProgressDialogTools.showProgressDialog(this, "正在努力为你设置");
                    ChangeLoginPassword_Querry();
                }
                break;
            case R.id.iv_topback:
                finish();
                break;

            default:
                break;
        }
    }
    private void ChangeLoginPassword_Querry() {
        String url = "http://store.mall.example/apps/password_update.php";
        RequestParams sendData = new RequestParams();
        sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        // Both values are sent as MD5.md5 digests of the typed text rather than the text itself.
        sendData.addQueryStringParameter("old_password", MD5.md5(etpassword.getText().toString()));
        sendData.addQueryStringParameter("new_password", MD5.md5(etverifypassword.getText().toString()));
        // A fresh HTTP client is created for each submission.
        HttpUtils_2 httpUtils = new HttpUtils_2(6000);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogTools.closeProgressDialog();
                LogUtil.i("TAG", "取得的数据-------------" + responseInfo.result);
                try {
                    JSONObject Object = new JSONObject(responseInfo.result);
                    String code = Object.getString("code");
                    String info= Object.getString("info");
                    if ("1".equals(code)) {
                        ToastTools.showShortToast(ChangeLoginPassword2_Activity.this,info);
                        // Opens the settings screen without finishing this one, so this screen
                        // stays on the back stack.
                        Intent intent = new Intent(ChangeLoginPassword2_Activity.this,Seting_Activity.class);
                        startActivity(intent);
                    }else if ("0".equals(code)){
                        ToastTools.showShortToast(ChangeLoginPassword2_Activity.this, info);
                    }
                } catch (JSONException e) {
                    ExceptionUtil.handleException(e);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }
}
