package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Constants;
import com.android.clyec.cn.mall1.MainActivity;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.android.clyec.cn.mall1.utils.UIutil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Seting_Activity extends Activity {

    /**
     * Stays null until a successful update reply, so it also serves as the has-update flag for the
     * rl9 entry.
     */
    private String url;
    private String version;
    private String content;
    private TextView tv_toptitle=null;
    private Button bt_sure=null;
    private ImageView iv_updatadot=null;
    private String toversion=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seting);
        initview();
        GetVersion();
    }

    private void initview() {
        iv_updatadot= (ImageView) findViewById(R.id.iv_updatadot);
        tv_toptitle= (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("设置");
        bt_sure= (Button) findViewById(R.id.bt_sure);
        bt_sure.setText("退出登录");
    }

    public void doClick(View view) {
        switch(view.getId()){
            case R.id.iv_topback:
                // Starts MainActivity without finishing this screen.
                Intent intent=new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_sure:
                //退出登录
                UserInfo.User_name=null;
                UserInfo.User_id=null;
                UserInfo.User_mobile_phone=null;
                UserInfo.User_email=null;
                UserInfo.User_Head_Portraitl_Url=null;
                UserInfo.User_sex=null;
                UserInfo.User_group_id=null;
                UserInfo.User_Available_Money=null;
                SharedPreferences sharedPreferences=getSharedPreferences("user_info", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=sharedPreferences.edit();
                editor.clear();
                // commit writes synchronously, so the user_info file is empty before the screen
                // finishes.
                editor.commit();
                getSharedPreferences(Constants.DEFAULT_ADDRESS, Context.MODE_PRIVATE).edit().clear().commit();
                // Result 101 marks the logout for an activity that started this one for a result.
                setResult(101);
                finish();
                break;
            //跳转到修改密码的界面
            case  R.id.rl7:
                UIutil.JumpActivity(this,ChangeLoginPassword_Activity.class);
                break;
            //跳转到意见反馈界面
            case R.id.rl5:
                UIutil.JumpActivity(this,Opinions_and_feedback_Activity.class);
                break;
            //清除缓存
            case R.id.rl6:
                // Only shows a toast; nothing is cleared.
                ToastTools.showShortToast(this,"亲！还没有缓存");
                break;
            case R.id.rl9:
                // Before the update reply arrives, or when none is reported, url is null and the
                // TAG 0 branch sends only the current version.
                if (url!=null){
                    LogUtil.i("TAG","---------11111----------");
                    Intent intent1=new Intent(this,CopyRight_Activity.class);
                    intent1.putExtra("TAG","1");
                    intent1.putExtra("url",url);
                    intent1.putExtra("content",content);
                    intent1.putExtra("version",version);
                    intent1.putExtra("toversion",toversion);
                    startActivity(intent1);
                }else{
                    LogUtil.i("TAG","---------00000----------");
                    Intent intent1=new Intent(this,CopyRight_Activity.class);
                    intent1.putExtra("TAG","0");
                    intent1.putExtra("version",version);
                    startActivity(intent1);
                }
                break;
        }

    }
    private void GetVersion() {
        try {
            //获取软件版本名，对应AndroidManifest.xml下android:versionName
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            version =info.versionName;
            // Called inside the try, so if the package lookup throws, no update check is made.
            Checkupdate();
        } catch (Exception e) {
            LogUtil.i("TAG","---------异常信息----------"+e);
        }
    }

    private void Checkupdate() {
        RequestParams requestParams=new RequestParams("http://store.mall.example/apps/version_upgrade.php");
        // The server receives the MD5 of the version name rather than the plain string, plus the
        // fixed client value andro.
        requestParams.addBodyParameter("version",MD5.md5(version));
        requestParams.addBodyParameter("client","andro");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.i("TAG","-------------------"+result);
                try {
                    JSONObject  Object= new JSONObject(result);
                    String code = Object.getString("code");
                    // Only code 1 counts as an update; any other code leaves url null and the
                    // dot's visibility unchanged.
                    if (code.equals("1")) {
                        JSONObject data = Object.getJSONObject("data");
                        url = data.getString("download_url");
                        content = data.getString("content");
                        toversion = data.getString("version");
                        iv_updatadot.setVisibility(View.VISIBLE);
                     }
                } catch (JSONException e) {
                    LogUtil.i("TAG", "--------------异常信息22------------" + e);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
