/*
 * Lists the current user's collected goods in a list that loads more on pull-up, fetched page by
 * page with act collect_goods_list and the user id from UserInfo.User_id. onCreate binds the views
 * and shows a progress dialog, then initdata requests page 0. Each pull-up calls pulldownData for
 * the next page. Both methods append through Collectiongoods_Adapter and advance the shared page
 * counter only when the server answers code "1". Tapping a row opens Goods_in_detailActivity with
 * that item.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.adapter.Collectiongoods_Adapter;
import com.android.clyec.cn.mall1.entity.List_goods;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionGoods_Activity extends Activity{
    private PullToRefreshListView listview=null;
    private ArrayList<List_goods> lists=null;
    private HttpUtils_2  httpUtils =new HttpUtils_2(6000);
    private RequestParams sendData =new RequestParams();
    private String url = "http://shop.example/apps/collect_shops_goods.php";
    private Collectiongoods_Adapter adapter = null;
    /**
     * Page to request next, shared by initdata and pulldownData; it only increases, because this
     * screen never reloads from the start.
     */
    private int page =0;
    private TextView  ll_notice=null;
    private TextView tv_toptitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_goods);
        initview();
        // Shown before the first request and closed by the callbacks in initdata; pulldownData
        // does not use it.
        ProgressDialogTools.showProgressDialog(CollectionGoods_Activity.this);
        initdata();
    }
    private void initview(){
        listview=(PullToRefreshListView)findViewById(R.id.listview);
        // Only pulling up past the last row triggers pulldownData.
        listview.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("我的商品");
        ll_notice= (TextView) findViewById(R.id.ll_notice);
        // lists is still null here, so the adapter starts without goods and receives them later
        // through addGoods.
        adapter = new Collectiongoods_Adapter(this,lists);
        listview.setAdapter(adapter);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
               pulldownData();
            }
        });
        // 商品收藏条目点击进入商品详情
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent =new Intent(CollectionGoods_Activity.this,Goods_in_detailActivity.class);
                    // The position is lowered by one before indexing the adapter's list, because
                    // the pull-to-refresh list view counts a header row of its own ahead of the
                    // adapter's items. A tap on that header gives index -1, which throws and is
                    // only logged.
                    intent.putExtra("goods",adapter.Getlists().get(position -1));
                    intent.putExtra("Type", "good_good");
                    startActivity(intent);
                } catch (Exception e) {
                   LogUtil.i("TAG", "-----------异常信息---------"+e);
                }
            }
        });
    }
    /**
     * Only the back arrow is handled, and it closes the screen.
     */
    public void doClick(View v){
        switch (v.getId()){
            case R.id.iv_topback:
                finish();
                break;
        }
    }
    /**
     * On code "1" the goods are parsed and appended, and page moves from 0 to 1; any other code
     * makes ll_notice visible. Unlike the category screen, goodcom_rate is not read for collected
     * goods.
     */
    private void initdata(){
        sendData.addQueryStringParameter("act","collect_goods_list");
        sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        sendData.addQueryStringParameter("page",page+"");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Closing the dialog before parsing means it also goes away when the body is
                // malformed.
                ProgressDialogTools.closeProgressDialog();
                Log.i("TAG","-------------取得的数据-------------"+responseInfo.result);
                try{
                    JSONObject jsonObject =new JSONObject(responseInfo.result);
                    if (jsonObject.getString("code").equals("1")) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        lists=new ArrayList<List_goods>();
                        for (int i = 0; i<array.length();i++){
                            JSONObject object=array.getJSONObject(i);
                            List_goods good=new List_goods();
                            good.setGoods_id(object.getString("goods_id"));
                            good.setGoods_name(object.getString("goods_name"));
                            good.setGoods_thumb(object.getString("goods_thumb"));
                            good.setShop_price(object.getString("shop_price"));
                            good.setSalesnum(object.getString("salesnum"));
                            good.setGoods_url(object.getString("goods_url"));
                            good.setGoods_number(object.getString("goods_number"));
                            lists.add(good);
                        }
                        adapter.addGoods(lists);
                        adapter.notifyDataSetChanged();
                        page++;
                    }else {
                        ll_notice.setVisibility(View.VISIBLE);
                    }
                }catch (JSONException e){
                    Log.i("TAG","-------------异常信息-------------"+e);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("TAG","--------------错误信息------------"+msg);
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }

    /**
     * Fetches the page after the last one shown and appends it. A code other than "1" and any
     * exception, including malformed JSON, both show the same no-more-data toast, and finally
     * stops the pull-up indicator in either case.
     */
    private void pulldownData() {
        sendData.addQueryStringParameter("act","collect_goods_list");
        sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        sendData.addQueryStringParameter("page",page+"");
        httpUtils.send(HttpRequest.HttpMethod.POST,url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("TAG","-------------取得的数据-------------"+responseInfo.result);
                try{
                    JSONObject jsonObject=new JSONObject(responseInfo.result);
                    if (jsonObject.getString("code").equals("1")) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        lists = new ArrayList<List_goods>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            List_goods good = new List_goods();
                            good.setGoods_id(object.getString("goods_id"));
                            good.setGoods_name(object.getString("goods_name"));
                            good.setGoods_thumb(object.getString("goods_thumb"));
                            good.setShop_price(object.getString("shop_price"));
                            good.setSalesnum(object.getString("salesnum"));
                            good.setGoods_url(object.getString("goods_url"));
                            good.setGoods_number(object.getString("goods_number"));
                            lists.add(good);
                        }
                        adapter.addGoods(lists);
                        adapter.notifyDataSetChanged();
                        // page advances only on success, so a failed or empty pull-up asks for the
                        // same page next time.
                        page++;
                    }else {
                        ToastTools.showShortToast(CollectionGoods_Activity.this,"没有新数据啦！！！");
                    }
                }catch (Exception e){
                    ToastTools.showShortToast(CollectionGoods_Activity.this,"没有新数据啦！！！");
                    LogUtil.i("TAG","异常信息--------------------"+e);
                }finally {
                    listview.onRefreshComplete();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("TAG","--------------错误信息------------"+msg);
                // onFailure has to stop the indicator itself, because the finally block above runs
                // only when a response arrives.
                listview.onRefreshComplete();
            }
        });
    }
}
