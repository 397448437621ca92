/*
 * Wraps the WeChat open SDK behind one lazily created instance: init builds an IWXAPI for
 * CommonValue.wxPayAppId and registers that id, and share and doWechatPayment then send their
 * requests through that same api. share builds a webpage message from the ConfigParams share
 * fields and picks the chat or timeline scene by type. doWechatPayment checks the installed
 * client's supported API level, then sendPayReq copies the CommonValue payment fields into a
 * PayReq. CommonValue must hold the app id before the first init call, because the id is read once
 * there.
 */
package com.cyrabex.sdk.common;

import android.content.Context;

import com.cyrabex.sdk.base.ConfigParams;
import com.cyrabex.sdk.utils.T;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatQT {
    /**
     * Share target codes accepted by share: 1 sends to the session scene and 2 to the timeline
     * scene, while any other value sends nothing.
     */
    public static final int WEIXIN = 1;
    public static final int WEIXIN_PENGYOUQUAN = 2;

    private Context mContext;
    private IWXAPI api;

    /**
     * Holds the single instance that init creates on its first call.
     */
    private static WeChatQT mWeChat;


    /**
     * The IWXAPI is created for CommonValue.wxPayAppId and registered with that same id, so the id
     * must be set before this runs.
     */
    private WeChatQT(Context context) {
        mContext = context;
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(mContext, CommonValue.wxPayAppId, true);

        // 将该app注册到微信
        api.registerApp(CommonValue.wxPayAppId);
    }

    /**
     * Only the first call builds the instance; a later call with a different Context returns the
     * first instance unchanged.
     */
    public static WeChatQT init(Context context) {
        if (mWeChat == null) {
            mWeChat = new WeChatQT(context);
        }
        return mWeChat;
    }

    public IWXAPI getWXapi() {
        if (api != null) {
            return api;
        } else {
            return null;
        }
    }

    /**
     * Returns false when shareIcon is null, when sendReq returns false or when any step throws;
     * otherwise, including for unknown type codes, it returns true.
     */
    public boolean share(int type) {
        switch (type) {
            case WEIXIN:
                try {
                    // 初始化一个WXWebpageObject对象
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = ConfigParams.weixin_share_url;
                    // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = ConfigParams.weixin_share_title;
                    msg.description = ConfigParams.weixin_share_description;
                    // A null shareIcon stops the share before any request is built, so no request
                    // goes out without a thumbnail.
                    if (null != ConfigParams.shareIcon) {

                        msg.thumbData = ConfigParams.shareIcon;

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The transaction tag is "webpage" followed by the current millisecond
                        // time, so a time of 12345 gives "webpage12345".
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        // WXSceneSession is the only difference from the type 2 branch, which uses
                        // WXSceneTimeline.
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        // 调用api接口发送数据到微信
                        if (!api.sendReq(req)) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    // Any exception, for example from sendReq, is passed to T.e and reported to
                    // the caller as false.
                    T.e(e);
                    return false;
                }

                break;
            case WEIXIN_PENGYOUQUAN:
                try {
                    // 初始化一个WXWebpageObject对象
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = ConfigParams.weixin_share_url;
                    // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = ConfigParams.weixin_share_title;
                    msg.description = ConfigParams.weixin_share_description;
                    if (null != ConfigParams.shareIcon) {

                        msg.thumbData = ConfigParams.shareIcon;

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        // Timeline scene; apart from this line the branch matches the type 1
                        // branch.
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        // 调用api接口发送数据到微信
                        if (!api.sendReq(req)) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    T.e(e);
                    return false;
                }

                break;
            // Unknown type codes send nothing and fall through to return true.
            default:
                break;
        }

        return true;
    }

    /**
     * A null type yields only the millisecond count, such as "12345"; otherwise the type is
     * prefixed to it.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();

    }

    boolean isGetPic;

    /**
     * Sends a payment only when the installed client reports an API level at or above
     * Build.PAY_SUPPORTED_SDK_INT. The callback is called only on that failure, and the outcome of
     * sendReq is never passed to it.
     */
    public void doWechatPayment(final QTPaymentCallBack paymentCallBack) {
        boolean isPaySupported = (api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT);
        if (isPaySupported) {
            T.i("检测版本支持");

            sendPayReq();
        } else {
            T.i("检测版本不支持");

            paymentCallBack.onPaymentFailed("当前微信SDK版本过低");
        }

    }

    /**
     * 用CommonValue中的支付参数构造PayReq并发送到微信
     */
    private void sendPayReq() {
        T.i("调用PayReq的无参构造方法");

        // Every field is read from CommonValue as it stands at call time, so the order data must
        // be stored there before doWechatPayment runs.
        PayReq req = new PayReq();

        req.appId = CommonValue.wxPayAppId;
        req.partnerId = CommonValue.wxPayPartnerId;
        req.prepayId = CommonValue.wxPayPrepayId;
        req.nonceStr = CommonValue.wxPayNoncestr;
        req.timeStamp = CommonValue.wxPayTimeStamp;
        req.packageValue = CommonValue.wxPayPackage;
        req.sign = CommonValue.wxPaySign;

        // The result of sendReq is only passed to T.i, and the method returns nothing either way.
        if (api.sendReq(req)) {
            T.i("调取成功");
        } else {
            T.i("调失败");
        }


    }

}
