/*
 * Shows the signed-in user's orders in a pull-up list with five filter tabs. onCreate builds the
 * views, shows a progress dialog and starts querry. querry POSTs act, user_id and page to the
 * order endpoint and replaces the adapter's rows. Pulling up calls pulldownData, which posts the
 * same fields and appends rows instead. The act and page fields are shared state: a tab click sets
 * act, resets page to 0 and reloads, and each successful load advances page by one so the next
 * pull asks for the following page.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

public class MyOrder_Activity extends Activity {
	private Context context;
	/**
	 * Client built with 6000 as its argument and shared by every request this screen sends.
	 */
	private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
	/**
	 * A single params object reused by both querry and pulldownData; each call adds act, user_id
	 * and page to it before sending.
	 */
	private RequestParams sendData = new RequestParams();
   private TextView rl2,rl3,rl4,rl5,rl6;//导航
   private MyOrder_Adapter adapter;
   private TextView tv_toptitle;//头标题
   private List<Myorder>lists;
   /**
    * Next page to request; starts at 0, is set back to 0 on each tab click and rises by one after
    * each load whose code is "1".
    */
   private int page;
   private PullToRefreshListView listview=null;
   private TextView ll_notice =null;
   /**
    * Order filter sent as act; starts as all_order to match the first tab, and doClick swaps it
    * for the tab pressed.
    */
   private String act="all_order";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_my_order);	
	    context = this;
	    initview();
	    // The dialog opened here is closed by querry's callbacks, on success or on failure.
	    ProgressDialogTools.showProgressDialog(context);
	    querry();
	    // Wires pull-up to pulldownData so that later pages are appended after the first load.
	    Addlistener();
	}
	private void initview() {
		rl2=(TextView) findViewById(R.id.rl2);
		rl3=(TextView) findViewById(R.id.rl3);
		rl4=(TextView) findViewById(R.id.rl4);
		rl5=(TextView) findViewById(R.id.rl5);
		rl6=(TextView) findViewById( R.id.rl6);
		tv_toptitle=(TextView) findViewById(R.id.tv_toptitle);
		ll_notice=(TextView) findViewById(R.id.ll_notice);
		tv_toptitle.setText("我的订单");
		listview=(PullToRefreshListView) findViewById(R.id.listview);
		// Only pulling up fires a refresh, so the gesture serves as load-more rather than reload.
		listview.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);	
		// lists is still unset here; rows reach the adapter later through ResetGoods or addGoods.
		adapter=new MyOrder_Adapter(context, lists);
		listview.setAdapter(adapter);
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
	 * Click handler for the tabs and the back button. Each tab case runs the same steps with its
	 * own act value: reset page to 0, show the dialog, reload through querry, then paint the
	 * pressed tab #fd3636 and the other four #333333. For example, pressing rl4 sends
	 * act=wait_send with page=0 and, on success, leaves page at 1.
	 */
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.rl2:
			page=0;
			act="all_order";
			ProgressDialogTools.showProgressDialog(context);
			querry();
			rl2.setTextColor(Color.parseColor("#fd3636"));
			rl3.setTextColor(Color.parseColor("#333333"));
			rl4.setTextColor(Color.parseColor("#333333"));
			rl5.setTextColor(Color.parseColor("#333333"));
			rl6.setTextColor(Color.parseColor("#333333"));
			break;
		case R.id.rl3:
			page=0;
			act="wait_pay";
			ProgressDialogTools.showProgressDialog(context);
			querry();
			rl3.setTextColor(Color.parseColor("#fd3636"));
			rl2.setTextColor(Color.parseColor("#333333"));
			rl4.setTextColor(Color.parseColor("#333333"));
			rl5.setTextColor(Color.parseColor("#333333"));
			rl6.setTextColor(Color.parseColor("#333333"));
			break;
		case R.id.rl4:
			page=0;
			act="wait_send";
			ProgressDialogTools.showProgressDialog(context);
			querry();
			rl4.setTextColor(Color.parseColor("#fd3636"));
			rl3.setTextColor(Color.parseColor("#333333"));
			rl2.setTextColor(Color.parseColor("#333333"));
			rl5.setTextColor(Color.parseColor("#333333"));
			rl6.setTextColor(Color.parseColor("#333333"));
			break;
		case R.id.rl5:
			page=0;
			act="wait_receive";
			ProgressDialogTools.showProgressDialog(context);
			querry();
			rl5.setTextColor(Color.parseColor("#fd3636"));
			rl3.setTextColor(Color.parseColor("#333333"));
			rl4.setTextColor(Color.parseColor("#333333"));
			rl2.setTextColor(Color.parseColor("#333333"));
			rl6.setTextColor(Color.parseColor("#333333"));
			break;
		case R.id.rl6:
			page=0;
			act="wait_comment";
			ProgressDialogTools.showProgressDialog(context);
			querry();
			rl6.setTextColor(Color.parseColor("#fd3636"));
			rl3.setTextColor(Color.parseColor("#333333"));
			rl4.setTextColor(Color.parseColor("#333333"));
			rl5.setTextColor(Color.parseColor("#333333"));
			rl2.setTextColor(Color.parseColor("#333333"));
			break;
		// Back arrow closes this screen.
		case R.id.iv_topback:
			MyOrder_Activity.this.finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Loads the next page for the current act and appends it. On code "1" the parsed orders are
	 * added, the list is redrawn and page is advanced. Any other code only shows a no-more-data
	 * toast, so page stays put and the same page is requested again on the next pull.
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
				// Stops the spinner on network failure too; page is left unchanged.
				listview.onRefreshComplete();
			}
		});
	}
	/**
	 * First-page load used on start and on every tab click. Unlike pulldownData, it replaces the
	 * adapter's rows with ResetGoods and toggles the empty notice: hidden when code is "1", shown
	 * with the list cleared otherwise. The progress dialog opened by the caller is closed first in
	 * both callbacks.
	 */
	private void querry() {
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
					    ll_notice.setVisibility(View.GONE);
						lists=Jsonparse.GetMy_Orders(jsonObject.getJSONArray("info"));
						adapter.ResetGoods(lists);
						adapter.notifyDataSetChanged();
						page++;
					}else {
						// Clearing here keeps orders from the previous tab from showing under the
						// notice.
						adapter.ClearData();
						adapter.notifyDataSetChanged();
						ll_notice.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					// A malformed response is only logged; the dialog is already closed, but the
					// list and notice keep their previous state.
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
