/*
 * Shows server search results for the term passed in the "search" extra and lets the user run a
 * new search or load more. Querrydata sends act=search for page 0, replaces the adapter's contents
 * and advances page. pulldownData runs on pull-up, sends act=search_goods with the current page
 * and appends what comes back. The shared page counter is the next page to fetch, and content is
 * the term both requests use, updated when a new search starts. Tapping a row opens a goods or
 * hotel detail screen depending on the item's sign.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.adapter.Search_Adapter;
import com.android.clyec.cn.mall1.entity.Hotel;
import com.android.clyec.cn.mall1.entity.List_goods;
import com.android.clyec.cn.mall1.parsejson.Jsonparse;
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

import java.util.List;

import org.json.JSONObject;

public class Search_ResultActivity extends Activity {

	private EditText et_sreach;
	private Context context;
	private PullToRefreshListView listview;
	private List<List_goods> lists;
	private Search_Adapter adapter;
	private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
	private RequestParams sendData = new RequestParams();
	private String url = "http://shop.example/apps/search.php";
	/**
	 * Next page to request: Querrydata resets it to 0, and it is incremented only after a
	 * non-empty response. For example, a search loads page 0 and sets 1, a pull-up loads page 1
	 * and sets 2, and an empty pull-up leaves it at 2.
	 */
	private int page = 0;
	private String content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search__result);
		// Keeps the soft keyboard hidden when this screen gains focus, even though it has a search
		// box.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		content = getIntent().getStringExtra("search");
		context = this;
		initView();
		adapter = new Search_Adapter(context, lists);
		listview.setAdapter(adapter);
		// Both of Querrydata's callbacks close this dialog.
		ProgressDialogTools.showProgressDialog(context);
		Querrydata();
		addListener();
	}
	private void initView() {
		et_sreach = (EditText) findViewById(R.id.main_layout1_sreach);
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		// Only pulling up from the list end triggers onRefresh, which loads the next page.
		listview.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
	}
	private void addListener() {
        et_sreach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH
			            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			        // The typed term replaces content, so later pull-ups page through the new
			        // term; searches made here are not written to history.
			        content = et_sreach.getText().toString();
			        
			        if(!TextUtils.isEmpty(content))
			        {
			        	ProgressDialogTools.showProgressDialog(context);
						Querrydata();
			        }
			        else
			        {
			        	ToastTools.showShortToast(context, "请输入搜索的内容");
			        }
			        return true;
			    }
				return false;
			}
		});
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				pulldownData();
			}

		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// The adapter index is position - 1 because the pull-to-refresh list counts
					// one header row. Any exception here, including an index out of range, is
					// logged and the click is ignored. Items signed "goods" open the goods detail
					// screen, items signed "hotel" the hotel detail screen.
					List_goods lists_goods = adapter.Getlists().get(position - 1);
					if(lists_goods.getSign().equals("goods"))
					{
						Intent intent = new Intent(context, Goods_in_detailActivity.class);
						intent.putExtra("goods", lists_goods);
						intent.putExtra("Type", "good_good");
						startActivity(intent);
					}
					else if(lists_goods.getSign().equals("hotel"))
					{
						// Only id, name, thumbnail and shop price are copied into the Hotel passed
						// to the hotel detail screen.
						Hotel hotel = new Hotel();
						hotel.setGoods_id(lists_goods.getGoods_id());
						hotel.setGoods_name(lists_goods.getGoods_name());
						hotel.setGoods_thumb(lists_goods.getGoods_thumb());
						hotel.setShop_price(lists_goods.getShop_price());
						Intent intent = new Intent(context, Hotel_in_detailActivity.class);
						intent.putExtra("hotel", hotel);
						startActivity(intent);
					}
				} catch (Exception e) {
					LogUtil.i("TAG", "-----------异常信息---------"+e);
				}
				
			}
		});
	}
	public void doClick(View view)
	{
		switch (view.getId()) {
		case R.id.rlsearch:
			content = et_sreach.getText().toString();
			if(!TextUtils.isEmpty(content))
			{
				ProgressDialogTools.showProgressDialog(context);
				Querrydata();
			}
			else
			{
				ToastTools.showShortToast(context, "请输入搜索的内容");
			}
			break;
		case R.id.classifysaoyisao:
			finish();
			break;
		default:
			break;
		}
	}
	private void Querrydata()
	{
		// A new search always starts over at page 0, whatever pull-ups came before.
		page = 0;
		// A fresh RequestParams each time, so parameters from earlier requests do not pile up.
		sendData = new RequestParams();
		sendData.addQueryStringParameter("act", "search");
		sendData.addQueryStringParameter("content", content);
		sendData.addQueryStringParameter("page",page+"");
		httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The dialog is closed before parsing, so a parse failure cannot leave it
						// open.
						ProgressDialogTools.closeProgressDialog();
						LogUtil.i("TAG", "---------搜索的内容------------"+responseInfo.result);
						try {
							JSONObject mJsonobject = new JSONObject(responseInfo.result);
							// Code "1" with results replaces the list; code "1" with none, or any
							// other code, empties it, and only the other-code case shows the
							// no-results toast.
							if(mJsonobject.getString("code").equals("1"))
							{
								lists = Jsonparse.GetSearches(responseInfo.result);
								if(lists.size() > 0)
								{
									adapter.ClearData();
									adapter.addGoods(lists);
									adapter.notifyDataSetChanged();
									page++;
								}
								else
								{
									adapter.ClearData();
									adapter.notifyDataSetChanged();
								}
							}
							else
							{
								adapter.ClearData();
								adapter.notifyDataSetChanged();
								ToastTools.showShortToast(context, "没有搜索到相关结果");
							}
						} catch (Exception e) {
							LogUtil.i("TAG", "---------异常信息------------"+e);
						}
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("TAG", "--------------错误信息------------"+msg);
						ProgressDialogTools.closeProgressDialog();
					}
				});
	}
	private void pulldownData()
	{
		sendData = new RequestParams();
		// Paging uses act=search_goods, a different action from the first query, and its response
		// is parsed without checking the code field.
		sendData.addQueryStringParameter("act", "search_goods");
		sendData.addQueryStringParameter("content", content);
		sendData.addQueryStringParameter("page",page+"");
		httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressDialogTools.closeProgressDialog();
						LogUtil.i("TAG", "---------搜索的内容------------"+responseInfo.result);
						try {
							lists = Jsonparse.GetSearches(responseInfo.result);
							// Results are appended to what is already shown; an empty page shows
							// the no-more-data toast and leaves page unchanged.
							if(lists.size() > 0)
							{
								adapter.addGoods(lists);
								adapter.notifyDataSetChanged();
								page++;
							}
							else
							{
								ToastTools.showShortToast(context, "没有更多数据啦");
							}
						} catch (Exception ex) {
							LogUtil.i("TAG", "---------异常信息------------"+ex);
						}
						finally
						{
							// Ends the pull-up indicator whether parsing succeeds or throws;
							// onFailure does the same.
							listview.onRefreshComplete();
						}
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("TAG", "--------------错误信息------------"+msg);
						listview.onRefreshComplete();
					}
				});
	
	}
}
