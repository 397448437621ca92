/*
 * Shows a pull-up-to-load list of nearby recommended stores, stores or goods, fetched page by page
 * from one server script whose act parameter picks the query. When the Baidu LocationClient
 * reports a location, the coordinates are stored and the recommend query runs; four tabs and a
 * two-item sort popup start the other first-page queries. Each first-page method resets page to 0,
 * puts the matching adapter on the list and replaces its rows. On pull-up, the type field picks
 * the matching refresh method, which sends the current page and appends. All requests share
 * httpUtils, the page counter and the latitude and longitude fields, and both callbacks of every
 * request close the shared progress dialog.
 */
package com.android.clyec.cn.mall1.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.adapter.Discover_Adapter2;
import com.android.clyec.cn.mall1.adapter.Discover_Adapter3;
import com.android.clyec.cn.mall1.entity.Advertisement;
import com.android.clyec.cn.mall1.entity.Store2;
import com.android.clyec.cn.mall1.parsejson.Jsonparse;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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

public class Discover_Fragment extends Fragment{
/**
 * tv3, tv4 and tv6 label the recommend, store and goods tabs, and tv5 labels the sort tab with 排序,
 * 距离 or 好评; ll_notice is shown only when a first-page query gets code "0".
 */
private TextView tv3,tv4,tv5,tv6,ll_notice;
/**
 * Underline indicators for the tabs: v1 recommend, v2 store, v3 sort, v4 goods; each tab tap
 * leaves exactly one of them visible.
 */
private View v1,v2,v3,v4;
private Context context;
private RelativeLayout rl2,rl3,rl4,rl5=null;
/**
 * Holds only the last parsed batch and is overwritten on each response; the rows built up across
 * pages live in adapter2, and likewise for lists3 and adapter3.
 */
private List<Store2>lists2;
private List<Advertisement>lists3;
private PullToRefreshListView listview=null;
private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
/**
 * Each request method replaces this with a new RequestParams before adding parameters, so the act
 * and page of an earlier query never carry over.
 */
private RequestParams sendData = new RequestParams();
private Discover_Adapter2 adapter2;
private Discover_Adapter3 adapter3;
/**
 * Rebuilt on every sort tap; the item listeners read isShowing through this field, so they always
 * see the newest window.
 */
private PopupWindow popWin; 
/**
 * Selects which query a pull-up repeats: 0 recommend, 1 store, 2 goods, 3 goods by distance, 4
 * goods by rating. It is set only when a tab, a popup item or the location fix starts a new
 * first-page query, so it always matches the adapter currently on the list.
 */
private int type=0;
/**
 * Arrow beside the sort label: ↑ after the distance item, ↓ after the rating item, cleared by the
 * three plain tabs.
 */
private TextView tv7;
/**
 * Root of the inflated layout; setupView finds every widget through it, so it must be set before
 * setupView runs.
 */
private View view;
/**
 * Stores the context that the adapters, location client, progress dialogs and popup are built
 * with.
 */
public Discover_Fragment(Context context){
	this.context=context;
}
/** Used when the system makes the fragment again; onAttach then sets the context. */
public Discover_Fragment(){
}
@Override
public void onAttach(Activity activity) {
	super.onAttach(activity);
	// Keeps a context given to the constructor and falls back to the activity only when none was
	// given.
	if (context == null) context = activity;
}
@SuppressLint("InflateParams")
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	// Inflated without a parent, so the layout's root attributes are not resolved against
	// container; the fragment manager attaches the returned view.
	view=inflater.inflate(R.layout.fragment_discover, null);
	// Both adapters are built once and reused; first-page queries only swap one of them onto the
	// list, so pages appended later land in the adapter that is showing.
	adapter2=new Discover_Adapter2(context, lists2);
	adapter3=new Discover_Adapter3(context, lists3);
	// Any exception in this block is logged and the view is still returned, with the steps after
	// the failing one skipped; if the location setup throws, for example, setupView and
	// addListener never run.
	try{
		//声明LocationClient类
		locationClient=new LocationClient(context);
		// 通过LocationClient注册位置监听接口
		locationClient.registerLocationListener(locListener);
		//设置位置参数
		initLoctionOption();
		//开始位置定位，如果想得到定位结果，需要通过监听接口获取
		locationClient.start();
		// Must come before addListener, because the listeners are attached to the fields this call
		// fills in.
		setupView();
		addListener();	
		}catch(final Exception e){
			LogUtil.i("TAG", "---------异常信息---------"+e);
			}
		return view;
	}
/**
 * Built and started in onCreateView, which registers locListener before initLoctionOption and
 * start.
 */
private LocationClient locationClient=null;
/**
 * Stays 0.0 until the first location result; a tab tapped before that sends "0.0" for both
 * coordinates.
 */
private double latitude;
private double longitude;
/**
 * 初始化定位参数
 */
private void initLoctionOption(){
	//声明定位参数的实例
	LocationClientOption locOption=new LocationClientOption();
	//设置定位模式
	locOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
	//设置返回的坐标类型
	locOption.setCoorType("gcj02");
	//设置发起定位请求的间隔时间，ms
	locOption.setScanSpan(0);
	//设置返回是否包含地址信息
	locOption.setIsNeedAddress(true);
	//设置返回位置语义化信息
	locOption.setIsNeedLocationDescribe(true);
	//设置返回是否包含周边POI信息
	locOption.setIsNeedLocationPoiList(true);
	//设置停止定位时是否保留定位服务进程
	locOption.setIgnoreKillProcess(true);
	// Applied before locationClient.start in onCreateView, so the first request already uses these
	// options.
	locationClient.setLocOption(locOption);
}
/**
 * 初始化控件
 */
private void setupView(){
	tv3=(TextView) view.findViewById(R.id.tv3);
	tv4=(TextView) view.findViewById(R.id.tv4);
	tv5=(TextView) view.findViewById(R.id.tv5);
	tv6=(TextView) view.findViewById(R.id.tv6);
	tv7=(TextView) view.findViewById(R.id.tv7);
	v1=view.findViewById(R.id.v1);
	v2=view.findViewById(R.id.v2);
	v3=view.findViewById(R.id.v3);
	v4=view.findViewById(R.id.v4);
	listview=(PullToRefreshListView) view.findViewById(R.id.listview);
	// Only pulling up triggers onRefresh, which loads the next page of the current query; there is
	// no pull-down reload.
	listview.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
	rl2=(RelativeLayout) view.findViewById(R.id.rl2);
	rl3=(RelativeLayout) view.findViewById(R.id.rl3);
	rl4=(RelativeLayout) view.findViewById(R.id.rl4);
	rl5=(RelativeLayout) view.findViewById(R.id.rl5);
	ll_notice =(TextView) view.findViewById(R.id.ll_notice);
}
/**
 * 添加事件监听方法
 */
private void addListener(){
	rl2.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Set before the query so a later pull-up repeats the same act; the label reset below
			// drops any earlier sort choice from tv5 and tv7.
			type=0;
			ProgressDialogTools.showProgressDialog(context);
			query_recommend();
			// The chosen tab's label takes the transferpage colour, and the other three take
			// mywallet.
			tv3.setTextColor(tv3.getResources().getColor(R.color.transferpage));
			tv4.setTextColor(tv4.getResources().getColor(R.color.mywallet));
			tv6.setTextColor(tv6.getResources().getColor(R.color.mywallet));
			tv5.setTextColor(tv6.getResources().getColor(R.color.mywallet));
			v2.setVisibility(View.INVISIBLE);
			v1.setVisibility(View.VISIBLE);
			v3.setVisibility(View.INVISIBLE);
			v4.setVisibility(View.INVISIBLE);
			tv5.setText("排序");
			tv7.setText("");
		}
	});
	rl3.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Store tab: same steps as the recommend tab, with tv4 and v2 highlighted and
			// querry_store loading adapter2.
			type=1;
			ProgressDialogTools.showProgressDialog(context);
			querry_store();
			v1.setVisibility(View.INVISIBLE);
			v2.setVisibility(View.VISIBLE);
			v3.setVisibility(View.INVISIBLE);
			v4.setVisibility(View.INVISIBLE);
			tv4.setTextColor(tv3.getResources().getColor(R.color.transferpage));
			tv3.setTextColor(tv4.getResources().getColor(R.color.mywallet));
			tv6.setTextColor(tv6.getResources().getColor(R.color.mywallet));
			tv5.setTextColor(tv6.getResources().getColor(R.color.mywallet));
			tv5.setText("排序");
			tv7.setText("");
		}
	});
	rl4.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Goods tab: type 2 loads adapter3 through querry_goods, with tv6 and v4 highlighted.
			type=2;
			ProgressDialogTools.showProgressDialog(context);
			querry_goods();
			tv6.setTextColor(tv3.getResources().getColor(R.color.transferpage));
			tv3.setTextColor(tv4.getResources().getColor(R.color.mywallet));
			tv4.setTextColor(tv6.getResources().getColor(R.color.mywallet));
			tv5.setTextColor(tv6.getResources().getColor(R.color.mywallet));
			v1.setVisibility(View.INVISIBLE);
			v4.setVisibility(View.VISIBLE);
			v2.setVisibility(View.INVISIBLE);
			v3.setVisibility(View.INVISIBLE);
			tv5.setText("排序");
			tv7.setText("");
		}
	});
	rl5.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The sort tab only recolours the labels and moves the indicator to v3; type and the
			// list change only when a popup item is chosen. If the popup closes without a choice,
			// the old list and type stay while v3 shows.
			tv5.setTextColor(tv3.getResources().getColor(R.color.transferpage));
			tv3.setTextColor(tv4.getResources().getColor(R.color.mywallet));
			tv4.setTextColor(tv6.getResources().getColor(R.color.mywallet));
			tv6.setTextColor(tv6.getResources().getColor(R.color.mywallet));
			v1.setVisibility(View.INVISIBLE);
			v3.setVisibility(View.VISIBLE);
			v2.setVisibility(View.INVISIBLE);
			v4.setVisibility(View.INVISIBLE);
			ShowPopupWindow(v);
		}
	});
	/**
	 * 增加刷新监听器
	 */
	listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Dispatches on the type set by the last first-page query. For example, after the
			// rating item sets 4, each pull-up calls Querry_refreshGoods_Appraise with the current
			// page.
			if(type==0){
				query_refreshrecommend();
			}else if(type==1){
				querry_refreshstore();
			}else if(type==2){
				querry_refreshgoods();
			}else if(type==3){
				Querry_refreshGoods_Distance();
			}else if(type==4){
				Querry_refreshGoods_Appraise();
			}
		}
	});
}
/**
 * 添加弹出菜单
 */
@SuppressLint("InflateParams")
@SuppressWarnings("deprecation")
private void ShowPopupWindow(View v) {
	// A new window is created on each tap and replaces the reference in popWin.
	popWin=new PopupWindow(context);
	View contentView=LayoutInflater.from(context).inflate(R.layout.pop_win_layout, null);
    final TextView tv1=(TextView) contentView.findViewById(R.id.tv1);
    final TextView tv2=(TextView) contentView.findViewById(R.id.tv2);
    //设置PopupWindow的View
    popWin.setContentView(contentView);
    //设置PopupWindow弹出窗体的宽
    popWin.setWidth(v.getWidth());
    //设置PopupWindow弹出窗体的高
    popWin.setHeight(v.getHeight()*2+1);
    //设置PopupWindow弹出窗体可点击
    popWin.setFocusable(true);
    // Together with the non-null background drawable on the next line, this lets a touch outside
    // the window dismiss it on older platform versions.
    popWin.setOutsideTouchable(true);
    popWin.setBackgroundDrawable(new PaintDrawable());
    //显示PopupWindow
    popWin.showAsDropDown(v, 0, 0);
    tv1.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The label changes on every tap, but the query runs only while the window is showing;
			// the dismiss call right after means it starts once per popup.
			tv5.setText("距离");
			if(popWin.isShowing()){
	    		popWin.dismiss();
	    		tv7.setText("↑");
	    		// Set before the query so that pull-up calls Querry_refreshGoods_Distance.
	    		type=3;
	    		ProgressDialogTools.showProgressDialog(context);
	    		QuerryGoods_Distance();
	    	}
		}
	});
    tv2.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			tv5.setText("好评");
			if(popWin.isShowing()){
	    		popWin.dismiss();
	    		tv7.setText("↓");
	    		// Type 4 routes pull-up to Querry_refreshGoods_Appraise.
	    		type=4;
	    		ProgressDialogTools.showProgressDialog(context);
	    		QuerryGoods_Appraise();
	    	}
		}
	});
	}
	 /**
     * 实现定位回调
     * 定位结束后，会回调此方法：void onReceiveLocation(BDLocation location)
     */
	private BDLocationListener locListener=new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			   // Overwrites the coordinates that every later request sends, including page
			   // requests for a list loaded with older values.
			   latitude =location.getLatitude();
			   longitude =location.getLongitude();
			   // The progress dialog opened here is closed by either callback of query_recommend,
			   // so every path that opens it must end in a request. The recommended stores replace
			   // whatever a tab tapped before the fix showed, so a pull-up pages them too.
			   type=0;
			   ProgressDialogTools.showProgressDialog(context);
			   query_recommend();
		}
	};
	/**
	 * Number of pages loaded for the current query. First-page methods reset it to 0, and each
	 * non-empty batch adds one. Example: the first page loads and page becomes 1; a pull-up sends
	 * 1 and page becomes 2.
	 */
	private int page=0;
	/**
	 * First page of recommended stores: resets page, puts adapter2 on the list, then replaces its
	 * rows with the response.
	 */
	private void query_recommend(){
		page=0;
		listview.setAdapter(adapter2);
		// Every query posts to this one script, and the act parameter selects the list and its
		// order.
		String url="http://store.mall.example/apps/septum_info_get.php";
        sendData=new RequestParams();
        sendData.addQueryStringParameter("act", "recommend_shop_get");
        sendData.addQueryStringParameter("longitude",String.valueOf(longitude));
        sendData.addQueryStringParameter("latitude",String.valueOf(latitude));
        sendData.addQueryStringParameter("page",String.valueOf(page));
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("TAG", "-------------querry_recommend-------------"+responseInfo.result);
				ProgressDialogTools.closeProgressDialog();
				try{
				JSONObject json=new JSONObject(responseInfo.result);
				// Any code other than "0" is taken as data. If that data parses to a null or empty
				// list, rows, notice and page all stay as they were. Code "0" clears the adapter
				// and shows ll_notice. A response without a "code" key throws JSONException, which
				// is only logged.
				if(!json.getString("code").equals("0")){
				lists2=Jsonparse.GetStores2(responseInfo.result);
				if(lists2!=null&&lists2.size()>0){
				ll_notice.setVisibility(View.GONE);
				adapter2.ClearData();
				adapter2.addGoods(lists2);
				adapter2.notifyDataSetChanged();
				// Counted only after a non-empty batch, so the next pull-up asks for the page
				// after this one.
				page++;
				}
				}else{
					adapter2.ClearData();
					adapter2.notifyDataSetChanged();
					ll_notice.setVisibility(View.VISIBLE);
				}
				}catch(JSONException e){
					LogUtil.i("TAG", "-----------异常信息---------"+e);
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.i("TAG", "错误信息--------------------------"+msg);
				ProgressDialogTools.closeProgressDialog();
			}
		});
	}
	/**
	 * Next page of recommended stores. It sets neither page nor adapter and relies on
	 * query_recommend having set both, then appends the batch without clearing.
	 */
	private void query_refreshrecommend(){
		String url="http://store.mall.example/apps/septum_info_get.php";
        sendData=new RequestParams();
        sendData.addQueryStringParameter("act", "recommend_shop_get");
        sendData.addQueryStringParameter("longitude",String.valueOf(longitude));
        sendData.addQueryStringParameter("latitude",String.valueOf(latitude));
        sendData.addQueryStringParameter("page",String.valueOf(page));
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("TAG", "-------------querry_recommend-------------"+responseInfo.result);
				ProgressDialogTools.closeProgressDialog();
				try{
				JSONObject json=new JSONObject(responseInfo.result);
				// Here code "0" means there are no more pages: a toast shows, and page stays the
				// same, so the next pull-up asks for the same page again.
				if(!json.getString("code").equals("0")){
				lists2=Jsonparse.GetStores2(responseInfo.result);
				if(lists2!=null&&lists2.size()>0){
				adapter2.addGoods(lists2);
				adapter2.notifyDataSetChanged();
				page++;
				}}else{
					ToastTools.showShortToast(context, "没有更多数据啦");
				}
				}catch(JSONException e){
					LogUtil.i("TAG", "-----------异常信息---------"+e);
				}finally{
					// In finally so the pull indicator resets even when parsing throws; otherwise
					// the list would stay in its refreshing state.
					listview.onRefreshComplete();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.i("TAG", "错误信息--------------------------"+msg);
				ProgressDialogTools.closeProgressDialog();
				// A failed request also ends the refresh so the user can pull again.
				listview.onRefreshComplete();
			}
		});
	}
	/**
	 * Same shape as query_recommend with act shop_get; both store queries fill adapter2.
	 */
	private void querry_store(){
		page=0;
		listview.setAdapter(adapter2);
		String url="http://store.mall.example/apps/septum_info_get.php";
        sendData=new RequestParams();
        sendData.addQueryStringParameter("act", "shop_get");
        sendData.addQueryStringParameter("longitude",String.valueOf(longitude));
        sendData.addQueryStringParameter("latitude",String.valueOf(latitude));
        sendData.addQueryStringParameter("page",String.valueOf(page));
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("TAG", "-------------querry_store-------------"+responseInfo.result);
				ProgressDialogTools.closeProgressDialog();
				try{
					JSONObject json=new JSONObject(responseInfo.result);
					if(!json.getString("code").equals("0")){
						// Parsed with the same GetStores2 as the recommend query, which is why
						// both share adapter2.
						lists2=Jsonparse.GetStores2(responseInfo.result);
						if(lists2!=null&&lists2.size()>0){
							ll_notice.setVisibility(View.GONE);
							adapter2.ClearData();
							adapter2.addGoods(lists2);
							adapter2.notifyDataSetChanged();
							page++;
						}
					}else{
						adapter2.ClearData();
						adapter2.notifyDataSetChanged();
						ll_notice.setVisibility(View.VISIBLE);
					}
				}catch(JSONException e){
					LogUtil.i("TAG", "-----------异常信息---------"+e);
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("TAG", "--------------错误信息------------"+msg);
				ProgressDialogTools.closeProgressDialog();
			}
		});
	}
	/**
	 * Pull-up page for the store tab, appending to adapter2 at the current page.
	 */
	private void querry_refreshstore(){
		String url="http://store.mall.example/apps/septum_info_get.php";
        sendData=new RequestParams();
        sendData.addQueryStringParameter("act", "shop_get");
        sendData.addQueryStringParameter("longitude",String.valueOf(longitude));
        sendData.addQueryStringParameter("latitude",String.valueOf(latitude));
        sendData.addQueryStringParameter("page",String.valueOf(page));
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("TAG", "-------------querry_store-------------"+responseInfo.result);
				ProgressDialogTools.closeProgressDialog();
				try{
					JSONObject json=new JSONObject(responseInfo.result);
					if(!json.getString("code").equals("0")){
						lists2=Jsonparse.GetStores2(responseInfo.result);
						if(lists2!=null&&lists2.size()>0){
							adapter2.addGoods(lists2);
							adapter2.notifyDataSetChanged();
							page++;
						}}else{
							ToastTools.showShortToast(context, "没有更多数据啦");
						}
				}catch(JSONException e){
					LogUtil.i("TAG", "-----------异常信息---------"+e);
				}finally{
					listview.onRefreshComplete();	
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("TAG", "--------------错误信息------------"+msg);
				ProgressDialogTools.closeProgressDialog();
				listview.onRefreshComplete();
			}
		});
	}
	/**
	 * First page of goods: resets page, swaps adapter3 onto the list and replaces its rows.
	 */
	private void querry_goods(){
		page=0;
		listview.setAdapter(adapter3);
		String url="http://store.mall.example/apps/septum_info_get.php";
        sendData=new RequestParams();
        sendData.addQueryStringParameter("act", "goods_get_andro");
        sendData.addQueryStringParameter("longitude",String.valueOf(longitude));
        sendData.addQueryStringParameter("latitude",String.valueOf(latitude));
        sendData.addQueryStringParameter("page",String.valueOf(page));
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogTools.closeProgressDialog();
				LogUtil.i("TAG", "-------------querry_goods-------------"+responseInfo.result);
				try{
					JSONObject json=new JSONObject(responseInfo.result);
					if(!json.getString("code").equals("0")){
						// All goods queries, sorted or not, parse with GetAdlists_Juli into
						// adapter3.
						lists3=Jsonparse.GetAdlists_Juli(responseInfo.result);
						if(lists3!=null&&lists3.size()>0){
							ll_notice.setVisibility(View.GONE);
							adapter3.ClearData();
							adapter3.addGoods(lists3);
							adapter3.notifyDataSetChanged();
							page++;
						}}else{
							adapter3.ClearData();
							adapter3.notifyDataSetChanged();	
							ll_notice.setVisibility(View.VISIBLE);
						}
				}catch(JSONException e){
					LogUtil.i("TAG", "-----------异常信息---------"+e);
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.i("TAG", "--------------错误信息------------"+msg);
				ProgressDialogTools.closeProgressDialog();
			}
		});
	}
	/**
	 * Pull-up page for the goods tab; on code "0" it shows the toast and leaves page unchanged.
	 */
	private void querry_refreshgoods(){
		String url="http://store.mall.example/apps/septum_info_get.php";
        sendData=new RequestParams();
        sendData.addQueryStringParameter("act", "goods_get_andro");
        sendData.addQueryStringParameter("longitude",String.valueOf(longitude));
        sendData.addQueryStringParameter("latitude",String.valueOf(latitude));
        sendData.addQueryStringParameter("page",String.valueOf(page));
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogTools.closeProgressDialog();
				LogUtil.i("TAG", "-------------querry_goods-------------"+responseInfo.result);
				try{
					JSONObject json=new JSONObject(responseInfo.result);
					if(!json.getString("code").equals("0")){
						lists3=Jsonparse.GetAdlists_Juli(responseInfo.result);
						if(lists3!=null&&lists3.size()>0){
							adapter3.addGoods(lists3);
							adapter3.notifyDataSetChanged();
							page++;
						}}else{
							ToastTools.showShortToast(context, "没有更多数据啦");
						}
				}catch(JSONException e){
					LogUtil.i("TAG", "-----------异常信息---------"+e);
				}finally{
					listview.onRefreshComplete();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.i("TAG", "--------------错误信息------------"+msg);
				ProgressDialogTools.closeProgressDialog();
				listview.onRefreshComplete();
			}
		});
	}
	/**
	 * First page of goods for the distance sort item, act goods_get_andro_dis, shown in adapter3.
	 */
	private void QuerryGoods_Distance(){
		page=0;
		listview.setAdapter(adapter3);
		String url="http://store.mall.example/apps/septum_info_get.php";
        sendData=new RequestParams();
        sendData.addQueryStringParameter("act", "goods_get_andro_dis");
        sendData.addQueryStringParameter("longitude",String.valueOf(longitude));
        sendData.addQueryStringParameter("latitude",String.valueOf(latitude));
        sendData.addQueryStringParameter("page",String.valueOf(page));
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogTools.closeProgressDialog();
				LogUtil.i("TAG", "-------------querry_goods——jdiejdi-------------"+responseInfo.result);
				try{
					JSONObject json=new JSONObject(responseInfo.result);
					if(!json.getString("code").equals("0")){
						lists3=Jsonparse.GetAdlists_Juli(responseInfo.result);
						if(lists3!=null&&lists3.size()>0){
							ll_notice.setVisibility(View.GONE);
							adapter3.ClearData();
							adapter3.addGoods(lists3);
							adapter3.notifyDataSetChanged();
							page++;
						}}else{
							adapter3.ClearData();
							adapter3.notifyDataSetChanged();
							ll_notice.setVisibility(View.VISIBLE);
						}
				}catch(JSONException e){
					LogUtil.i("TAG", "-----------异常信息---------"+e);
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.i("TAG", "--------------错误信息------------"+msg);
				ProgressDialogTools.closeProgressDialog();
			}
		});
	}

	/**
	 * Pull-up page for the distance sort; uses the same act as QuerryGoods_Distance so pages
	 * continue the same ordering.
	 */
	private void Querry_refreshGoods_Distance(){
		String url="http://store.mall.example/apps/septum_info_get.php";
        sendData=new RequestParams();
        sendData.addQueryStringParameter("act", "goods_get_andro_dis");
        sendData.addQueryStringParameter("longitude",String.valueOf(longitude));
        sendData.addQueryStringParameter("latitude",String.valueOf(latitude));
        sendData.addQueryStringParameter("page",String.valueOf(page));
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogTools.closeProgressDialog();
				LogUtil.i("TAG", "-------------querry_goods-------------"+responseInfo.result);
				try{
					JSONObject json=new JSONObject(responseInfo.result);
					if(!json.getString("code").equals("0")){
						lists3=Jsonparse.GetAdlists_Juli(responseInfo.result);
						if(lists3!=null&&lists3.size()>0){
							adapter3.addGoods(lists3);
							adapter3.notifyDataSetChanged();
							page++;
						}}else{
							ToastTools.showShortToast(context, "没有更多数据啦");
						}
				}catch(JSONException e){
					LogUtil.i("TAG", "-----------异常信息---------"+e);
				}finally{
					listview.onRefreshComplete();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.i("TAG", "--------------错误信息------------"+msg);
				ProgressDialogTools.closeProgressDialog();
				listview.onRefreshComplete();
			}
		});
	}
	/**
	 * First page of goods for the rating sort item, act goodcom_get_andro, shown in adapter3.
	 */
	private void QuerryGoods_Appraise(){
		page=0;
		listview.setAdapter(adapter3);
		String url="http://store.mall.example/apps/septum_info_get.php";
        sendData=new RequestParams();
        sendData.addQueryStringParameter("act", "goodcom_get_andro");
        sendData.addQueryStringParameter("longitude",String.valueOf(longitude));
        sendData.addQueryStringParameter("latitude",String.valueOf(latitude));
        sendData.addQueryStringParameter("page",String.valueOf(page));
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogTools.closeProgressDialog();
				LogUtil.i("TAG", "-------------querry_goods——jdiejdi-------------"+responseInfo.result);
				try{
					JSONObject json=new JSONObject(responseInfo.result);
					if(!json.getString("code").equals("0")){
						lists3=Jsonparse.GetAdlists_Juli(responseInfo.result);
						if(lists3!=null&&lists3.size()>0){
							ll_notice.setVisibility(View.GONE);
							adapter3.ClearData();
							adapter3.addGoods(lists3);
							adapter3.notifyDataSetChanged();
							page++;
						}}else{
							adapter3.ClearData();
							adapter3.notifyDataSetChanged();
							ll_notice.setVisibility(View.VISIBLE);
						}
				}catch(JSONException e){
					LogUtil.i("TAG", "-----------异常信息---------"+e);
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.i("TAG", "--------------错误信息------------"+msg);
				ProgressDialogTools.closeProgressDialog();
			}
		});
	}

	/**
	 * Pull-up page for the rating sort; appends to adapter3 at the current page and ends the
	 * refresh on every outcome.
	 */
	private void Querry_refreshGoods_Appraise(){
		String url="http://store.mall.example/apps/septum_info_get.php";
        sendData=new RequestParams();
        sendData.addQueryStringParameter("act", "goodcom_get_andro");
        sendData.addQueryStringParameter("longitude",String.valueOf(longitude));
        sendData.addQueryStringParameter("latitude",String.valueOf(latitude));
        sendData.addQueryStringParameter("page",String.valueOf(page));
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogTools.closeProgressDialog();
				LogUtil.i("TAG", "-------------querry_goods-------------"+responseInfo.result);
				try{
					JSONObject json=new JSONObject(responseInfo.result);
					if(!json.getString("code").equals("0")){
						lists3=Jsonparse.GetAdlists_Juli(responseInfo.result);
						if(lists3!=null&&lists3.size()>0){
							adapter3.addGoods(lists3);
							adapter3.notifyDataSetChanged();
							page++;
						}}else{
							ToastTools.showShortToast(context, "没有更多数据啦");
						}
				}catch(JSONException e){
					LogUtil.i("TAG", "-----------异常信息---------"+e);
				}finally{
					listview.onRefreshComplete();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.i("TAG", "--------------错误信息------------"+msg);
				ProgressDialogTools.closeProgressDialog();
				listview.onRefreshComplete();
			}
		});
	}
}
