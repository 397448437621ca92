/*
 * Shows one category of the user's orders, chosen by the act extra in the launching intent, in a
 * pull-up list. onCreate reads act before initview, because initview picks the title from it. It
 * then shows a progress dialog and calls initdata for the first page, and pulling up calls
 * pulldownData for later pages. Both requests add act, user_id and page to the shared sendData and
 * POST them to the order endpoint, and each successful load advances page by one.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.adapter.MyOrder_Adapter;
import com.android.clyec.cn.mall1.entity.Myorder;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrder_ClassifyActivity extends Activity {
	private Context context;
   private TextView  title1;
   /**
    * Set once from the intent and never changed; initview calls equals on it, so the extra has to
    * be present.
    */
   private String act;
   private List<Myorder>lists;
   private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
   /**
    * Page to request next; starts at 0 and goes up by one after each response whose code is "1".
    */
   private int page;
  private RequestParams sendData = new RequestParams();
  private PullToRefreshListView listview=null;
  private MyOrder_Adapter adapter;
  private TextView ll_notice =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_my_order__classify);
	    context = this;
	    // Must run before initview, which reads act to choose the title.
	    act = getIntent().getStringExtra("act");
	    initview( );
	    ProgressDialogTools.showProgressDialog(context);
	    initdata();
	    Addlistener();
	}
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.iv_topback:
			MyOrder_ClassifyActivity.this.finish();
			break;
		default:
			break;
		}
	}
	private void initview() {
		title1 = (TextView) findViewById(R.id.tv_toptitle);
		listview=(PullToRefreshListView) findViewById(R.id.listview);
		// Pull-up only, so the gesture acts as load-more.
		listview.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		ll_notice=(TextView) findViewById(R.id.ll_notice);
		adapter=new MyOrder_Adapter(context, lists);
		listview.setAdapter(adapter);
		// Maps the four known act values to titles; any other value leaves the title as the layout
		// set it.
		if (act.equals("wait_pay")) {
			title1.setText("待付款");
		}else if (act.equals("wait_send")) {
			title1.setText("待发货");
		}else if (act.equals("wait_receive")) {
			title1.setText("待收货");
		}else if (act.equals("wait_comment")) {
			title1.setText("待评价");
		}
	}
	private void Addlistener() {
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				pulldownData();
			}
		});
	}
	/**
	 * Appends the next page. On code "1" the orders are added and page is advanced; otherwise a
	 * no-more-data toast is shown and page stays, so the next pull repeats the request.
	 */
	private void pulldownData() {
		String url = "http://store.shop.example/apps/order_info_get.php";
		sendData.addQueryStringParameter("act", act);
		sendData.addQueryStringParameter("user_id", UserInfo.User_id);
		sendData.addQueryStringParameter("page", page+"");
		httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("TAG", "-------------取得的数据-------------"+responseInfo.result);
				try {
					JSONObject jsonObject=new JSONObject(responseInfo.result);
					if (jsonObject.getString("code").equals("1")) {
						lists=Jsonparse.GetMy_Orders(jsonObject.getJSONArray("info"));
						adapter.addGoods(lists);
						adapter.notifyDataSetChanged();
						page++;
					}else {
						ToastTools.showShortToast(context, "没有更多数据啦！！！");
					}
				} catch (JSONException e) {
					LogUtil.i("TAG", "-----------异常信息-------------"+e);
					return;
				}finally{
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
	/**
	 * First load, started from onCreate with page 0. Rows are replaced with ResetGoods on code
	 * "1"; any other code only reveals ll_notice, which nothing here hides again. The dialog from
	 * onCreate is closed in both callbacks before anything else.
	 */
	private void initdata() {
		String url = "http://store.shop.example/apps/order_info_get.php";
		sendData.addQueryStringParameter("act", act);
		sendData.addQueryStringParameter("user_id", UserInfo.User_id);
		sendData.addQueryStringParameter("page", page+"");
		httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogTools.closeProgressDialog();
				Log.i("TAG", "-------------取得的数据-------------"+responseInfo.result);
				try {
					JSONObject jsonObject=new JSONObject(responseInfo.result);
					if (jsonObject.getString("code").equals("1")) {
						lists=Jsonparse.GetMy_Orders(jsonObject.getJSONArray("info"));
						adapter.ResetGoods(lists);
						adapter.notifyDataSetChanged();
						page++;
					}else {
						ll_notice.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					LogUtil.i("TAG", "-----------异常信息-------------"+e);
				}	
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogTools.closeProgressDialog();
				Log.i("TAG", "--------------错误信息------------"+msg);
			}
		});
	}
}
