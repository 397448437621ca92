/*
 * Shows the cart goods passed in the intent extra "list" with the total from "goods_amount", lets
 * the user pick a delivery address and a courier through result-returning screens, and places the
 * order. The default address is read from the "default_address" preferences; if none is stored it
 * is fetched from the server and then cached there. Placing an order is a two-request chain:
 * QuerryOrder_Token posts for a token and, on code "1", hands it to Submitorder, which posts the
 * order and on success opens Checkstand_Activity with the returned ids. onCreate also starts this
 * token request, and the submit button starts it again after its checks pass.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.custom_view.CustomListView;
import com.android.clyec.cn.mall1.entity.Card_Goods;
import com.android.clyec.cn.mall1.entity.Courier;
import com.android.clyec.cn.mall1.entity.ShopAddress;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 确认提交订单页面
 */
public class Submit_CartOrder_Activity extends Activity {

    private com.android.clyec.cn.mall1.custom_view.CustomListView listview;
    /**
     * tv11, tv13 and tv15 show consignee, phone and full address; tvgone is shown only when the
     * server reports no default address.
     */
    private TextView tv11, tv13, tv15, tvgone;
    private TextView tv2;
    /**
     * Its text doubles as the courier-chosen flag: doClick compares it with the placeholder
     * "请选择配送方式", and Submitorder sends it as shipping_name.
     */
    private TextView tv_peisong = null;
    /**
     * Image options built in onCreate and shared by every adapter row.
     */
    private DisplayImageOptions options;
    private Myadapter myadapter;
    /**
     * Cart rows from the intent; they back the adapter and supply rec_id and goods_name in
     * Submitorder, so they must be present before the list is drawn.
     */
    private List<Card_Goods> lists;
    /**
     * Stays null until filled from preferences, the server or the address picker; doClick refuses
     * to submit while it is null.
     */
    private ShopAddress shopadress;
    /**
     * Set only when the courier picker returns 200; Submitorder reads its shipping_id.
     */
    private Courier courier;
    /**
     * Total passed in as a string; it is displayed and sent to the server unchanged.
     */
    private String goods_amount;
    /**
     * Rebuilt on each Submitorder call from the cart rows.
     */
    List<String> goods_name;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: options, lists and goods_amount must be set before initView, because
        // initView writes goods_amount into tv2 and attaches the adapter that reads lists and
        // options. initView must also run before initdefault_address, which writes into the text
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit__cartorder);
        // The default2 drawable covers loading, empty URI and failure; RGB_565 stores 2 bytes per
        // pixel, not the 4 of ARGB_8888, and images are cached both in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default2)
                .showImageForEmptyUri(R.drawable.default2)
                .showImageOnFail(R.drawable.default2).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Unchecked cast of the serialized cart list; the caller must put a List of Card_Goods
        // under "list".
        lists = (List<Card_Goods>) getIntent().getSerializableExtra("list");
        goods_amount = getIntent().getStringExtra("goods_amount");
        initView();
        //初始化默认地址
        initdefault_address();
        //查询token 提交
        QuerryOrder_Token();
    }

    private void initView() {
        listview = (com.android.clyec.cn.mall1.custom_view.CustomListView) findViewById(R.id.listview);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv11 = (TextView) findViewById(R.id.tv11);
        tv13 = (TextView) findViewById(R.id.tv13);
        tv15 = (TextView) findViewById(R.id.tv15);
        tvgone = (TextView) findViewById(R.id.tvgone);
        tv_peisong = (TextView) findViewById(R.id.tv_peisong);

        // For example, an amount of "99.00" is shown as "￥99.00".
        tv2.setText("￥" + goods_amount);
        myadapter = new Myadapter();
        listview.setAdapter(myadapter);
    }

    /**
     * 点击事件
     *
     * @param view 哪一个按钮被按下
     */
    public void doClick(View view) {

        // Request codes 100 (address) and 0 (courier) must match the branches in onActivityResult.
        switch (view.getId()) {
            case R.id.iv_topback:
                finish();
                break;
            case R.id.rl4:
                Intent intent = new Intent(this,
                        SelectAddress_PopupWindowActivity.class);
                startActivityForResult(intent, 100);
                overridePendingTransition(R.anim.push_bottom_in,
                        R.anim.push_bottom_out);
                break;

            case R.id.rl5:
                Intent intent2 = new Intent(this, SelectCourier_Activity.class);
                startActivityForResult(intent2, 0);
                overridePendingTransition(R.anim.push_bottom_in,
                        R.anim.push_bottom_out);
                break;

            case R.id.bt_Submitcart_Order:
                try {
                    // Checks run in order: the address first, then the courier via the placeholder
                    // text, so only one toast is shown per tap.
                    if (shopadress == null) {
                        ToastTools.showShortToast(this, "亲！你还没有添加收货地址");
                    } else if (tv_peisong.getText().toString().equals("请选择配送方式")) {
                        ToastTools.showShortToast(this, "亲！请选择配送方式");
                    } else {
                        // The token request is asynchronous. The dialog is closed by the token
                        // callback on error, cancel or a non-"1" code, or otherwise by
                        // Submitorder's onFinished.
                        QuerryOrder_Token();
                        ProgressDialogTools.showProgressDialog(this);
                    }
                } catch (Exception e) {
                    LogUtil.i("TAG", "-----------异常信息---------------" + e.getClass().getName() + e.getMessage());
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 200 updates state. Any other code, such as backing out of a picker,
        // leaves the current address or courier as it was.
        if (requestCode == 100) {
            if (resultCode == 200) {
                shopadress = (ShopAddress) data.getSerializableExtra("shopadress");
                tv11.setText("收货人 :" + shopadress.getConsignee());
                tv13.setText("联系电话 :" + shopadress.getMobile());
                // The parts are joined with no separators, e.g. province "广东省", city "广州市",
                // district "天河区" and address "X路1号" give "广东省广州市天河区X路1号".
                tv15.setText("收货地址:" + shopadress.getProvince() + shopadress.getCity() + shopadress.getDistrict() + shopadress.getAddress());
            }
        } else if (requestCode == 0) {
            if (resultCode == 200) {
                courier = (Courier) data.getSerializableExtra("courier");
                tv_peisong.setText(courier.getShipping_name());
            }
        }
    }

    /**
     * 初始化默认收货地址：优先读取本地保存的，否则从服务器获取并保存
     */
    private void initdefault_address() {
        // 获取该应用保存的数据
        SharedPreferences sp = getSharedPreferences("default_address", MODE_PRIVATE);
        // Only address_id decides whether the cache is used. The other keys are read with a null
        // default, so a missing key yields null in ShopAddress and the text "null" on screen.
        if ((sp.getString("address_id", null)) != null) {
            LogUtil.i("TAG", "---------00000000000000000000000000000000---------");
            shopadress = new ShopAddress();
            shopadress.setAddress(sp.getString("address", null));
            shopadress.setAddress_id(sp.getString("address_id", null));
            shopadress.setCity(sp.getString("city_name", null));
            shopadress.setConsignee(sp.getString("consignee", null));
            shopadress.setDistrict(sp.getString("district_name", null));
            shopadress.setProvince(sp.getString("province_name", null));
            shopadress.setMobile(sp.getString("tel", null));
            tv11.setText("收货人 :" + shopadress.getConsignee());
            tv13.setText("联系电话 :" + shopadress.getMobile());
            tv15.setText("收货地址:" + shopadress.getProvince() + shopadress.getCity() + shopadress.getDistrict() + shopadress.getAddress());
        } else {
            LogUtil.i("TAG", "---------111111111111111111111111111---------");
            // No cached address: ask the server for this user's default address.
            RequestParams params = new RequestParams("http://api.shop.example/apps/address_info.php");
            params.addBodyParameter("act", "get_default_address");
            params.addBodyParameter("user_id", UserInfo.User_id);
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException arg0) {
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                }

                @Override
                public void onFinished() {
                    // Closes the shared progress dialog whether the request succeeded, failed or
                    // was cancelled.
                    ProgressDialogTools.closeProgressDialog();
                }

                @Override
                public void onSuccess(String result) {
                    LogUtil.i("TAG", "-----------默认收货地址-------------" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Code "1" means a default address exists under "info"; any other code
                        // leaves shopadress null and shows tvgone.
                        if (jsonObject.getString("code").equals("1")) {
                            tvgone.setVisibility(View.GONE);
                            JSONObject Object = jsonObject.getJSONObject("info");
                            shopadress = new ShopAddress();
                            shopadress.setAddress(Object.getString("address"));
                            shopadress.setAddress_id(Object.getString("address_id"));
                            shopadress.setCity(Object.getString("city_name"));
                            shopadress.setConsignee(Object.getString("consignee"));
                            shopadress.setDistrict(Object.getString("district_name"));
                            shopadress.setMobile(Object.getString("tel"));
                            shopadress.setProvince(Object.getString("province_name"));
                            tv11.setText("收货人 :" + shopadress.getConsignee());
                            tv13.setText("联系电话 :" + shopadress.getMobile());
                            tv15.setText("收货地址:" + shopadress.getProvince() + shopadress.getCity() + shopadress.getDistrict() + shopadress.getAddress());
                            // Caching under the same keys read above makes the next visit take the
                            // local branch and skip this request.
                            SharedPreferences.Editor edit = sp.edit(); //获取编辑器
                            edit.putString("address", Object.getString("address"));
                            edit.putString("address_id", Object.getString("address_id"));
                            edit.putString("city_name", Object.getString("city_name"));
                            edit.putString("consignee", Object.getString("consignee"));
                            edit.putString("district_name", Object.getString("district_name"));
                            edit.putString("tel", Object.getString("tel"));
                            edit.putString("province_name", Object.getString("province_name"));
                            edit.commit();
                        } else {
                            tvgone.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        LogUtil.i("TAG", "-----------异常信息2---------------" + e);

                    }
                }
            });
        }
    }

    /**
     * Posts for a one-time order token. onFinished does nothing here, so on success the dialog
     * stays open until Submitorder's own onFinished closes it.
     */
    private void QuerryOrder_Token() {
        RequestParams params = new RequestParams("http://api.shop.example/apps/order_create_token.php");
        params.addBodyParameter("act", "order_token_create");
        params.addBodyParameter("user_id", UserInfo.User_id);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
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
            public void onSuccess(String result) {
                LogUtil.i("TAG", "-------token-------" + result);
                try {
                    JSONObject Object = new JSONObject(result);
                    if (Object.getString("code").equals("1")) {
                        String token = Object.getString("token");
                        Submitorder(token);
                    } else {
                        ProgressDialogTools.closeProgressDialog();
                        // The server's "info" text explains why no token was issued.
                        ToastTools.showShortToast(Submit_CartOrder_Activity.this, Object.getString("info"));
                    }
                } catch (Exception e) {
                    LogUtil.i("TAG", "---------异常信息00---------" + e);
                    ProgressDialogTools.closeProgressDialog();
                }
            }
        });
    }

    /**
     * Precondition: shopadress and courier must be non-null, because their ids are read directly.
     * shipping_fee is always sent as "0.00" and is_cart_order as "1".
     */
    private void Submitorder(String token) {
        RequestParams params = new RequestParams("http://api.shop.example/apps/order_info_insert.php");
        params.addBodyParameter("user_id", UserInfo.User_id);
        params.addBodyParameter("user_name", UserInfo.User_name);
        params.addBodyParameter("goods_amount", goods_amount);
        params.addBodyParameter("act", "order_add");
        params.addBodyParameter("address_id", shopadress.getAddress_id());
        params.addBodyParameter("shipping_name", tv_peisong.getText().toString());
        params.addBodyParameter("shipping_fee", "0.00");
        params.addBodyParameter("is_cart_order", "1");
        params.addBodyParameter("shipping_id", courier.getShipping_id());
        goods_name = new ArrayList<String>();
        List<String> rec_id = new ArrayList<String>();
        for (int i = 0; i < lists.size(); i++) {
            rec_id.add(lists.get(i).getRec_id());
            goods_name.add(lists.get(i).getGoods_name());
        }
        // 去掉列表字符串的方括号和空格，得到逗号分隔的 rec_id
        params.addBodyParameter("rec_id", rec_id.toString().replaceAll("^\\[| |\\]$", ""));
        params.addBodyParameter("agent", "android");
        params.addBodyParameter("token", token);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }

            @Override
            public void onFinished() {
                // The dialog is closed here on every outcome, including the one opened by doClick.
                ProgressDialogTools.closeProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.i("TAG", "-----------提交-------------" + result);
                try {
                    JSONObject Object = new JSONObject(result);
                    // The server's "info" is toasted before the code is checked, so its message
                    // appears on both success and failure.
                    ToastTools.showShortToast(Submit_CartOrder_Activity.this, Object.getString("info"));
                    // On code "1" the returned order fields are forwarded to the checkstand as
                    // strings.
                    if (Object.getString("code").equals("1")) {
                        JSONObject jsonObject = Object.getJSONObject("data");
                        Intent intent = new Intent(Submit_CartOrder_Activity.this, Checkstand_Activity.class);
                        intent.putExtra("order_id", jsonObject.getString("order_id"));
                        intent.putExtra("out_sn", jsonObject.getString("out_sn"));
                        intent.putExtra("order_amount", jsonObject.getString("order_amount"));
                        intent.putExtra("order_amount_fen", jsonObject.getString("order_amount_fen"));
                        intent.putExtra("goods_name", jsonObject.getString("goods_name"));
                        intent.putExtra("log_id", jsonObject.getString("log_id"));
                        intent.putExtra("TYPE", 0);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                        // Finishing here means Back from the checkstand does not return to this
                        // submitted order.
                        finish();
                    }
                } catch (JSONException e) {
                    LogUtil.i("TAG", "-----------异常信息---------------" + e);
                }
            }
        });
    }

    /**
     * Reads lists directly, and each row's position is its id, so the adapter reflects lists as it
     * was when the list was last drawn.
     */
    private class Myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated only when no recycled view exists; recycled rows reuse the
            // ViewHolder stored in their tag instead of calling findViewById again.
            if (convertView == null) {
                convertView = View.inflate(Submit_CartOrder_Activity.this, R.layout.sure_submitorder_item, null);
                holder = new ViewHolder();
                holder.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
                holder.tv5 = (TextView) convertView.findViewById(R.id.tv5);
                holder.tv6 = (TextView) convertView.findViewById(R.id.tv6);
                holder.tv7 = (TextView) convertView.findViewById(R.id.tv7);
                holder.tv8 = (TextView) convertView.findViewById(R.id.tv8);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Card_Goods item = lists.get(position);
            // Loads the thumbnail by URL through the shared loader; the options supply the
            // placeholder and caching.
            imageLoader.displayImage(
                    lists.get(position).getGoods_thumb(),
                    holder.iv2, options);
            holder.tv5.setText(item.getGoods_name());
            holder.tv6.setText("￥" + item.getGoods_price());
            // A quantity of 3 is shown as "x3".
            holder.tv7.setText("x" + item.getGoods_number());
            holder.tv8.setText(item.getGoods_attr());
            return convertView;
        }
    }

    /**
     * Holds one row's child views so a recycled row can be refilled without looking them up again.
     */
    class ViewHolder {
        ImageView iv2;
        TextView tv5;
        TextView tv6;
        TextView tv7;
        TextView tv8;
    }
}
