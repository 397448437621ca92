/*
 * Shows an order confirmation for a single product and submits that order. onCreate reads the
 * product, unit price, quantity, attribute text and product id from the launching Intent and fills
 * the summary views. It then loads a delivery address, either from the "default_address"
 * preferences or from the server, and caches the server answer in those preferences. The user can
 * replace the address and choose a shipping method through two child screens, whose results arrive
 * in onActivityResult. Submitting first requests an order token, and only a successful token posts
 * the order; an accepted order opens the checkout screen and closes this one.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.entity.Courier;
import com.android.clyec.cn.mall1.entity.List_goods;
import com.android.clyec.cn.mall1.entity.ShopAddress;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Submit_Order_Activity extends Activity {

    /**
     * Chosen shipping method. It is set only by the request-code-0 result in onActivityResult and
     * read by Submitorder for shipping_id.
     */
    private Courier courier;
    private List_goods goods;
    /**
     * Unit price as text from the Intent. StepData parses it as a BigDecimal, and it is sent
     * unchanged as goods_price.
     */
    private String total_price;
    /**
     * Quantity. The default "1" is overwritten in onCreate by the "sum" extra, which is null when
     * the extra is absent.
     */
    private String sum = "1";
    private String product_id = "0";
    private String Attribute;
    /**
     * Delivery address. It stays null until it is loaded from the cache or the server, or picked
     * by the user; the submit button refuses to continue while it is null.
     */
    private ShopAddress shopadress;
    //region 控件实例
    private TextView tv2;
    private TextView tv5;
    private TextView tv6;
    private TextView tv7;
    private TextView tv8;
    private TextView tv11;
    private TextView tv13;
    private TextView tv15;
    /**
     * Made visible when the server reports no default address, and hidden when one is returned.
     */
    private TextView tvgone;
    /**
     * Shipping label. Its text doubles as the shipping_name sent with the order and as the test
     * for whether a method has been chosen.
     */
    private TextView tv_peisong = null;
    private ImageView iv2 = null;
    //endregion

    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built in onCreate so loading, empty-URI and failed images all show the same placeholder
     * drawable.
     */
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit__order);
        Intent intent = getIntent();
        // The extras must carry a numeric "total_price" and "sum", because StepData parses both.
        goods = (List_goods) intent.getSerializableExtra("goods");
        total_price = intent.getStringExtra("total_price");
        sum = intent.getStringExtra("sum");
        Attribute = intent.getStringExtra("Attribute");
        product_id = intent.getStringExtra("product_id");
        /*设置图片加载*/
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default2)
                .showImageForEmptyUri(R.drawable.default2)
                .showImageOnFail(R.drawable.default2)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // initView must run first because StepData and initdefault_address write to the views it
        // looks up. Any exception, such as a number parse failure in StepData, is only logged and
        // skips the steps after it, so no address is loaded.
        try {
            initView();
            StepData();
            initdefault_address();
        } catch (Exception e) {
            LogUtil.i("TAG", "-----------异常信息3---------------" + e);
        }
    }

    /**
     * 初始化默认地址
     */
    private void initdefault_address() {
        // Cached default address. The presence of "address_id" decides between the cache and a
        // network request.
        SharedPreferences sp = getSharedPreferences("default_address", Activity.MODE_PRIVATE);
        if (sp.getString("address_id", null) != null) {
            LogUtil.i("TAG", "---------00000000000000000000000000000000---------");
            shopadress = new ShopAddress();
            shopadress.setAddress(sp.getString("address", null));
            shopadress.setAddress_id(sp.getString("address_id", null));
            shopadress.setCity(sp.getString("city_name", null));
            shopadress.setConsignee(sp.getString("consignee", null));
            shopadress.setDistrict(sp.getString("district_name", null));
            shopadress.setProvince(sp.getString("province_name", null));
            shopadress.setMobile(sp.getString("tel", null));
            // Same label format as the network branch and onActivityResult, so the three address
            // sources display identically.
            tv11.setText("收货人 :" + shopadress.getConsignee());
            tv13.setText("联系电话 :" + shopadress.getMobile());
            tv15.setText("收货地址:" + shopadress.getProvince() + shopadress.getCity() + shopadress.getDistrict() + shopadress.getAddress());
        } else {
            LogUtil.i("TAG", "---------111111111111111111111111111---------");
            // No cached address, so ask the server for the user's default one.
            RequestParams params = new RequestParams("http://shop.example/apps/address_info.php");
            params.addBodyParameter("act", "get_default_address");
            params.addBodyParameter("user_id", UserInfo.User_id);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.i("TAG", "-----------默认收货地址-------------" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Code "1" means a default address exists, and its fields are inside the
                        // "info" object.
                        if (jsonObject.getString("code").equals("1")) {
                            tvgone.setVisibility(View.GONE);
                            JSONObject info = jsonObject.getJSONObject("info");
                            shopadress = new ShopAddress();
                            shopadress.setAddress(info.getString("address"));
                            shopadress.setAddress_id(info.getString("address_id"));
                            shopadress.setCity(info.getString("city_name"));
                            shopadress.setConsignee(info.getString("consignee"));
                            shopadress.setDistrict(info.getString("district_name"));
                            shopadress.setMobile(info.getString("tel"));
                            shopadress.setProvince(info.getString("province_name"));
                            tv11.setText("收货人 :" + shopadress.getConsignee());
                            tv13.setText("联系电话 :" + shopadress.getMobile());
                            tv15.setText("收货地址:" + shopadress.getProvince() + shopadress.getCity() + shopadress.getDistrict() + shopadress.getAddress());
                            // Stores the same keys the cache branch reads, so the next time this
                            // screen opens it uses the cache and skips the request.
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("address", info.getString("address"));
                            editor.putString("address_id", info.getString("address_id"));
                            editor.putString("city_name", info.getString("city_name"));

                            editor.putString("consignee", info.getString("consignee"));
                            editor.putString("district_name", info.getString("district_name"));

                            editor.putString("tel", info.getString("tel"));
                            editor.putString("province_name", info.getString("province_name"));

                            // commit writes synchronously on the calling thread.
                            editor.commit();
                        } else {
                            tvgone.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        LogUtil.i("TAG", "-----------异常信息2---------------" + e);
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
                    // Runs after success, error or cancel alike, so the progress dialog is closed
                    // whatever the outcome.
                    ProgressDialogTools.closeProgressDialog();
                }
            });
        }

    }

    /**
     * Dispatches taps by view id. Ids not listed here are ignored.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_topback:
                finish();
                break;
            case R.id.rl4:
                Intent intent1 = new Intent(Submit_Order_Activity.this, SelectAddress_PopupWindowActivity.class);
                // Request code 100 pairs with the address branch of onActivityResult.
                startActivityForResult(intent1, 100);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            case R.id.rl5:
                Intent intent2 = new Intent(Submit_Order_Activity.this, SelectCourier_Activity.class);
                // Request code 0 pairs with the courier branch of onActivityResult.
                startActivityForResult(intent2, 0);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            case R.id.bt_Submit_Order:
                try {
                    if (shopadress == null) {
                        ToastTools.showShortToast(this, "亲！你还没有添加收货地址");
                    } else if (tv_peisong.getText().toString().equals("请选择配送方式")) {
                        ToastTools.showShortToast(this, "亲！请选择配送方式");
                    } else {
                        // The token request is asynchronous, so the dialog shown next stays up
                        // until the token or order callbacks close it.
                        QuerryOrder_Token();
                        ProgressDialogTools.showProgressDialog(Submit_Order_Activity.this);
                    }
                } catch (Exception e) {
                    LogUtil.i("TAG", "-----------异常信息---------------" + e.getClass().getName() + e.getMessage());
                }
                break;
        }
    }

    /**
     * startActivityForResult回传的值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches require result code 200. Any other result, such as backing out of the
        // child screen, leaves the current address and courier as they were.
        if (requestCode == 100 && resultCode == 200) {
            shopadress = (ShopAddress) data.getSerializableExtra("shopadress");
            tv11.setText("收货人 :" + shopadress.getConsignee());
            tv13.setText("联系电话 :" + shopadress.getMobile());
            tv15.setText("收货地址:" + shopadress.getProvince() + shopadress.getCity() + shopadress.getDistrict() + shopadress.getAddress());
        } else if (requestCode == 0 && resultCode == 200) {
            courier = (Courier) data.getSerializableExtra("courier");
            tv_peisong.setText(courier.getShipping_name());
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        iv2 = (ImageView) findViewById(R.id.iv2);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv6 = (TextView) findViewById(R.id.tv6);
        tv7 = (TextView) findViewById(R.id.tv7);
        tv8 = (TextView) findViewById(R.id.tv8);
        tv11 = (TextView) findViewById(R.id.tv11);
        tv13 = (TextView) findViewById(R.id.tv13);
        tv15 = (TextView) findViewById(R.id.tv15);
        tvgone = (TextView) findViewById(R.id.tvgone);
        tv_peisong = (TextView) findViewById(R.id.tv_peisong);
    }

    /**
     * 加载数据
     */
    private void StepData() {
        BigDecimal b1 = new BigDecimal(total_price);
        BigDecimal b2 = new BigDecimal(sum);
        // The line total is rounded half-up to two places. For example, "19.99" × "3" gives 59.97,
        // and "12.5" × "3" gives 37.5, which the "0.00" format displays as "37.50".
        double pi = b1.multiply(b2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // This text is later sent as goods_amount, so the order amount is the displayed figure.
        tv2.setText(new DecimalFormat("0.00").format(pi));
        tv5.setText(goods.getGoods_name());
        tv6.setText("￥" + total_price);
        tv7.setText("x" + sum);
        tv8.setText(Attribute);
        imageLoader.displayImage(goods.getGoods_thumb(), iv2, options);
    }

    /**
     * 获取orden_token
     */
    private void QuerryOrder_Token() {
        // Step one of submission: a one-off token that Submitorder must send with the order.
        RequestParams params = new RequestParams("http://shop.example/apps/order_create_token.php");
        params.addBodyParameter("act", "order_token_create");
        params.addBodyParameter("user_id", UserInfo.User_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
                ProgressDialogTools.closeProgressDialog();
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                ProgressDialogTools.closeProgressDialog();
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String s) {
                LogUtil.i("TAG", "-------token-------" + s);
                try {
                    JSONObject Object = new JSONObject(s);
                    // Only code "1" continues to Submitorder, which keeps the progress dialog
                    // open. Every other outcome closes the dialog here.
                    if (Object.getString("code").equals("1")) {
                        String token = Object.getString("token");
                        Submitorder(token);
                    } else {
                        ProgressDialogTools.closeProgressDialog();
                        ToastTools.showShortToast(Submit_Order_Activity.this, Object.getString("info"));
                    }
                } catch (Exception e) {
                    LogUtil.i("TAG", "---------异常信息00---------" + e);
                    ProgressDialogTools.closeProgressDialog();
                }
            }
        });
    }

    /**
     * 提交表单
     */
    private void Submitorder(String token) {
        // Step two: posts the order as a non-cart order, with a fixed shipping fee of "0.00" and
        // the shipping label as the method name.
        RequestParams params = new RequestParams("http://shop.example/apps/order_info_insert.php");
        params.addBodyParameter("act", "order_add");
        params.addBodyParameter("is_cart_order", "0");
        // Relies on the checks in doClick: shopadress and courier are read without null checks.
        params.addBodyParameter("address_id", shopadress.getAddress_id());
        params.addBodyParameter("user_id", UserInfo.User_id);
        params.addBodyParameter("user_name", UserInfo.User_name);
        params.addBodyParameter("goods_amount", tv2.getText().toString());
        params.addBodyParameter("goods_price", total_price);
        params.addBodyParameter("shipping_name", tv_peisong.getText().toString());
        params.addBodyParameter("shipping_fee", "0.00");
        params.addBodyParameter("goods_id", goods.getGoods_id());
        params.addBodyParameter("goods_number", sum + "");
        params.addBodyParameter("goods_attr", Attribute);
        params.addBodyParameter("product_id", product_id);
        params.addBodyParameter("shipping_id", courier.getShipping_id());
        params.addBodyParameter("agent", "android");
        params.addBodyParameter("token", token);
        LogUtil.i("TAG", "----------total_price-------------" + total_price);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("TAG", "-----------提交-------------" + result);
                try {
                    JSONObject Object = new JSONObject(result);
                    // The server's "info" message is shown whether or not the order was accepted.
                    ToastTools.showShortToast(Submit_Order_Activity.this, Object.getString("info"));
                    // On code "1", the server's order data is passed to the checkout screen with
                    // TYPE 0. finish() removes this screen, so going back does not return to the
                    // submitted order.
                    if (Object.getString("code").equals("1")) {
                        JSONObject data = Object.getJSONObject("data");
                        Intent intent = new Intent(Submit_Order_Activity.this, Checkstand_Activity.class);
                        intent.putExtra("order_id", data.getString("order_id"));
                        intent.putExtra("out_sn", data.getString("out_sn"));
                        intent.putExtra("order_amount", data.getString("order_amount"));
                        intent.putExtra("order_amount_fen", data.getString("order_amount_fen"));
                        intent.putExtra("goods_name", data.getString("goods_name"));
                        intent.putExtra("log_id", data.getString("log_id"));
                        intent.putExtra("TYPE", 0);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                        finish();
                    }
                } catch (JSONException e) {
                    LogUtil.i("TAG", "-----------异常信息---------------" + e);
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
                // Closes the dialog opened in doClick once the order request ends, whatever the
                // outcome.
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }
}
