/*
 * Loads the current user's collected shops from the mall API and shows them as a grid. The flow is
 * the same as on the video list screen: the views are bound and a progress dialog opens, then a
 * POST with act collect_shops_list is sent. The reply is turned into Store2 items for
 * Collectionstores_Adapter, or the ll_notice text is shown instead. The dialog is closed in
 * onFinished.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.adapter.Collectionstores_Adapter;
import com.android.clyec.cn.mall1.entity.Store2;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 收藏的店铺
 */

public class CollectionStores_Activity extends Activity {


    private GridView gridView = null;
    private TextView ll_notice = null;

    private Collectionstores_Adapter adapter;
    /**
     * Filled only when the reply code is "1"; otherwise it stays null and the grid gets no
     * adapter.
     */
    private List<Store2> lists;
    private TextView tv_toptitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_stores);
        initview();
       // The dialog has to be open before initdata sends the request. Its only close call is in
       // the callback's onFinished.
       ProgressDialogTools. showProgressDialog(CollectionStores_Activity.this);
        initdata();


    }

    private void initview() {
        gridView = (GridView) findViewById(R.id.gridView);
        // 去除点击背景
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("我的店铺");
        ll_notice = ((TextView) findViewById(R.id.ll_notice));


    }

    /**
     * Handles clicks by view id; the back arrow (iv_topback) finishes the activity, and any other
     * id is ignored.
     */
    public void doClick(View view) {

        switch (view.getId()) {

            case R.id.iv_topback:
                finish();
                break;

        }
    }


    // 获取数据
    private void initdata() {

        final RequestParams params = new RequestParams("http://mall-api.example/apps/collect_shops_goods.php");
        params.addBodyParameter("act", "collect_shops_list");
        params.addBodyParameter("user_id", UserInfo.User_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "-------------" + "取得的数据" + "-------------" + result);
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String code = jsonobject.getString("code");
                    // Any code other than "1" shows the notice text. A reply missing code or data
                    // throws JSONException and is only logged, so neither grid nor notice appears.
                    if (code.equals("1")) {
                        JSONArray jsonarray = jsonobject
                                .getJSONArray("data");
                        lists = new ArrayList<Store2>();
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject object = jsonarray.getJSONObject(i);
                            Store2 s = new Store2();
                            // The server sends the image as shop_thumb, and it is stored in
                            // Store2's shop_img field, so the adapter reads the same field on both
                            // collection screens.
                            s.setShop_img(object.getString("shop_thumb"));
                            s.setShop_name(object.getString("shop_name"));
                            s.setShop_id(object.getString("shop_id"));
                            // col_count is stored as the raw string from the reply; if any entry
                            // lacks one of these four keys, getString throws and no adapter is set
                            // for any entry.
                            s.setCol_count(object.getString("col_count"));
                            lists.add(s);
                        }
                        adapter = new Collectionstores_Adapter(CollectionStores_Activity.this, lists);
                        // The adapter is created once per successful reply with the full list. An
                        // empty data array gives an empty grid with the notice still hidden.
                        gridView.setAdapter(adapter);

                    } else {

                        ll_notice.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    Log.i("TAG", "-------------" + "异常信息" + "-------------" + e);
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
                // Runs after success, error or cancel alike, which makes it the one place that
                // closes the dialog.
                ProgressDialogTools.closeProgressDialog();
            }


        });
    }
}
