/*
 * Wraps the payment server's HTTP API in a singleton that queues Volley requests. Each public
 * request method first checks connectivity. It then builds a parameter map starting with app_code,
 * appends caller, and computes sign from that map last. It wraps the caller's QTCallBack in a
 * NormalHandler inside a response listener and enqueues a request to the base URL from getAPI.
 * State is shared through static fields: setAppInfo, setUserToken and setOutOrderToken feed later
 * requests, and createOrder and recharge store the order id and payment values that setResult,
 * getShareInfo and AlipayQT.pay read afterwards.
 */
package com.cyrabex.sdk.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.cyrabex.sdk.base.ConfigParams;
import com.cyrabex.sdk.entity.Order;
import com.cyrabex.sdk.network.api.CreateOrderImpl;
import com.cyrabex.sdk.network.api.CustomerInfoImpl;
import com.cyrabex.sdk.network.api.MatchRuleImpl;
import com.cyrabex.sdk.network.api.QueryRuleImpl;
import com.cyrabex.sdk.network.api.SetResultImpl;
import com.cyrabex.sdk.network.api.SettingsImpl;
import com.cyrabex.sdk.network.api.ShareInfoImp;
import com.cyrabex.sdk.network.engine.NormalHandler;
import com.cyrabex.sdk.network.engine.NormalStringRequest;
import com.cyrabex.sdk.network.engine.NormalStringResponseListener;
import com.cyrabex.sdk.network.engine.VolleyController;
import com.cyrabex.sdk.utils.SharedPreferencesAccess;
import com.cyrabex.sdk.utils.T;
import com.cyrabex.sdk.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 客户端交互都在这里实现
 */
@SuppressWarnings("unused")
public class QTPayCommon {

    /**
     * Created once, with the first Context passed to getInstance, and reused for every later call.
     */
    private static QTPayCommon mInstance;
    private VolleyController volleyController;
    /**
     * Used for the connectivity check and the offline Toast; this is the first caller's Context,
     * not the application context.
     */
    private Context mContext;
    private SharedPreferencesAccess sharedPre;
    /**
     * Held only in memory, so after a restart getQTEnviroment returns null even though getAPI
     * still finds the URL that setEnviroment persisted.
     */
    private QTEnviroment env;

    private QTPayCommon(Context context) {
        mContext = context;
        volleyController = VolleyController.getInstance();
        // The request queue and preferences get the application context, so they do not depend on
        // the Activity passed in.
        volleyController.initRequestQueue(context.getApplicationContext());
        sharedPre = SharedPreferencesAccess.getInstance(context.getApplicationContext());
    }

    //检测网络连接
    private boolean checkNetwork() {
        boolean status = true;
        // Returns false after showing a Toast; every caller then returns at once without invoking
        // its QTCallBack, so an offline call ends with no callback at all.
        if (!Utils.isCanConnectionNetWork(mContext)) {
            Toast.makeText(mContext, "当前网络不可用", Toast.LENGTH_SHORT).show();
            status = false;
        }
        return status;
    }

    /**
     * 返回QTPayCommon单例
     *
     * @param context
     */
    public static synchronized QTPayCommon getInstance(Context context) {
        // Synchronized so concurrent first calls cannot build two instances; the context argument
        // is ignored once mInstance exists.
        if (mInstance == null) {
            mInstance = new QTPayCommon(context);
        }
        return mInstance;
    }

    /**
     * 设置环境
     *
     * @param env
     */
    public void setEnviroment(QTEnviroment env) {
        this.env = env;
        // Persisting the URL lets the chosen environment survive a restart, because getAPI reads
        // this preference and not this.env.
        sharedPre.putString("API_URL", env.getEnvUrl());
        //清空paymentList、oprationList
        ConfigParams.oprationList = null;
        ConfigParams.paymentList = null;
    }

    /**
     * 获取环境
     */
    public QTEnviroment getQTEnviroment() {
        return this.env;
    }

    private String getAPI() {
        String api_url = sharedPre.getString("API_URL", "");
        // An absent or empty stored URL falls back to the WORK environment, so requests have a
        // base URL even before setEnviroment is called.
        if (TextUtils.isEmpty(api_url))
            api_url = QTEnviroment.WORK.getEnvUrl();
        return api_url;
    }

    /**
     * 设置用户的token
     *
     * @param userToken
     */
    public void setUserToken(String userToken) {
        // Stored statically and sent as the token parameter by most requests here, so it must be
        // set before they are called.
        ConfigParams.userToken = userToken;
    }

    /**
     * 设置预创建订单的token
     *
     * @param orderToken
     */
    public void setOutOrderToken(String orderToken) {
        // Read only by recharge, which sends it as order_token.
        ConfigParams.prePayOrderToken = orderToken;
    }

    /**
     * 设置appid,appkey
     */
    public void setAppInfo(String appid, String appkey, String wxPayAppId) {
        // appid becomes the app_code parameter of every request; the wxPayAppId set here is
        // replaced whenever a createOrder or recharge response carries an appid.
        CommonValue.qtAappId = appid;
        CommonValue.qtApikey = appkey;
        CommonValue.wxPayAppId = wxPayAppId;
    }

    /**
     * 获取支持的支付方式，充值信息
     *
     * @param outerOrderToken 第三方订单token
     * @param callBack        支付结果回调
     */
    public void getSettingConfiguration(String outerOrderToken, final QTCallBack callBack) {
        if (!checkNetwork())
            return;
        //构造Requeest 的所有参数
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("app_code", CommonValue.qtAappId);
        // This is the order token passed in by the caller, not the one stored by setOutOrderToken.
        params.put("order_token", outerOrderToken);
        params.put("token", ConfigParams.userToken);
        params.put("caller", CommonValue.LoaclCaller);
        // sign is computed from the map as it stands, so it must stay the last entry added; a
        // parameter put after this line would not be part of its input.
        params.put("sign", CommonValue.getSignValue(params));
        //构造Response响应类
        NormalStringResponseListener responseImpl = new SettingsImpl(new NormalHandler() {
            @Override
            public void onSuccess(Map<String, Object> dataMap) {
                /*"payment_list", List<String>  支持的支付渠道列表
                  "opration_list" List<String> 支持的充值列表
                 */
                if (dataMap.containsKey("payment_list"))
                    ConfigParams.paymentList = (List<String>) dataMap
                            .get("payment_list");
                // The values are cast to List<String> without checks; a missing key leaves the
                // cached list unchanged, which is null right after setEnviroment.
                if (dataMap.containsKey("opration_list"))
                    ConfigParams.oprationList = (List<String>) dataMap
                            .get("opration_list");
                // The caller receives the full parsed response, not just the two cached lists.
                callBack.onSuccess(dataMap);
            }

            @Override
            public void onError(Map<String, String> errorMap) {
                callBack.onError(errorMap);
            }

        });
        //构造
        NormalStringRequest request = new NormalStringRequest(Request.Method.GET, params,
                getAPI() + "/setting/v1/get"
                , responseImpl, responseImpl);
        // responseImpl serves as both the success and the error listener of the request.
        volleyController.addToRequestQueue(request);
    }

    /**
     * 获取用户绑定信息
     *
     * @param consumerAmt 消费金额
     * @param type        绑定信息类型(支持查询多个)
     * @param callback    支付结果回调
     */
    public void getCustomerInfo(String consumerAmt, int[] type,
                                final QTCallBack callback) {
        if (!checkNetwork())
            return;
        //构造Requeest 的所有参数
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("app_code", CommonValue.qtAappId);
        params.put("token", ConfigParams.userToken);
        // amt is sent only when consumerAmt is non-empty; when present it is part of the sign
        // input like every earlier entry.
        if (!TextUtils.isEmpty(consumerAmt))
            params.put("amt", consumerAmt);
        // A null type array throws NullPointerException here; an empty one just omits the type
        // parameter.
        if (type.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i : type) {
                sb.append(i).append(",");
            }
            // Drops the trailing comma: type {1, 3} builds "1,3," and becomes "1,3".
            String infoType = sb.substring(0, sb.length() - 1);
            T.d("查询用户绑定信息type = " + infoType);
            params.put("type", infoType);
        }
        params.put("caller", CommonValue.LoaclCaller);
        params.put("sign", CommonValue.getSignValue(params));
        //构造Response响应类
        NormalStringResponseListener responseImpl = new CustomerInfoImpl(new
                NormalHandler() {

                    @Override
                    public void onSuccess(Map<String, Object> dataMap) {
                        T.d("获取消费者账户信息：" + dataMap.toString());
                        callback.onSuccess(dataMap);
                    }

                    @Override
                    public void onError(Map<String, String> errorMap) {
                        callback.onError(errorMap);
                    }
                });
        //构造
        NormalStringRequest request = new NormalStringRequest(
                Request.Method.GET, params, getAPI() + "/customer/v1/info", responseImpl,
                responseImpl);
        volleyController.addToRequestQueue(request);
    }


    /**
     * 创建订单
     *
     * @param order    创建订单的参数
     * @param callBack 回调
     */
    public void createOrder(Order order, final QTCallBack callBack) {
        if (!checkNetwork())
            return;
        //构造Requeest 的所有参数
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("app_code", CommonValue.qtAappId);
        params.put("token", ConfigParams.userToken);
        // The order's values are added before caller and sign, so they are part of the sign input.
        Utils.setParamsFromObject(order, params);
        params.put("caller", CommonValue.LoaclCaller);
        params.put("sign", CommonValue.getSignValue(params));

        //构造Response响应类
        NormalStringResponseListener responseImpl = new CreateOrderImpl(new NormalHandler() {
            @Override
            public void onSuccess(Map<String, Object> dataMap) {
                // The caller gets a new map with only order_id and, when present, pay_type; the
                // other response fields go into static fields instead.
                Map<String, Object> map = new HashMap<String, Object>();
                /*"order_id", String qt订单号orderId
                  "prepayid",String 预支付id
                 */
                if (dataMap.containsKey("order_id")) {
                    // This id is what setResult and getShareInfo later send as order_id.
                    ConfigParams.qtOrderId = (String) dataMap
                            .get("order_id");
                }
                // The prepayid, package, timestamp, sign, partnerid, appid and noncestr values are
                // cached in CommonValue; each is replaced only when its key appears in the
                // response.
                if (dataMap.containsKey("prepayid")) {
                    CommonValue.wxPayPrepayId = (String) dataMap
                            .get("prepayid");
                }
                if (dataMap.containsKey("pay_type")) {
                    map.put("pay_type", dataMap.get("pay_type"));
                }
                if (dataMap.containsKey("package")) {
                    CommonValue.wxPayPackage = (String) dataMap.get("package");
                }
                if (dataMap.containsKey("timestamp")) {
                    CommonValue.wxPayTimeStamp = (String) dataMap.get("timestamp");
                }
                if (dataMap.containsKey("sign")) {
                    CommonValue.wxPaySign = (String) dataMap.get("sign");
                }
                if (dataMap.containsKey("partnerid")) {
                    CommonValue.wxPayPartnerId = (String) dataMap.get("partnerid");
                }
                if (dataMap.containsKey("appid")) {
                    CommonValue.wxPayAppId = (String) dataMap.get("appid");
                }
                if (dataMap.containsKey("noncestr")) {
                    CommonValue.wxPayNoncestr = (String) dataMap.get("noncestr");
                }
                // pay_params becomes the order string that AlipayQT.pay later hands to PayTask.
                if (dataMap.containsKey("pay_params")) {
                    CommonValue.alipayTradeInfo = (String) dataMap
                            .get("pay_params");
                }
                // Read from the static field, so a response without order_id reports the id kept
                // from an earlier order.
                map.put("order_id", ConfigParams.qtOrderId);
                callBack.onSuccess(map);
            }

            @Override
            public void onError(Map<String, String> errorMap) {
                callBack.onError(errorMap);
            }

        });
        //构造
        NormalStringRequest request = new NormalStringRequest(Request.Method.POST, params,
                getAPI() + "/order/v1/create", responseImpl, responseImpl);
        volleyController.addToRequestQueue(request);
    }


    /*充值,参数： 充值方式，充值金额，结果
     * payType  	支付类型
     * payAmt  		充值金额
     *
     * */
    public void recharge(String payType, String payAmt, final QTCallBack callBack) {
        if (!checkNetwork())
            return;
        //构造Requeest 的所有参数
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("app_code", CommonValue.qtAappId);
        params.put("token", ConfigParams.userToken);
        // order_token comes from setOutOrderToken and pay_source from CommonValue.paySource;
        // neither is a parameter of this method.
        params.put("order_token", ConfigParams.prePayOrderToken);
        params.put("pay_type", payType);
        params.put("pay_source", CommonValue.paySource);
        params.put("pay_amt", payAmt);
        params.put("caller", CommonValue.LoaclCaller);
        params.put("sign", CommonValue.getSignValue(params));
        //构造Response响应类
        NormalStringResponseListener responseImpl = new CreateOrderImpl(new NormalHandler() {
            @Override
            public void onSuccess(Map<String, Object> dataMap) {
                Map<String, Object> map = new HashMap<String, Object>();
                /*"order_id", String qt订单号orderId
                  "prepayid",String 预支付id
                 */
                if (dataMap.containsKey("order_id")) {
                    ConfigParams.qtOrderId = (String) dataMap
                            .get("order_id");
                }
                if (dataMap.containsKey("prepayid")) {
                    CommonValue.wxPayPrepayId = (String) dataMap
                            .get("prepayid");
                }
                if (dataMap.containsKey("pay_type")) {
                    map.put("pay_type", dataMap.get("pay_type"));
                }
                if (dataMap.containsKey("package")) {
                    CommonValue.wxPayPackage = (String) dataMap.get("package");
                }
                if (dataMap.containsKey("timestamp")) {
                    CommonValue.wxPayTimeStamp = (String) dataMap.get("timestamp");
                }
                if (dataMap.containsKey("sign")) {
                    CommonValue.wxPaySign = (String) dataMap.get("sign");
                }
                if (dataMap.containsKey("partnerid")) {
                    CommonValue.wxPayPartnerId = (String) dataMap.get("partnerid");
                }
                if (dataMap.containsKey("appid")) {
                    CommonValue.wxPayAppId = (String) dataMap.get("appid");
                }
                if (dataMap.containsKey("noncestr")) {
                    CommonValue.wxPayNoncestr = (String) dataMap.get("noncestr");
                }
                if (dataMap.containsKey("pay_params")) {
                    CommonValue.alipayTradeInfo = (String) dataMap
                            .get("pay_params");
                }
                // As in createOrder, a response without order_id reports the previously stored id.
                map.put("order_id", ConfigParams.qtOrderId);
                callBack.onSuccess(map);
            }

            @Override
            public void onError(Map<String, String> errorMap) {
                callBack.onError(errorMap);
            }
        });

        //构造
        NormalStringRequest request = new NormalStringRequest(Request.Method.POST, params,
                getAPI() + "/order/v1/recharge", responseImpl, responseImpl);
        volleyController.addToRequestQueue(request);
    }

/**
 * 检测当前充值是否满足赠送规则
 *
 * @param rechargeAmt 充值金额
 * @param callBack
 */

    public void matchRule(String rechargeAmt, final QTCallBack callBack) {
        if (!checkNetwork())
            return;
        //构造Requeest 的所有参数
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("app_code", CommonValue.qtAappId);
        params.put("token", ConfigParams.userToken);
        params.put("amt", rechargeAmt);
        params.put("caller", CommonValue.LoaclCaller);
        params.put("sign", CommonValue.getSignValue(params));
        NormalStringResponseListener responseImpl = new MatchRuleImpl(new NormalHandler() {

            @Override
            public void onSuccess(Map<String, Object> dataMap) {
                Map<String, Object> map = new HashMap<String, Object>();
                // Only award is passed on; the caller receives an empty map when the response has
                // none.
                if (dataMap.containsKey("award")) {
                    map.put("award", dataMap.get("award"));
                }
                callBack.onSuccess(map);
            }

            @Override
            public void onError(Map<String, String> errorMap) {
                callBack.onError(errorMap);
            }
        });
        //构造
        NormalStringRequest request = new NormalStringRequest(Request.Method.GET, params,
                getAPI() + "/balance/v1/match_rule", responseImpl, responseImpl);
        volleyController.addToRequestQueue(request);
    }


    /**
     * 向服务器查询当前订单的支付结果
     */
    public void setResult(String result, final QTCallBack callBack) {
        if (!checkNetwork())
            return;
        //构造Requeest 的所有参数
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("app_code", CommonValue.qtAappId);
        // The order is identified only through ConfigParams.qtOrderId, so createOrder or recharge
        // must have succeeded before this call.
        params.put("order_id", ConfigParams.qtOrderId);
        params.put("token", ConfigParams.userToken);
        params.put("caller", CommonValue.LoaclCaller);
        params.put("sign", CommonValue.getSignValue(params));

        NormalStringResponseListener responseImpl = new SetResultImpl(new NormalHandler() {
            @Override
            public void onSuccess(Map<String, Object> dataMap) {
                //判断订单是否完成  true , false
                if (dataMap.containsKey("trade_state") && (boolean) (dataMap.get("trade_state")))
                    callBack.onSuccess(dataMap);
                else {
                    //不成功时
                    Map<String, String> errMap = new HashMap<String, String>();
                    errMap.put("errmsg", (String) dataMap.get("errmsg"));
                    callBack.onError(errMap);
                }
            }

            @Override
            public void onError(Map<String, String> errorMap) {
                callBack.onError(errorMap);
            }
        });
        //构造
        NormalStringRequest request = new NormalStringRequest(Request.Method.POST, params,
                getAPI() + "/order/v1/set_result", responseImpl, responseImpl);
        volleyController.addToRequestQueue(request);
    }


    /**********
     * 获取分享微信朋友内容
     */
    public void getShareInfo(final QTCallBack callBack) {
        if (!checkNetwork())
            return;
        //构造Requeest 的所有参数
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("app_code", CommonValue.qtAappId);
        // Also keyed by the stored qtOrderId, so it refers to the latest created or recharged
        // order.
        params.put("order_id", ConfigParams.qtOrderId);
        params.put("token", ConfigParams.userToken);
        params.put("caller", CommonValue.LoaclCaller);
        params.put("sign", CommonValue.getSignValue(params));
        //构造Response响应类
        NormalStringResponseListener responseImpl = new ShareInfoImp(new NormalHandler() {
            @Override
            public void onSuccess(Map<String, Object> dataMap) {
                /*"icon_url", String 分享图标
                  "content",String 分享的内容
				  "share_url",String 分享的链接
				  "title", String 分享的标题
        		*/
                if (dataMap.containsKey("icon_url") && dataMap.containsKey("content")
                        && dataMap.containsKey("share_url") && dataMap.containsKey("title")) {
                    // icon_url may still be empty, because only content, share_url and title are
                    // checked below; an empty icon_url just makes the icon download fail, which
                    // getShareIcon still reports as success.
                    ConfigParams.weixin_share_icom_url = (String) dataMap.get("icon_url");
                    ConfigParams.weixin_share_description = (String) dataMap.get("content");
                    ConfigParams.weixin_share_url = (String) dataMap.get("share_url");
                    ConfigParams.weixin_share_title = (String) dataMap.get("title");

                    // The values are stored before this check, so they remain in ConfigParams even
                    // when the share is rejected.
                    if (TextUtils.isEmpty(ConfigParams.weixin_share_description)
                            || TextUtils.isEmpty(ConfigParams.weixin_share_url)
                            || TextUtils.isEmpty(ConfigParams.weixin_share_title))
                    {
                        Map<String, String> errorMap = new HashMap<String, String>();
                        errorMap.put("errmsg", "无分享内容！");
                        callBack.onError(errorMap);
                        // Without this return the icon would still be fetched, and the caller
                        // would get onSuccess after onError.
                        return;
                    }
                    //获取图片,调 图片结果返回
                    QTPayCommon.this.getShareIcon(callBack);
                } else {
                    Map<String, String> errorMap = new HashMap<String, String>();
                    errorMap.put("errmsg", "无分享内容！");
                    callBack.onError(errorMap);
                }
            }

            @Override
            public void onError(Map<String, String> errorMap) {
                callBack.onError(errorMap);
            }
        });
        String couponDomain = "";
        Uri uri = Uri.parse(getAPI());
        // getScheme returns null for a URL without a scheme, so the stored API URL must include
        // one.
        if (uri.getScheme().equals("http"))
            couponDomain = "http://" + uri.getHost() + ":6201";
        else
            couponDomain = getAPI();

        //构造
        NormalStringRequest request = new NormalStringRequest(Request.Method.GET, params,
                couponDomain + "/coupon/v1/activity/share"
                , responseImpl, responseImpl);
        volleyController.addToRequestQueue(request);
    }

    //获取分享图标
    private void getShareIcon(final QTCallBack callBack) {
        if (!checkNetwork())
            return;
        // Both outcomes end in onSuccess with an empty map, and the icon reaches callers through
        // ConfigParams.shareIcon. Width and height 0 ask Volley not to resize, and RGB_565 decodes
        // without alpha.
        ImageRequest iamgeRequest = new ImageRequest(ConfigParams.weixin_share_icom_url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                ConfigParams.shareIcon = Utils.bmpToByteArray(response, false);
                callBack.onSuccess(new HashMap<String, Object>());
            }
        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed download still reports success so sharing can go on; shareIcon then
                // keeps whatever value it held before.
                callBack.onSuccess(new HashMap<String, Object>());
            }
        });
        volleyController.addToRequestQueue(iamgeRequest);
    }


    /**
     * 获取图片
     *
     * @param url
     * @param callBack
     */
    public void getShareIcon1(String url, final QTCallBack callBack) {
        if (!checkNetwork())
            return;
        // Unlike getShareIcon, this returns the Bitmap itself under the key "bitmap" and stores
        // nothing in ConfigParams.
        ImageRequest iamgeRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("bitmap", response);
                callBack.onSuccess(map);
            }
        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        volleyController.addToRequestQueue(iamgeRequest);
    }


    /**
     * 关闭当前订单
     *
     * @param order_id
     * @param callBack
     */
    public void closeOrder(String order_id, final QTCallBack callBack) {
        if (!checkNetwork())
            return;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("app_code", CommonValue.qtAappId);
        params.put("token", ConfigParams.userToken);
        // Unlike setResult, the order to close is passed in rather than read from
        // ConfigParams.qtOrderId.
        params.put("order_id", order_id);
        params.put("caller", CommonValue.LoaclCaller);
        params.put("sign", CommonValue.getSignValue(params));

        // Uses the base listener with no endpoint-specific parser, and success reports an empty
        // map, so the response body never reaches the caller.
        NormalStringResponseListener responseImpl = new NormalStringResponseListener(new
                NormalHandler() {
                    @Override
                    public void onSuccess(Map<String, Object> dataMap) {
                        callBack.onSuccess(new HashMap<String, Object>());
                    }

                    @Override
                    public void onError(Map<String, String> errorMap) {
                        callBack.onError(errorMap);
                    }
                });
        //构造
        NormalStringRequest request = new NormalStringRequest(Request.Method.POST, params,
                getAPI() + "/order/v1/close", responseImpl, responseImpl);
        volleyController.addToRequestQueue(request);
    }

    /**
     * 查询充值规则
     *
     * @param balanceId
     * @param callBack
     */
    public void queryRule(String balanceId, final QTCallBack callBack) {
        if (!checkNetwork())
            return;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("app_code", CommonValue.qtAappId);
        params.put("token", ConfigParams.userToken);
        params.put("caller", CommonValue.LoaclCaller);
        // balance_id is left out of both the request and the sign input when balanceId is null or
        // empty.
        if (!TextUtils.isEmpty(balanceId))
            params.put("balance_id", balanceId);
        params.put("sign", CommonValue.getSignValue(params));

        NormalStringResponseListener responseImpl = new QueryRuleImpl(new NormalHandler() {
            @Override
            public void onSuccess(Map<String, Object> dataMap) {
                // A success response is logged and handed to the caller.
                T.i(dataMap.toString());
                callBack.onSuccess(dataMap);
            }

            @Override
            public void onError(Map<String, String> errorMap) {
                callBack.onError(errorMap);
            }
        });
        //构造
        NormalStringRequest request = new NormalStringRequest(Request.Method.GET, params,
                getAPI() + "/balance/v1/query_rule", responseImpl, responseImpl);
        volleyController.addToRequestQueue(request);
    }

}
