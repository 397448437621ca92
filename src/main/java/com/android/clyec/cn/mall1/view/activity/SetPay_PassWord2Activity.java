/*
 * Second step of setting the pay password: takes the password twice, checks it locally, and sends
 * its MD5 hash with the user id to the server. doClick validates both fields and shows a progress
 * dialog before Registeredquerry posts, and both callbacks close that dialog. On a success code
 * the server's message is shown and the screen finishes.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.os.Bundle;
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

public class SetPay_PassWord2Activity extends Activity {
    private EditText etverifypassword=null;
    private TextView tv_toptitle=null;
    private Button bt_sure=null;
    private EditText etpassword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpay__password2);
        InitView();

    }

    private void InitView() {
        etpassword= (EditText) findViewById(R.id.etpassword);
        etverifypassword= (EditText) findViewById(R.id.etverifypassword);
        tv_toptitle= (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("支付密码");
        bt_sure= (Button) findViewById(R.id.bt_sure);
        bt_sure.setText("确定");
    }

    public void doClick(View view) {

        switch(view.getId()){
            case R.id.iv_topback:
                finish();
                break;
            case R.id.bt_sure:
                String password=etpassword.getText().toString();
                String verifypassword=etverifypassword.getText().toString();
                // Only length is checked here: both entries must be exactly 6 characters, e.g.
                // 12345 with 123456 is rejected before the two are compared.
                if(!(password.length()==6&&verifypassword.length()==6)){
                    ToastTools.showShortToast(this,"密码必须为六位数字");
                    break;
                }
                // Equal length is not enough; 123456 and 654321 stop here.
                if(!password.equals(verifypassword)){
                    ToastTools.showShortToast(this,"两次输入的密码必须一致");
                    break;
                }
                ProgressDialogTools.showProgressDialog(this,"正在努力为你设置");
                Registeredquerry(password);
                break;
        }

    }
    //网络请求
    private void Registeredquerry(String password) {
        String Url="http://store.mall.example/apps/pay_password.php";
        RequestParams sendData=new RequestParams();
        sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        // The password is sent only as its MD5 hash; user_id comes from the static UserInfo login
        // state.
        sendData.addQueryStringParameter("pay_password", MD5.md5(password));
        HttpUtils_2 httpUtils_2=new HttpUtils_2(6000);
        httpUtils_2.send(HttpRequest.HttpMethod.POST,Url,sendData,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogTools.closeProgressDialog();
                LogUtil.i("TAG","取得的数据-------------"+responseInfo.result);
                try {
                    JSONObject Object=new JSONObject(responseInfo.result);
                    String code=Object.getString("code");
                    // Code 1 shows the server message and closes the screen; code 0 shows it and
                    // leaves the fields for another try; any other code shows nothing.
                    if ("1".equals(code)){
                        ToastTools.showShortToast(SetPay_PassWord2Activity.this,Object.getString("info"));
                        SetPay_PassWord2Activity.this.finish();
                    }else if ("0".equals(code)){
                        ToastTools.showShortToast(SetPay_PassWord2Activity.this,Object.getString("info"));
                    }
                } catch (JSONException e) {
                    // A body that is not the expected JSON goes to ExceptionUtil, after the dialog
                    // has already been closed.
                    ExceptionUtil.handleException(e);
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure only removes the dialog, with no message to the user.
                ProgressDialogTools.closeProgressDialog();

            }
        });
    }


}
