/*
 * Shows one product: a picture pager, name, price, stock, shop name, a description page in a
 * WebView, and buttons to favourite it, buy it or open the cart. Started with Type good_good, it
 * renders the passed List_goods at once; otherwise it only knows the id from number_id. In both
 * cases initdata then fetches the full detail, replaces goods and the picture list, and re-renders
 * through StepData. Favourite state lives in action, which stays null until OuerryCollect_judge
 * answers in onResume for a logged-in user, and each successful toggle flips it through
 * SetCollected. goods_id feeds all three requests.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.entity.List_goods;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情
 * Type=good_good：extra "goods"（List_goods）；Type=ad_good：extra "number_id"（商品id），商品信息从服务器获取
 */
public class Goods_in_detailActivity extends Activity {
    /**
     * Product being shown. For good_good it comes from the intent and is later replaced by the
     * server copy; for ad_good it stays null until initdata succeeds, which is why the buy buttons
     * check it.
     */
    private List_goods goods;
    /**
     * Sent as goods_id by the detail, collect-judge and collect requests; it is set in onCreate,
     * before the first onResume needs it.
     */
    private String goods_id;
    /**
     * Null until the detail reply arrives, so tapping the shop name does nothing before then.
     */
    private String shop_id;
    /**
     * Holds the request to send on the next favourite tap, the opposite of the current state, so
     * null means the state is not known yet.
     */
    private String action;//收藏：collect_goods_add，取消收藏：collect_goods_remove
    /**
     * Last URL given to the WebView, so re-rendering with an unchanged goods_url does not reload
     * the page.
     */
    private String loadedUrl;
    private TextView tv_toptitle, tv1, tv2, tv3, tv4;
    private Button button3;
    private ViewPager viewPager;
    private WebView baseweb_webview;
    /**
     * Image URLs behind the pager; it holds only the thumbnail until the server list replaces it.
     */
    private List<String> pictures = new ArrayList<String>();
    private PicturesAdapter picturesAdapter;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_in_detail);
        context = this;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default2)
                .showImageForEmptyUri(R.drawable.default2)
                .showImageOnFail(R.drawable.default2)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        initView();
        Intent intent = getIntent();
        // Any other Type, or none, takes the id-only path; good_good callers must pass the goods
        // extra, because getGoods_id is called on it directly.
        if ("good_good".equals(intent.getStringExtra("Type"))) {
            goods = (List_goods) intent.getSerializableExtra("goods");
            goods_id = goods.getGoods_id();
            StepData();
        } else {
            goods_id = intent.getStringExtra("number_id");
        }
        // Runs for both branches, so even a product passed in the intent is refreshed from the
        // server.
        initdata();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //登录后才能判断是否收藏过
        if (UserInfo.User_id != null) {
            // Runs on every resume, so the favourite label is read again after the user returns
            // from LoginActivity.
            OuerryCollect_judge();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("商品详情");
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        button3 = (Button) findViewById(R.id.button3);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        picturesAdapter = new PicturesAdapter();
        viewPager.setAdapter(picturesAdapter);
        baseweb_webview = (WebView) findViewById(R.id.baseweb_webview);
        // A plain WebViewClient keeps links that the description page follows inside this WebView
        // instead of handing them to another app.
        baseweb_webview.getSettings().setJavaScriptEnabled(true);
        baseweb_webview.setWebViewClient(new WebViewClient());
    }

    /**
     * 显示商品信息
     */
    private void StepData() {
        tv1.setText(goods.getGoods_name());
        tv2.setText("￥" + goods.getShop_price());
        tv3.setText("库存：" + goods.getGoods_number() + "件");
        // The thumbnail is added only when the list is empty. Example: the server sends 3
        // pictures, so the pager shows 3; it sends an empty array, so the list is cleared and this
        // adds the thumbnail, giving 1 page.
        if (pictures.size() == 0) {
            pictures.add(goods.getGoods_thumb());
        }
        // With getItemPosition returning POSITION_NONE, this rebuilds every page instead of
        // keeping stale ones.
        picturesAdapter.notifyDataSetChanged();
        String url = goods.getGoods_url();
        // Skips null, the literal string "null" (what org.json getString returns for a JSON null)
        // and a URL that is already loaded.
        if (url != null && !url.equals("null") && !url.equals(loadedUrl)) {
            loadedUrl = url;
            baseweb_webview.loadUrl(url);
        }
    }

    /**
     * 获取商品详情（商品信息、图片、店铺）
     */
    private void initdata() {
        String url = "http://shop.example/apps/goods_detail_get.php";
        RequestParams sendData = new RequestParams();
        sendData.addQueryStringParameter("goods_id", goods_id);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.i("TAG", "-------------商品详情-------------" + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Only code "1" counts as success; any other code shows the server's info text
                    // and leaves the page as it was.
                    if (jsonObject.getString("code").equals("1")) {
                        JSONObject info = jsonObject.getJSONObject("info");
                        List_goods entity = new List_goods();
                        entity.setGoods_id(info.getString("goods_id"));
                        entity.setGoods_name(info.getString("goods_name"));
                        entity.setShop_price(info.getString("shop_price"));
                        entity.setGoods_thumb(info.getString("goods_thumb"));
                        entity.setGoods_number(info.getString("goods_number"));
                        entity.setGoods_url(info.getString("goods_url"));
                        shop_id = info.getString("shop_id");
                        tv4.setText(info.getString("shop_name"));
                        JSONArray array = info.getJSONArray("pictures");
                        // Cleared first so the server pictures replace the thumbnail placeholder
                        // instead of being appended after it.
                        pictures.clear();
                        for (int i = 0; i < array.length(); i++) {
                            pictures.add(array.getString(i));
                        }
                        // Assigned before StepData, which reads goods; the buy buttons later pass
                        // this same entity on.
                        goods = entity;
                        StepData();
                    } else {
                        ToastTools.showShortToast(context, jsonObject.getString("info"));
                    }
                } catch (Exception e) {
                    LogUtil.i("TAG", "-----------异常信息-------------" + e);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtil.i("TAG", "--------------错误信息------------" + msg);
            }
        });
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_topback:
                finish();
                break;
            //进入店铺
            case R.id.tv4:
                if (shop_id != null) {
                    Intent intent = new Intent(this, Store_DetailsActivity.class);
                    intent.putExtra("shop_id", shop_id);
                    startActivity(intent);
                }
                break;
            //收藏或者取消收藏
            case R.id.button3:
                // IsLogin comes first, so a logged-out user is sent to login even while action is
                // still null.
                if (IsLogin() && action != null) {
                    ProgressDialogTools.showProgressDialog(context);
                    CollectionQuerry();
                }
                break;
            //加入购物车、立即购买：选择属性和数量
            case R.id.button4:
            case R.id.button5:
                // goods is null until the detail loads for ad_good, so a buy tap before then only
                // passes the login check.
                if (IsLogin() && goods != null) {
                    Intent intent = new Intent(this, SelectGood_attributePopupWindowActivity.class);
                    intent.putExtra("goods", goods);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                }
                break;
            //购物车
            case R.id.tv10:
                if (IsLogin()) {
                    Intent intent = new Intent(this, Shopping_cart_Activity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Returns false after showing a toast and opening LoginActivity when no user id is stored;
     * callers put it first in their conditions so the redirect always happens.
     */
    private boolean IsLogin() {
        if (UserInfo.User_id == null) {
            ToastTools.showShortToast(this, "亲！你还没有登录，请先登录");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * A collected product gets action collect_goods_remove and the label 已收藏; otherwise it gets
     * collect_goods_add and 收藏.
     */
    private void SetCollected(boolean collected) {
        if (collected) {
            action = "collect_goods_remove";
            button3.setText("已收藏");
        } else {
            action = "collect_goods_add";
            button3.setText("收藏");
        }
    }

    // 判断是否收藏过该商品
    private void OuerryCollect_judge() {
        String url = "http://shop.example/apps/collect_judge.php";
        RequestParams sendData = new RequestParams();
        sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        sendData.addQueryStringParameter("act", "goods_collect");
        sendData.addQueryStringParameter("goods_id", goods_id);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.i("TAG", "---------判断------------" + responseInfo.result);
                try {
                    String code = new JSONObject(responseInfo.result).getString("code");
                    // Codes other than "0" and "1" leave action and the label unchanged.
                    if (code.equals("0")) {// 没有收藏过
                        SetCollected(false);
                    } else if (code.equals("1")) {// 已经收藏过
                        SetCollected(true);
                    }
                } catch (Exception e) {
                    LogUtil.i("TAG", "---------异常信息------------" + e);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtil.i("TAG", "--------------错误信息------------" + msg);
            }
        });
    }

    // 收藏或者取消收藏
    private void CollectionQuerry() {
        String url = "http://shop.example/apps/collect_shops_goods.php";
        RequestParams sendData = new RequestParams();
        sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        // act is the action value at the time of the tap, which is why doClick requires it to be
        // non-null.
        sendData.addQueryStringParameter("act", action);
        sendData.addQueryStringParameter("goods_id", goods_id);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.i("TAG", "---------收藏------------" + responseInfo.result);
                // Closes the dialog that doClick opened, before parsing, so a parse failure cannot
                // leave it open.
                ProgressDialogTools.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    ToastTools.showShortToast(context, jsonObject.getString("info"));
                    if (jsonObject.getString("code").equals("1")) {
                        // Example: action is collect_goods_add and the server returns code 1, so
                        // SetCollected(true) switches action to collect_goods_remove for the next
                        // tap.
                        SetCollected(action.equals("collect_goods_add"));
                    }
                } catch (Exception e) {
                    LogUtil.i("TAG", "---------异常信息------------" + e);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtil.i("TAG", "--------------错误信息------------" + msg);
                // The failure path closes the dialog too, so every request ends with it closed.
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }

    /**
     * 商品图片
     */
    private class PicturesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // While loading, on failure or for an empty URL the image shows default2; images are
            // cached in memory and on disk.
            imageLoader.displayImage(pictures.get(position), imageView, options);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so the swap from the thumbnail to the server pictures also reaches pages already
            // created.
            return POSITION_NONE;
        }
    }
}
