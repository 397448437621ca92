/*
 * Second step of changing the payment password. The user types the old and new passwords, and
 * doClick checks that both are exactly six characters before showing a progress dialog.
 * ChangePayPassword_Querry then posts their MD5 hashes together with UserInfo.User_id. The
 * server's code field decides whether the app moves on to MyWallet_Activity. The request builds
 * its own parameters and HTTP client each time rather than keeping them in fields.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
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

public class Change_Paypassword2_Activity extends Activity {
    //用户输入的旧密码
    private EditText etpassword;
    //新密码
    private EditText etverifypassword=null;
    //标题栏
    private TextView tv_toptitle = null;
    //确定
    private Button bt_sure = null;

    /**************************
     * 生命周期方法
     ************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change__paypassword2);
        InitView();
    }
    /***************************
     * 初始化组件
     *****************************/
    private void InitView() {
        etpassword= (EditText) findViewById(R.id.etpassword);
        etverifypassword = (EditText) findViewById(R.id.etverifypassword);
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("修改支付密码");
        bt_sure = (Button) findViewById(R.id.bt_sure);
        bt_sure.setText("确定");
    }

    /*************************
     * 点击事件处理函数
     **************************/
    public void doClick(View v) {
        switch (v.getId()) {
            //点击确定
            case R.id.bt_sure:
                // The empty if branch lets exactly six characters pass. Any other length shows a
                // toast, and the break inside else leaves the switch, so the new password is not
                // checked. Content is not validated, so "abcdef" passes.
                if(etpassword.getText().toString().length()==6){
                //判断长度是否为6
                }else{
                    ToastTools.showShortToast(this,"旧密码为6位数字");
                    break;
                }

                // The dialog opens and the request starts only when both fields are exactly six
                // characters long. The dialog is closed in both callbacks.
                if(etverifypassword.getText().toString().length()==6){
                    ProgressDialogTools.showProgressDialog(this,"正在努力为你设置");
                    ChangePayPassword_Querry();
                }else {
                    ToastTools.showShortToast(this,"新密码为6位数字");
                }
                break;
            //顶部的图标
            case R.id.iv_topback:
                finish();
                break;
        }
    }


    /**********************************
     * 网络请求方法（请求服务器修改支付密码）
     **************************************/
    private void ChangePayPassword_Querry() {
        //请求地址
        String url="http://mall.example/apps/pay_password_update.php";
        //请求参数
        RequestParams sendData =new RequestParams();
        sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        // Both passwords are sent as MD5 hashes of the typed text rather than as the text itself.
        sendData.addQueryStringParameter("old_password",MD5.md5(etpassword.getText().toString()));
        sendData.addQueryStringParameter("new_password", MD5.md5(etverifypassword.getText().toString()));
        // act=set selects the update on the payment-password endpoint, which the previous screen
        // calls with act=get to verify the SMS code.
        sendData.addQueryStringParameter("act","set");
        //post方式提交数据
        HttpUtils_2 httpUtils=new HttpUtils_2(6000);
        httpUtils.send(HttpRequest.HttpMethod.POST, url,
                sendData, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ProgressDialogTools.closeProgressDialog();
                        LogUtil.i("TAG", "取得的数据-------------" + responseInfo.result);
                        try {
                              JSONObject Object=new JSONObject(responseInfo.result);
                              // getString throws JSONException if code or info is missing. In that
                              // case nothing is shown to the user and the error is only logged.
                              String code=Object.getString("code");
                              String info=Object.getString("info");
                            // Code "1" toasts the message and opens MyWallet_Activity without
                            // finishing this screen. Code "0" only toasts. Any other code shows
                            // nothing, although the dialog has already been closed.
                            if("1".equals(code)){
                                //跳转的功能
                                ToastTools.showShortToast(Change_Paypassword2_Activity.this,info);
                                Intent intent=new Intent(Change_Paypassword2_Activity.this,MyWallet_Activity.class);
                                Change_Paypassword2_Activity.this.startActivity(intent);
                            }else if("0".equals(code)){
                                //修改失败
                                ToastTools.showShortToast(Change_Paypassword2_Activity.this, info);
                            }
                        }catch (JSONException e){
                            LogUtil.i("TAG","----------异常信息-----------"+e);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A network failure closes the dialog with no toast and no log.
                        ProgressDialogTools.closeProgressDialog();
                    }
                });
    }

}
