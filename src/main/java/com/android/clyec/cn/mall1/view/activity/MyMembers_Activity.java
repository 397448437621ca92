/*
 * Shows the user's invitation QR code and shares it to social platforms through ShareSDK. onCreate
 * binds the image view, builds the display options and calls Querry_Code, which posts the user id
 * as parent_id and, on code "1", stores share_url and two_code and loads the QR image. Each share
 * button in doClick does nothing until two_code is set, so sharing works only after that request
 * has succeeded. Each button then initialises ShareSDK and sends the image URL, with text, title
 * and link set differently per platform.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的会员
 */
public class MyMembers_Activity extends Activity {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageView ivcode;
    private DisplayImageOptions options;//ImageLoader显示配置
    /**
     * Null until Querry_Code succeeds; the share buttons test it before doing anything.
     */
    private String two_code;//二维码图片地址
    /**
     * Assigned together with two_code, so it is set whenever the share buttons act.
     */
    private String share_url;//分享路径
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_members);
        initview();
        // Built before the request starts so the success callback always finds the options ready;
        // EXACTLY scales the image to the view's size.
        options = new DisplayImageOptions.Builder().cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        Querry_Code();
    }


    private void initview() {
        ivcode = (ImageView) findViewById(R.id.MyMembers_code);
    }

    /**
     * Dispatches on the clicked view's id; the top-right icon opens the invitation list.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topleft:
                finish();
                break;
            case R.id.iv_topright:
                Intent intent8 = new Intent(MyMembers_Activity.this, InvitationList_Activity.class);//邀请列表
                startActivity(intent8);
                break;
            case R.id.tv_weixin://微信分享
                // Without a loaded QR code the tap is silently ignored.
                if (two_code != null) {
                    ShareSDK.initSDK(this);
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(4);
                    // 网络图片的url
                    sp.setImageUrl(two_code);
                    // text是分享文本，所有平台都需要这个字段分享的文本
                    sp.setText("邀请您的加入");
                    // title是微信，QQ和QQ空间等平台使用
                    sp.setTitle("乐购平台");
                    // url仅在微信（包括好友和朋友圈）中使用
                    sp.setUrl(share_url);
                    // 设置分享到微信
                    Platform Weixin = ShareSDK.getPlatform(Wechat.NAME);
                    // 执行图文分享
                    Weixin.share(sp);
                }
                break;
            // QQ Zone gets its link through setTitleUrl instead of setUrl, which the WeChat branch
            // uses.
            case R.id.tv_qzone:
                if (two_code != null) {
                    ShareSDK.initSDK(this);
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setImageUrl(two_code); //二维码
                    sp.setText("邀请您的加入");//text是分享文本，所有平台都需要这个字段
                    sp.setTitle("乐购平台");
                    sp.setTitleUrl(share_url);//标题链接
                    // 设置QQ空间分享
                    Platform Qzone = ShareSDK.getPlatform(QZone.NAME);
                    // 执行图文分享
                    Qzone.share(sp);
                }
                break;
            case R.id.tv_weibo://新浪微博分享
                // Weibo receives only the image URL, with no text, title or link.
                if (two_code != null) {
                    ShareSDK.initSDK(this);
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setImageUrl(two_code); //二维码
                    // 设置新浪微博分享
                    Platform Weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                    // 执行分享
                    Weibo.share(sp);
                }
                break;
            case R.id.tv_qq://qq好友分享
                if (two_code != null) {
                    ShareSDK.initSDK(this);
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setImageUrl(two_code); //二维码
                    sp.setText("邀请您的加入");//text是分享文本，所有平台都需要这个字段
                    sp.setTitle("乐购平台");
                    sp.setTitleUrl(share_url);//标题链接
                    // 设置QQ分享
                    Platform qq = ShareSDK.getPlatform(QQ.NAME);
                    qq.share(sp);
                }
                break;
        }
    }

    /**
     * 请求二维码
     */
    private void Querry_Code() {
        RequestParams params = new RequestParams("http://mall.example/apps/share_user.php");
        // Sent as a body parameter, unlike the query parameters used by the bank-card screens.
        params.addBodyParameter("parent_id", UserInfo.User_id);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("TAG", "--------------" + result);
                try {
                    JSONObject Object = new JSONObject(result);
                    String code = Object.getString("code");
                    // Any other code leaves both fields null, so no image is shown and no message
                    // appears.
                    if (code.equals("1")) {
                        share_url = Object.getString("share_url");
                        two_code = Object.getString("two_code");
                        imageLoader.displayImage(two_code, ivcode, options);
                    }
                } catch (Exception e) {
                    LogUtil.i("TAG", "---------异常信息---------" + e);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Querry_Code runs only from onCreate, so retrying means leaving and reopening the
                // screen.
                ToastTools.showShortToast(MyMembers_Activity.this, "二维码获取出错！请重试");

            }

            // Cancellation and completion need no handling here.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
