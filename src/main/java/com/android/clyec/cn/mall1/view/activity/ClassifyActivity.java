/*
 * Shows a paged grid of goods for one category or one brand, fetched as JSON over POST and
 * rendered through ClassifyPage_Adapter. onCreate picks the endpoint from the launching intent,
 * and initdata then loads the first page. Pulling up the grid calls pulldownData to append the
 * next page, while the sort tabs in doClick call querry to reload from page 0 under a new act
 * value. All three requests share the url, cat_id, act and page fields and the one sendData
 * object, and each response with code "1" advances page by one. Tapping a cell opens
 * Goods_in_detailActivity with that item, and the checkbox switches between one-column and
 * two-column layouts.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.adapter.ClassifyPage_Adapter;
import com.android.clyec.cn.mall1.entity.List_goods;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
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

public class ClassifyActivity extends Activity {
    private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
    /**
     * One RequestParams object is shared by initdata, querry and pulldownData, and each of them
     * adds act, cat_id and page to it again before sending.
     */
    private RequestParams sendData = new RequestParams();
    private String url;
    private TextView tv3,tv4,tv5,tv6,tv7;
    private View v1,v2,v3;
    private ClassifyPage_Adapter adapter;
    private GridView GridView;
    private ArrayList<List_goods> lists;
    /**
     * Category id sent with every request; when the screen is opened for a brand it holds
     * number_id instead, so the server receives the brand id under the cat_id key.
     */
    private String cat_id;
    private PullToRefreshGridView mgridview=null;
    /**
     * Page index to request next; it starts at 0, goes up by one after each response with code
     * "1", and doClick sets it back to 0 before a re-sort.
     */
    private int page;
    private TextView ll_notice=null;
    private View v4=null;
    /**
     * Direction state for the price tab: false means the next price click sorts ascending and true
     * means descending. Every other tab resets it to false, so going back to price starts
     * ascending again.
     */
    private boolean flag=false;
    /**
     * Server sort mode; it stays get_goods until a tab changes it, and pulling up keeps the
     * current mode so appended pages follow the same order.
     */
    private String act = "get_goods";
    private String number_id;
    private CheckBox cb_editor =null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initview();
        Intent intent = getIntent();
        cat_id = intent.getStringExtra("cat_id");
        number_id = intent.getStringExtra("number_id");
        // A category id wins over a brand id; if neither extra is present, url and cat_id both
        // stay null.
        if (cat_id!=null) {
            url = "http://shop.example/apps/goods_type_get_andro.php";
        }else if(number_id!=null){
            url = "http://shop.example/apps/goods_brand_get.php";
            cat_id = number_id;
        }
        // The dialog opened here is closed by the success or failure callback in initdata.
        ProgressDialogTools.showProgressDialog(this);
        initdata();
        Addlistener();
    }
    private void Addlistener() {
        mgridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // The grid is in pull-up mode, so this fires when the user drags past the last
                // row, and it loads the next page.
                pulldownData();
            }
        });
        GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent =new Intent(ClassifyActivity.this,Goods_in_detailActivity.class);
                    // The goods object goes through the intent as Serializable; a bad position
                    // ends in the catch and only logs.
                    intent.putExtra("goods",adapter.Getlists().get(position));
                    // Type tells the detail screen what kind of item it received; the collection
                    // screen sends the same value.
                    intent.putExtra("Type", "good_good");
                    startActivity(intent);
                } catch (Exception e) {
                    LogUtil.i("TAG", "-----------异常信息---------"+e);
                }
            }
        });
        cb_editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked gives a single-column layout with adapter Type 1; unchecked gives a
                // two-column grid with Type 2.
                if(cb_editor.isChecked()){
                    adapter.Type=1;
                    GridView.setNumColumns(1);
                }else {
                    adapter.Type=2;
                    GridView.setNumColumns(2);
                }
                // Detaching and reattaching the adapter makes the grid drop its recycled cells and
                // rebuild every item view with the new Type.
                GridView.setAdapter(null);
                GridView.setAdapter(adapter);
            }
        });
    }

    /**
     * Binds the views and attaches the adapter before any data arrives; lists is not yet assigned
     * here, so the adapter is built with null and gets goods later through addGoods or ResetGoods.
     */
    private void initview(){
        mgridview= (PullToRefreshGridView) findViewById(R.id.gridview);
        // Only a pull up from the bottom triggers a refresh; there is no pull-down reload.
        mgridview.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        GridView = mgridview.getRefreshableView();
        GridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new ClassifyPage_Adapter(ClassifyActivity.this,lists);
        GridView.setAdapter(adapter);

        tv3 = (TextView) findViewById(R.id.tv3);
        tv4= (TextView) findViewById(R.id.tv4);
        tv5= (TextView) findViewById(R.id.tv5);
        tv6= (TextView) findViewById(R.id.tv6);
        tv7= (TextView) findViewById(R.id.tv7);
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        v3 = findViewById(R.id.v3);
        v4 = findViewById(R.id.v4);

        cb_editor = (CheckBox) findViewById(R.id.cb_editor);



        ll_notice= (TextView) findViewById(R.id.ll_notice);
    }
    /**
     * Handles the sort tabs and the back button. Each tab resets page to 0, sets act, shows the
     * progress dialog and calls querry, then highlights its own label and underline (v1 to v4) and
     * greys out the others.
     */
    public void doClick(View v){
        switch (v.getId()){
            case R.id.rl2://综合
                act = "get_goods";
                page=0;
                ProgressDialogTools.showProgressDialog(ClassifyActivity.this);
                querry();
                tv3.setTextColor(tv3.getResources().getColor(R.color.transferpage));
                tv4.setTextColor(tv4.getResources().getColor(R.color.mywallet));
                tv6.setTextColor(tv6.getResources().getColor(R.color.mywallet));
                tv5.setTextColor(tv6.getResources().getColor(R.color.mywallet));
                v2.setVisibility(View.INVISIBLE);
                v1.setVisibility(View.VISIBLE);
                v3.setVisibility(View.INVISIBLE);
                v4.setVisibility(View.INVISIBLE);
                tv7.setVisibility(View.INVISIBLE);
                flag=false;
                break;
            case R.id.rl3://销量
                page=0;
                act = "salesnum_desc";
                ProgressDialogTools.showProgressDialog(ClassifyActivity.this);
                querry();
                v1.setVisibility(View.INVISIBLE);
                v2.setVisibility(View.VISIBLE);
                v3.setVisibility(View.INVISIBLE);
                v4.setVisibility(View.INVISIBLE);
                tv7.setVisibility(View.INVISIBLE);
                tv4.setTextColor(tv3.getResources().getColor(R.color.transferpage));
                tv3.setTextColor(tv4.getResources().getColor(R.color.mywallet));
                tv6.setTextColor(tv6.getResources().getColor(R.color.mywallet));
                tv5.setTextColor(tv6.getResources().getColor(R.color.mywallet));
                flag=false;
                break;
            case R.id.rl4://价格
                page=0;
                // Worked example: a first click with flag false sends price_asc, shows an up arrow
                // and sets flag true; a second click sends price_desc, shows a down arrow and sets
                // flag false again.
                if (flag){
                    act = "price_desc";
                    ProgressDialogTools.showProgressDialog(ClassifyActivity.this);
                    querry();
                    tv7.setText("↓");
                    flag=false;
                }else {
                    act = "price_asc";
                    ProgressDialogTools.showProgressDialog(ClassifyActivity.this);
                    querry();
                    tv7.setText("↑");
                    flag=true;
                }

                tv5.setTextColor(tv3.getResources().getColor(R.color.transferpage));
                tv3.setTextColor(tv4.getResources().getColor(R.color.mywallet));
                tv4.setTextColor(tv6.getResources().getColor(R.color.mywallet));
                tv6.setTextColor(tv6.getResources().getColor(R.color.mywallet));
                // tv7 holds the arrow and is visible only while the price tab is active.
                tv7.setVisibility(View.VISIBLE);
                v1.setVisibility(View.INVISIBLE);
                v3.setVisibility(View.VISIBLE);
                v2.setVisibility(View.INVISIBLE);
                v4.setVisibility(View.INVISIBLE);
                break;
            case R.id.rl5://评论
                page=0;
                act = "comment_desc";
                ProgressDialogTools.showProgressDialog(ClassifyActivity.this);
                querry();
                tv6.setTextColor(tv3.getResources().getColor(R.color.transferpage));
                tv3.setTextColor(tv4.getResources().getColor(R.color.mywallet));
                tv4.setTextColor(tv6.getResources().getColor(R.color.mywallet));
                tv5.setTextColor(tv6.getResources().getColor(R.color.mywallet));
                v1.setVisibility(View.INVISIBLE);
                v4.setVisibility(View.VISIBLE);
                v2.setVisibility(View.INVISIBLE);
                v3.setVisibility(View.INVISIBLE);
                tv7.setVisibility(View.INVISIBLE);
                flag=false;
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
    /**
     * Reloads the grid for the current act from page 0. On code "1" the parsed goods replace the
     * adapter's contents through ResetGoods instead of being appended, and page becomes 1 so the
     * next pull-up fetches the second page. Any other code leaves the previous list on screen.
     */
    private void querry(){
        sendData.addQueryStringParameter("act",act);//get_goods//salesnum_desc//price_asc//price_desc//comment_desc
        sendData.addQueryStringParameter("cat_id",cat_id);
        // The page is sent as text, so right after a tab click this is "0".
        sendData.addQueryStringParameter("page",page+"");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Because the dialog closes before parsing, it also goes away when the body is not
                // valid JSON.
                ProgressDialogTools.closeProgressDialog();
                Log.i("TAG","-------------取得的数据-------------"+responseInfo.result);
                try{
                    JSONObject jsonObject =new JSONObject(responseInfo.result);
                    if (jsonObject.getString("code").equals("1")) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        lists=new ArrayList<List_goods>();
                        // Every field is read with getString, so one missing key throws
                        // JSONException and drops the whole page, not just that item.
                        for (int i = 0; i<array.length();i++){
                            JSONObject object=array.getJSONObject(i);
                            List_goods good=new List_goods();
                            good.setGoods_id(object.getString("goods_id"));
                            good.setGoods_name(object.getString("goods_name"));
                            good.setGoods_thumb(object.getString("goods_thumb"));
                            good.setShop_price(object.getString("shop_price"));
                            good.setSalesnum(object.getString("salesnum"));
                            good.setGoodcom_rate(object.getString("goodcom_rate"));
                            good.setGoods_url(object.getString("goods_url"));
                            good.setGoods_number(object.getString("goods_number"));
                            lists.add(good);
                        }
                        adapter.ResetGoods(lists);
                        adapter.notifyDataSetChanged();
                        page++;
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
     * First load after onCreate, sent with page 0 and act get_goods. On code "1" the goods are
     * appended with addGoods and page becomes 1; any other code makes ll_notice visible.
     */
    private void initdata(){
        sendData.addQueryStringParameter("act",act);
        sendData.addQueryStringParameter("cat_id",cat_id);
        sendData.addQueryStringParameter("page",page+"");
        LogUtil.i("TAG","-------------url-------------"+url);
        LogUtil.i("TAG","-------------act-------------"+act);
        LogUtil.i("TAG","-------------cat_id-------------"+cat_id);
        LogUtil.i("TAG","-------------page-------------"+page);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogTools.closeProgressDialog();
                LogUtil.i("TAG","-------------取得的数据-------------"+responseInfo.result);
                try{
                    JSONObject jsonObject =new JSONObject(responseInfo.result);
                    // Closing the dialog before this check means it is gone whatever code the
                    // server returns.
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
                        good.setGoodcom_rate(object.getString("goodcom_rate"));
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
     * Loads the page after the last one shown and appends it, keeping the current act so the order
     * matches. It never touches the progress dialog; instead the pull-up indicator is stopped in
     * finally after a response and in onFailure, so the grid leaves its loading state on every
     * outcome.
     */
    private void pulldownData(){
        sendData.addQueryStringParameter("act",act);
        sendData.addQueryStringParameter("cat_id",cat_id);
        sendData.addQueryStringParameter("page",page+"");
        Log.i("TAG","-------------cat_id-------------"+cat_id);
        Log.i("TAG","-------------page-------------"+page);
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
                            good.setGoodcom_rate(object.getString("goodcom_rate"));
                            good.setGoods_url(object.getString("goods_url"));
                            good.setGoods_number(object.getString("goods_number"));
                            lists.add(good);
                        }
                        adapter.addGoods(lists);
                        adapter.notifyDataSetChanged();
                        page++;
                    }else {
                        // A code other than "1" counts as the end of the list and only a toast is
                        // shown. page is not advanced, so the next pull-up asks for the same page
                        // again.
                        ToastTools.showShortToast(ClassifyActivity.this,"没有更多数据啦！");
                    }
                }catch (Exception e){
                    LogUtil.i("TAG","异常信息--------------------"+e);
                }finally {
                    mgridview.onRefreshComplete();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("TAG","--------------错误信息------------"+msg);
                mgridview.onRefreshComplete();
            }
        });
    }

}
