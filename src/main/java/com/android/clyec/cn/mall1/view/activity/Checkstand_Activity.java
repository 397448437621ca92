/*
 * Runs the checkout screen: it shows the order number and amount, and offers payment methods as
 * swipeable image pages with a row of dot indicators. Tapping a page starts one of three flows.
 * Balance pay checks for a payment password, then posts the MD5 of the entered password. Cash
 * posts the amount after a confirm dialog. Every other method asks the server for tokens via
 * QueryServer and then either drives the QT SDK (Configuration, then JUMP), shows a QR code, or
 * launches an external merchant app. The shared progress dialog is opened before each request and
 * must be closed on every branch of that flow.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.custom_dialog.VoipDialog2;
import com.android.clyec.cn.mall1.custom_dialog.VoipDialog3;
import com.android.clyec.cn.mall1.payui.DialogWidget;
import com.android.clyec.cn.mall1.payui.PayPasswordView;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.android.clyec.cn.mall1.utils.UIutil;
import com.android.clyec.cn.mall1.utils.Util;
import com.cyrabex.sdk.common.AlipayQT;
import com.cyrabex.sdk.common.QTCallBack;
import com.cyrabex.sdk.common.QTPayCommon;
import com.cyrabex.sdk.common.QTPaymentCallBack;
import com.cyrabex.sdk.common.WeChatQT;
import com.cyrabex.sdk.entity.Order;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Activity that holds the order data read from its Intent and all payment callbacks; the inner
 * adapter fills the shared data list that the dots and the pager read.
 */
public class Checkstand_Activity extends Activity {
    private Context context;
    private TextView tv_toptitle;
    private TextView Checkstand_tvorderid;
    private TextView Checkstand_tvamount = null;
    //支付方式轮播
    private ViewPager Checkstand_ViewPager = null;
    //底部指示器ImageView数组
    private ImageView[] dots ;
    //当前索引位置
    private int currentIndex;
    //数据源 ---存放轮播图的数据
    private List<ImageView> data = new ArrayList<>();
    /**
     * Cash confirmation dialog, rebuilt on each tap of the cash page; its button runs
     * Cash_payment.
     */
    private VoipDialog3 pickDialog = null;
    /**
     * Password dialog for balance pay; it is set by Check_Paypassword and cleared to null by both
     * listener methods in getDecorViewDialog.
     */
    private DialogWidget mDialogWidget;
    private String order_id;
    private String out_sn;
    private String order_amount;
    /**
     * Amount string sent as total_amount to the server and as total and pay amounts to the SDK
     * Order, while order_amount is used for display, balance pay and cash.
     */
    private String order_amount_fen;
    /**
     * Optional value; SurePay_Buygoods only sends it when the Intent supplied it.
     */
    private String log_id;
    private String goods_name;
    /**
     * SDK singleton taken in initdata; it must exist before onResume, which calls setResult on it.
     */
    private QTPayCommon mqt;
    /**
     * Chooses the page order in initview and the position-to-method mapping in the click handler,
     * so both switches must change together; it defaults to 0 when the Intent has no extra.
     */
    private int TYPE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkstand);
        // Stretches the window to the full display size, so the layout fills the screen even if
        // the theme is dialog-like.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = dm.widthPixels;  //宽度
        p.height = dm.heightPixels;  //高度
        getWindow().setAttributes(p);  // 设置生效
        context=this;
        // Order matters: initdata fills TYPE, out_sn and mqt before initview uses them. initview's
        // adapter constructor fills data, and initDots sizes its dot array from data.
        initdata();
        initview();
        initDots();
    }



    @Override
    protected void onResume() {
        // Registers a result callback with the SDK on each resume; onCreate always runs first, so
        // mqt is set. Both outcomes are only logged here.
        mqt.setResult("1", new QTCallBack() {
            @Override
            public void onSuccess(Map<String, Object> stringObjectMap) {
                LogUtil.i("TAG", "---------onSuccess----------" + stringObjectMap);
            }

            @Override
            public void onError(Map<String, String> stringStringMap) {
                LogUtil.i("TAG", "---------onError----------" + stringStringMap);
            }
        });
        super.onResume();
    }

    private void initdata() {
        Intent intent = getIntent();
        order_id=intent.getStringExtra("order_id");
        out_sn=intent.getStringExtra("out_sn");
        order_amount=intent.getStringExtra("order_amount");
        order_amount_fen=intent.getStringExtra("order_amount_fen");
        TYPE=intent.getIntExtra("TYPE",0);
        goods_name=intent.getStringExtra("goods_name");
        log_id=intent.getStringExtra("log_id");
        // Uses the Activity as context; context was set just before initdata is called.
        mqt = QTPayCommon.getInstance(context);
    }

    private void initview() {
        tv_toptitle= (TextView)findViewById(R.id.tv_toptitle);
        Checkstand_tvorderid= (TextView)findViewById(R.id.Checkstand_tvorderid);
        Checkstand_tvamount= (TextView)findViewById(R.id.Checkstand_tvamount);
        tv_toptitle.setText("收银台");
        Checkstand_tvorderid.setText("订单号："+out_sn);
        Checkstand_tvamount.setText("￥"+order_amount);
        Checkstand_ViewPager= (ViewPager)findViewById(R.id.Checkstand_ViewPager);
        // Image order must match the click switch in Myadapter.instantiateItem. For example, TYPE
        // 0 with group "0" gives six pages, 0 to 5, while group "1" adds the cash page as position
        // 6.
        if(TYPE==0){
            if(UserInfo.User_group_id.equals("1")){
                Checkstand_ViewPager.setAdapter(new Myadapter(context,R.layout.imageview_item,new int[]{R.drawable.mall_yuen,R.drawable.mall_alipaykuaijie,R.drawable.mall_wechatkuaijie,R.drawable.mall_qpos,R.drawable.mall_alipaycode,R.drawable.mall_wechatcodee,R.drawable.mall_cash}));
            }else if(UserInfo.User_group_id.equals("0")){
                Checkstand_ViewPager.setAdapter(new Myadapter(context,R.layout.imageview_item,new int[]{R.drawable.mall_yuen,R.drawable.mall_alipaykuaijie,R.drawable.mall_wechatkuaijie,R.drawable.mall_qpos,R.drawable.mall_alipaycode,R.drawable.mall_wechatcodee}));
            }
        }else if(TYPE==1){
            if(UserInfo.User_group_id.equals("1")) {
                Checkstand_ViewPager.setAdapter(new Myadapter(context, R.layout.imageview_item, new int[]{R.drawable.mall_qpos, R.drawable.mall_wechatkuaijie, R.drawable.mall_alipaykuaijie, R.drawable.mall_wechatcodee, R.drawable.mall_alipaycode, R.drawable.mall_cash}));
            }else if(UserInfo.User_group_id.equals("0")){
                Checkstand_ViewPager.setAdapter(new Myadapter(context, R.layout.imageview_item, new int[]{R.drawable.mall_qpos, R.drawable.mall_wechatkuaijie, R.drawable.mall_alipaykuaijie, R.drawable.mall_wechatcodee, R.drawable.mall_alipaycode}));
            }
        }
        // The listener only moves the highlighted dot; payment starts on a click, not on a swipe.
        Checkstand_ViewPager.addOnPageChangeListener(new myListener());
    }

    /**
     * 初始化底部小圆点
     */
    private void initDots() {
        LinearLayout Checkstand_ll= (LinearLayout)findViewById(R.id.Checkstand_ll);
        // One dot per image the adapter constructor added to data. For example, TYPE 1 with group
        // "1" gives six dots.
        dots = new ImageView[data.size()];
        for(int i = 0; i < data.size(); i++){
            dots[i] = new ImageView(this);
            dots[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dots[i].setImageResource(R.drawable.drawable_point_indicator);
            dots[i].setPadding(10,10,10,10);
            dots[i].setEnabled(true);//都设为未选中状态
            Checkstand_ll.addView(dots[i]);//添加到布局里面
        }
        // A disabled dot is drawn as the selected one: every dot starts enabled, meaning
        // unselected, and the first page's dot is disabled.
        currentIndex = 0;
        dots[currentIndex].setEnabled(false);//第一个设为选中状态
    }

    /**
     * 设置当前的小圆点
     * @param position 选中的页面位置
     */
    private void setCurrentDot(int position) {
        // Ignores positions outside the dot array and reselection of the current page.
        if(position <0 || position > data.size() - 1 || currentIndex == position){
            return;
        }
        // Swaps the highlight. Moving from page 0 to page 2 disables dots[2], re-enables dots[0]
        // and sets currentIndex to 2.
        dots[position].setEnabled(false);
        dots[currentIndex].setEnabled(true);
        currentIndex = position;
    }

    public void doClick(View view) {
        switch (view.getId()){
            case R.id.iv_topback:
                finish();
                overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
                break;
        }
    }

    /**
     * 余额支付前检查是否已设置支付密码
     */
    private void Check_Paypassword() {
        // Only a server code of "1" counts as having a password; any other code sends the user to
        // set one first.
        RequestParams entity=new RequestParams("http://shop.example/apps/pay_password_check.php");
        entity.addBodyParameter("user_id", UserInfo.User_id);
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String arg0) {
                LogUtil.i("TAG","-------------------"+arg0);
                try {
                    JSONObject object=new JSONObject(arg0);
                    // On success the password view is built and shown; the actual charge happens
                    // later in SurePay_Buygoods via onSurePay.
                    if(object.getString("code").equals("1")){
                        mDialogWidget = new DialogWidget(Checkstand_Activity.this, getDecorViewDialog());
                        mDialogWidget.show();
                    }else{
                        ToastTools.showShortToast(context,"你还没有设置支付密码");
                        UIutil.JumpActivity(context, SetPay_PassWordActivity.class);
                    }
                } catch (JSONException e) {
                    LogUtil.i("TAG", "--------------异常信息------------" + e);
                }

            }
            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onFinished() {
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }
    /**
     * 现金支付
     */
    private void Cash_payment() {
        // Runs from the cash confirmation dialog, which has already shown the progress dialog;
        // onFinished closes it.
        RequestParams entity=new RequestParams("http://shop.example/apps/pay_cash_receipt.php");
        entity.addBodyParameter("user_id", UserInfo.User_id);
        entity.addBodyParameter("amount", order_amount);
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String arg0) {
                LogUtil.i("TAG","-------------------"+arg0);
                try {
                    JSONObject jsonObject=new JSONObject(arg0);
                    ToastTools.showShortToast(context,jsonObject.getString("info"));
                    // The server's info message is shown for any code; only code "1" closes the
                    // checkout with the slide-down animation.
                    if(jsonObject.getString("code").equals("1")){
                        finish();
                        overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
                    }
                } catch (JSONException e) {
                    LogUtil.i("TAG", "--------------异常信息------------" + e);
                }

            }
            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onFinished() {
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }

    /**
     * 服务器请求其他支付
     * 5支付宝APP
     * 15微信APP
     * 10支付宝二维码
     * 9微信二维码
     * 11 钱方支付
     */
    private void QueryServer(final String pay_id) {
        // Asks the server for payment tokens for the chosen pay_id. The doc comment maps the
        // numbers: 5 and 15 go through the SDK app flow, 10 and 9 show a QR code, and 11 launches
        // the external merchant app.
        RequestParams params= new RequestParams("http://shop.example/apps/pay_qftoken_get.php");
        params.addBodyParameter("user_id", UserInfo.User_id);
        params.addBodyParameter("pay_id", pay_id);
        params.addBodyParameter("out_sn", out_sn);
        params.addBodyParameter("order_id", order_id);
        params.addBodyParameter("goods_name", goods_name);
        // The server receives order_amount_fen here, and JUMP later puts the same value into the
        // SDK Order, so both sides see one amount.
        params.addBodyParameter("total_amount", order_amount_fen);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String arg0) {
                LogUtil.i("TAG", "-------arg0-------"+arg0);
                try {
                    JSONObject jsonObject=new JSONObject(arg0);
                    // Any code other than "1" closes the progress dialog and shows the server's
                    // info text.
                    if(jsonObject.getString("code").equals("1")){
                        JSONObject object=jsonObject.getJSONObject("data");
                        if(pay_id.equals("5")){ //支付宝APP
                            String token=object.getString("token");
                            String order_token=object.getString("order_token");
                            String app_code=object.getString("app_code");
                            String api_key=object.getString("api_key");
                            // SDK order: the user token, then app info, then the order token, all
                            // before Configuration fetches settings for that order token.
                            mqt.setUserToken(token);
                            mqt.setAppInfo(app_code,api_key,"YOUR_WECHAT_APP_ID_1");
                            mqt.setOutOrderToken(order_token);
                            Configuration(order_token,pay_id);
                        }else if(pay_id.equals("15")){ //微信APP
                            String token=object.getString("token");
                            String order_token=object.getString("order_token");
                            String app_code=object.getString("app_code");
                            String api_key=object.getString("api_key");
                            mqt.setUserToken(token);
                            mqt.setAppInfo(app_code,api_key,"YOUR_WECHAT_APP_ID_2");
                            mqt.setOutOrderToken(order_token);
                            Configuration(order_token,pay_id);
                        }else if(pay_id.equals("11")){ //钱方
                            // This branch and the QR branches finish the request here, so they
                            // close the progress dialog at once; the SDK branches leave it open
                            // for Configuration and JUMP to close.
                            ProgressDialogTools.closeProgressDialog();
                            String pay_order_id = object.getString("order_id"); //pay_order_id
                            String qf_token = object.getString("qf_token");
                            String token = object.getString("token");
                            String pay_order_create = object.getString("create_userid");
                            String app_code = object.getString("app_code");
                            Intent intent = new Intent();
                            intent.setClassName("net.cyrabex.king.android", "net.cyrabex.king.android.function.tradecloud.activity.QfTradeCloudActivity");

                            Bundle bundle = new Bundle();
                            bundle.putString("app_code", app_code);
                            bundle.putString("pay_order_create", pay_order_create);
                            bundle.putString("pay_order_id", pay_order_id);
                            bundle.putString("platform", "2");
                            bundle.putString("qf_token", qf_token);
                            // The timestamp is the current epoch milliseconds as a decimal string;
                            // platform is fixed to "2".
                            bundle.putString("timestamp", System.currentTimeMillis()+"");
                            bundle.putString("token", token);
                            bundle.putString("mobile", UserInfo.User_mobile_phone);
                            intent.putExtras(bundle);
                            // Request code 100 is the value onActivityResult checks to recognise
                            // this app's result.
                            startActivityForResult(intent, 100);
                        }else if(pay_id.equals("10")){ //支付宝二维码
                            ProgressDialogTools.closeProgressDialog();
                            // QR flows read data.channel.code_url and hand it to VoipDialog2 for
                            // display.
                            JSONObject object1=object.getJSONObject("channel");
                            String code_url= object1.getString("code_url");
                            VoipDialog2 dialogPromptTwoSelect = new VoipDialog2("长按二维码选择操作",context,code_url);
                            dialogPromptTwoSelect.show();
                        }else if(pay_id.equals("9")){  //微信二维码
                            ProgressDialogTools.closeProgressDialog();
                            JSONObject object1=object.getJSONObject("channel");
                            String code_url= object1.getString("code_url");
                            VoipDialog2 dialogPromptTwoSelect = new VoipDialog2("长按二维码选择操作",context,code_url);
                            dialogPromptTwoSelect.show();
                        }
                    }else{
                        ProgressDialogTools.closeProgressDialog();
                        ToastTools.showShortToast(context, jsonObject.getString("info"));
                    }
                }catch (Exception e){
                    // Missing keys make getString or getJSONObject throw JSONException, which
                    // lands here, so the progress dialog is still closed.
                    LogUtil.i("TAG", "---------异常信息00---------"+e);
                    ProgressDialogTools.closeProgressDialog();
                }
            }
            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // onFinished is empty, so the error and cancel paths must close the progress
                // dialog themselves.
                ProgressDialogTools.closeProgressDialog();
            }
            @Override
            public void onCancelled(CancelledException arg0) {
                ProgressDialogTools.closeProgressDialog();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 获取支付配置，成功后创建订单
     * @param order_token 订单token
     * @param pay_id 当前支付方式
     */
    private void Configuration(final String order_token, final String pay_id) {
        // Step two of the SDK flow, reached only from QueryServer for pay_id 5 or 15; the settings
        // fetch must succeed before an order can be created.
        mqt.getSettingConfiguration(order_token,new QTCallBack() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                LogUtil.i("TAG", "---------onSuccess11111----------" + map);
                // The progress dialog stays open on success; JUMP's callbacks close it.
                JUMP(order_token,pay_id);
            }
            @Override
            public void onError(Map<String, String> map) {
                LogUtil.i("TAG", "---------onError11111----------" + map);
                // Shows the raw error map to the user and ends the flow.
                ToastTools.showShortToast(context, map.toString());
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }

    /**
     * 创建订单并发起支付
     */
    private void JUMP(String order_token, String pay_id) {
        // Builds the SDK order from the server's order token and the activity's goods name and
        // amount; total and pay amounts are the same value.
        Order order = new Order();//创建订单对象
        order.setOrder_token(order_token);//服务器返回的订单token
        order.setTotal_amt(order_amount_fen); //订单总价
        order.setGoods_name(goods_name); //订单名称
        order.setPay_amt(order_amount_fen); //订单支付总价
        // pay_type "2" is used for the WeChat branch and "1" for the Alipay branch. Any other
        // pay_id builds the order but does not submit it.
        if(pay_id.equals("15")){   //微信APP
            order.setPay_type("2");//支付方式，这里使用微信支付
            mqt.createOrder(order, new QTCallBack() {

                @Override
                public void onSuccess(Map<String, Object> map) {
                    LogUtil.i("TAG", "---------onSuccess22222----------" + map);
                    WeChatQT wechatQt = WeChatQT.init(context);
                    // For WeChat the progress dialog stays open through order creation and closes
                    // only in the payment result callbacks.
                    wechatQt.doWechatPayment(new QTPaymentCallBack() {
                        @Override
                        public void onPaymentSuccess() {
                            LogUtil.i("TAG","---------onSuccess333333----------");
                            // Success is only logged; the screen stays open.
                            ProgressDialogTools.closeProgressDialog();
                        }
                        @Override
                        public void onPaymentFailed(String errorMessage) {
                            ProgressDialogTools.closeProgressDialog();
                            ToastTools.showShortToast(context, errorMessage);
                            LogUtil.i("TAG", "---------onError3333333----------" + errorMessage);
                        }
                    });
                }
                @Override
                public void onError(Map<String, String> map) {
                    ProgressDialogTools.closeProgressDialog();
                    LogUtil.i("TAG", "---------onError22222----------" + map);
                    ToastTools.showShortToast(context, map.toString());

                }
            });

        }else if(pay_id.equals("5")){  //支付宝APP
            // The Alipay branch closes the progress dialog as soon as the order exists, before
            // pay() starts.
            order.setPay_type("1");//支付方式，这里使用支付宝支付
            LogUtil.i("TAG", "---------order_token----------" + order_token);
            mqt.createOrder(order, new QTCallBack() {

                @Override
                public void onSuccess(Map<String, Object> map) {
                    LogUtil.i("TAG", "---------onSuccess22222----------" + map);
                    ProgressDialogTools.closeProgressDialog();
                    AlipayQT alipayQT = AlipayQT.init(context);
                    alipayQT.pay();
                }

                @Override
                public void onError(Map<String, String> map) {
                    ProgressDialogTools.closeProgressDialog();
                    ToastTools.showShortToast(context,map.toString());
                    LogUtil.i("TAG", "---------onError222222----------" + map);
                }
            });
        }
    }

    /**
     * 支付密码输入视图
     */
    private View getDecorViewDialog() {
        // Builds the password entry view shown by DialogWidget; the amount shown is order_amount.
        return PayPasswordView.getInstance(order_amount, this, new PayPasswordView.OnPayListener() {
            @Override
            public void onSurePay(String password) {
                // The dialog is dismissed and dropped on both confirm and cancel; a fresh one is
                // built on the next balance tap.
                mDialogWidget.dismiss();
                mDialogWidget = null;
                // The progress dialog opened here is closed by SurePay_Buygoods's onFinished.
                ProgressDialogTools.showProgressDialog(context);
                SurePay_Buygoods(password);
            }

            @Override
            public void onCancelPay() {
                mDialogWidget.dismiss();
                mDialogWidget = null;
                Toast.makeText(context, "交易已取消", Toast.LENGTH_SHORT).show();
            }
        }).getView();
    }
    /**
     * 余额支付
     */
    private void SurePay_Buygoods(String pay_password) {
        RequestParams entity=new RequestParams("http://shop.example/apps/order_info_insert.php");
        entity.addBodyParameter("user_id", UserInfo.User_id);
        entity.addBodyParameter("order_id", order_id);
        entity.addBodyParameter("pay_id", "1");
        entity.addBodyParameter("act", "order_pay");
        // log_id comes from the Intent and may be absent; the server then receives no log_id
        // field.
        if(log_id!=null){
            entity.addBodyParameter("log_id", log_id);
        }
        entity.addBodyParameter("goods_name", goods_name);
        // The password is sent as its MD5 hex digest from the xUtils helper.
        entity.addBodyParameter("pay_password", MD5.md5(pay_password));
        entity.addBodyParameter("order_amount", order_amount);
        LogUtil.i("TAG", "----log_id---"+log_id);
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject Object =new JSONObject(s);
                    ToastTools.showShortToast(context, Object.getString("info"));
                    if(Object.getString("code").equals("1")){
                        // Clears the cached balance after a successful payment, then closes the
                        // checkout.
                        UserInfo.User_Available_Money = null;
                        finish();
                        overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
                    }
                } catch (Exception e) {
                    LogUtil.i("TAG", "---------异常信息00---------" + e);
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
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }

    /**--------------------------------钱方支付返回结果----------------------------------------------------------------*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Handles only the result of the external merchant app started with request code 100; a
        // null result, such as after a cancel, is skipped.
        if (requestCode == 100 && result != null) {  //请求码100
            String payResult = result.getStringExtra("status_code");//获取钱方返回的支付结果
            if ("0000".equals(payResult)) {  //=================================支付成功==========================================
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the same slide-down animation as the top back button in
        // doClick.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
        }
        // Returns true for every key, marking it as handled.
        return true;
    }

    /**
     * 内部类实现ViewPager的适配器
     */
    class Myadapter extends PagerAdapter {
        /**
         * Decodes each drawable once into its own inflated ImageView and appends it to the
         * activity's data list, which getCount, instantiateItem and initDots all read.
         */
        public Myadapter(Context context, int resource, int[] imgs) {
            for(final int imageId : imgs){

                final ImageView iv = (ImageView) View.inflate(context, resource, null);
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory
                // at the cost of alpha.
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inPurgeable = true;
                opt.inInputShareable = true;
                //获取资源图片
                InputStream  is = context.getResources().openRawResource(imageId);
                // Decoding the raw stream honours the options above.
                Bitmap bitmap =BitmapFactory.decodeStream(is,null,opt);
                try {
                    // A failure to close is only logged; the bitmap is already decoded.
                    is.close();
                } catch (IOException e) {
                    LogUtil.i("TAG", "-------------异常信息--------------------"+e);
                }
                Drawable drawable =new BitmapDrawable(getResources(),bitmap);
                iv.setImageDrawable(drawable);
                // Pages are kept in the order of imgs, so position n in the pager is imgs[n].
                data.add(iv);
            }
        }
        @Override
        public int getCount() {
            // The page count is the number of prebuilt image views.
            return data.size();
        }
        // 判断一个View是否和一个对象有关联
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the key, so an identity check is enough.
            return arg0 == arg1;
        }
        //销毁条目
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in data so instantiateItem can add it back later.
            container.removeView((View) object);
        }
        //1.将当前视图添加到container中
        //2.将当前视图返回 和isViewFromObject方法配合 缓存
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Reuses the prebuilt view for this page instead of inflating a new one.
            ImageView iv = data.get(position);
            // Replaces the click listener each time the page is instantiated; the captured
            // position selects the payment method.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions follow initview's TYPE 0 image order. For example, tapping
                    // position 1 shows progress and calls QueryServer("5").
                    if (TYPE == 0) {
                        switch (position) {
                            case 0:   //余额支付
                                Check_Paypassword();
                                break;
                            case 1:  //支付宝APP
                                ProgressDialogTools.showProgressDialog(context);
                                QueryServer("5");
                                break;
                            case 2:  //微信APP
                                ProgressDialogTools.showProgressDialog(context);
                                QueryServer("15");
                                break;
                            case 3:  //钱方支付
                                // Checks that the external merchant app is installed before asking
                                // the server; if it is missing, only a toast is shown and no
                                // progress dialog opens.
                                if (!Util.JudgeApplicationInstall(context, "net.cyrabex.king.android")) {
                                    ToastTools.showShortToast(context, "你还没有安装钱方商户，请去应用市场下载安装");
                                } else {
                                    ProgressDialogTools.showProgressDialog(context);
                                    QueryServer("11");
                                }
                                break;
                            case 4:  //支付宝二维码支付
                                ProgressDialogTools.showProgressDialog(context);
                                QueryServer("10");
                                break;
                            case 5:  //微信二维码支付
                                ProgressDialogTools.showProgressDialog(context);
                                QueryServer("9");
                                break;
                            case 6:  //现金支付
                                // Cash asks for confirmation first; the request starts only from
                                // the dialog's button.
                                pickDialog = new VoipDialog3(context, "￥" + order_amount, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ProgressDialogTools.showProgressDialog(context);
                                        Cash_payment();
                                    }
                                });
                                pickDialog.show();
                                break;
                            default:
                                break;
                        }
                    } else if (TYPE == 1) {
                        // TYPE 1 uses a different order. For example, position 2 maps to
                        // QueryServer("5"), Alipay app, and position 3 maps to QueryServer("9"),
                        // WeChat QR.
                        switch (position) {
                            case 0:  //钱方支付
                                if (!Util.JudgeApplicationInstall(context, "net.cyrabex.king.android")) {
                                    ToastTools.showShortToast(context, "你还没有安装钱方商户，请去应用市场下载安装");
                                } else {
                                    ProgressDialogTools.showProgressDialog(context);
                                    QueryServer("11");
                                }
                                break;
                            case 1:  //微信APP
                                ProgressDialogTools.showProgressDialog(context);
                                QueryServer("15");
                                break;
                            case 2:  //支付宝APP
                                ProgressDialogTools.showProgressDialog(context);
                                QueryServer("5");
                                break;
                            case 3:  //微信二维码
                                ProgressDialogTools.showProgressDialog(context);
                                QueryServer("9");
                                break;
                            case 4:  //支付宝二维码
                                ProgressDialogTools.showProgressDialog(context);
                                QueryServer("10");
                                break;
                            case 5:  //现金支付
                                pickDialog = new VoipDialog3(context, "￥" + order_amount, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ProgressDialogTools.showProgressDialog(context);
                                        Cash_payment();
                                    }
                                });
                                pickDialog.show();
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
            // ViewPager requires the adapter to attach the page to the container before returning
            // its key.
            container.addView(iv);
            return iv;
        }
    }

    /**
     * Page-change listener whose only job is to keep the dot indicator in step with the visible
     * page.
     */
    class myListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageSelected(int position) {
            // Scroll events are ignored; only a settled selection moves the dot.
            setCurrentDot(position);
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
