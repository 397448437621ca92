/*
 * Shows one shop's details and a paged grid of its goods, and lets the user mark the shop as a
 * favourite or open its video list. The shop id comes from the launching intent. onCreate starts
 * two asynchronous POST requests, one for the shop header (initdata) and one for the first goods
 * page (querrygoods), and onResume asks for the favourite state when a user is logged in. The
 * fields page, act and action are shared state: tab clicks reset paging, a drag to the bottom of
 * the scroll view appends the next page, and the favourite button sends whichever action the last
 * server reply set.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.adapter.ListviewHomePage_Adapter;
import com.android.clyec.cn.mall1.custom_view.CustomGridView;
import com.android.clyec.cn.mall1.entity.List_goods;
import com.android.clyec.cn.mall1.parsejson.Jsonparse;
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

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Store_DetailsActivity extends Activity {
	/**
	 * One client instance is reused for every request this activity sends.
	 */
	private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
	/**
	 * Each request method replaces this with a fresh RequestParams before adding parameters, so
	 * values from an earlier request never ride along on the next one.
	 */
	private RequestParams sendData = new RequestParams();
	private TextView tv_toptitle = null;
	private ImageView ivimage;
	private TextView tvname;
	private TextView tv2;
	private TextView tv4;
	private TextView tvaddress;
	private RadioButton cb_editor;
	private TextView tv5;
	private TextView tv6;
	private TextView tv7;
	private CustomGridView gridview;
	private ListviewHomePage_Adapter adapter;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	/**
	 * Holds only the most recently parsed page; each successful goods response overwrites it
	 * before passing it to the adapter.
	 */
	private List<List_goods> lists;
	private DisplayImageOptions options;
	private String shop_id;
	private boolean Checked = false;// false 代表没有选中 true 代表选中
	/**
	 * Number of the next page to request: reset to 0 on a tab click and incremented only after a
	 * non-empty page arrives.
	 */
	private int page = 0;
	/**
	 * Counts ACTION_MOVE events since the last ACTION_UP, so a plain tap with no drag never
	 * triggers a bottom-of-list load.
	 */
	private int index = 0;
	/**
	 * Selects which goods list is fetched; querrygoods and querryrefreshgoods both read it, so
	 * paging continues within the currently chosen tab.
	 */
	private String act = "all_goods_get";
	private ScrollView scrollview;
	private ImageView iv_collection;
	/**
	 * Stays null until OuerryCollect_judge succeeds, then holds "collect_shops_add" or
	 * "collect_shops_remove"; the favourite button does nothing while it is null.
	 */
	private String action;// 收藏 取消收藏
	/**
	 * This and the key below stay null until the shop detail request succeeds, and the video
	 * button does nothing while either is null.
	 */
	private String ezviz_user;// 萤石云视频账号
	private String ezviz_key;// 萤石云视频 key

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store__details);
		context = this;
		shop_id = getIntent().getStringExtra("shop_id");
		// Images are cached in memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default2).showImageForEmptyUri(R.drawable.default2)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Views must be found before the adapter is attached and listeners are added; the two
		// requests are asynchronous, so their callbacks run only after onCreate has returned.
		initview();
		initdata();
		adapter = new ListviewHomePage_Adapter(context, lists);
		gridview.setAdapter(adapter);
		// Closed by querrygoods' callback on both success and failure.
		ProgressDialogTools.showProgressDialog(context);
		querrygoods();
		addlistener();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 判断是否登录来确定是否要判断收藏
		if (UserInfo.User_name != null) {
			OuerryCollect_judge();
		}
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.iv_topback:// 点击返回按钮关闭当前activity
			finish();
			break;
		case R.id.tv5:// 全部商品
			// With page at 0, querrygoods' success clears the grid, so the new tab's first page
			// replaces the previous tab's goods instead of being added to them.
			page = 0;
			act = "all_goods_get";
			ProgressDialogTools.showProgressDialog(context);
			querrygoods();
			// The chosen tab is highlighted in red and the other two are reset to grey.
			tv5.setTextColor(Color.parseColor("#fd3636"));
			tv6.setTextColor(Color.parseColor("#333333"));
			tv7.setTextColor(Color.parseColor("#333333"));
			break;
		case R.id.tv6:// 最新商品
			page = 0;
			act = "new_goods_get";
			ProgressDialogTools.showProgressDialog(context);
			querrygoods();
			tv6.setTextColor(Color.parseColor("#fd3636"));
			tv5.setTextColor(Color.parseColor("#333333"));
			tv7.setTextColor(Color.parseColor("#333333"));
			break;
		case R.id.tv7:// 热卖商品
			page = 0;
			act = "hot_goods_get";
			ProgressDialogTools.showProgressDialog(context);
			querrygoods();
			tv7.setTextColor(Color.parseColor("#fd3636"));
			tv6.setTextColor(Color.parseColor("#333333"));
			tv5.setTextColor(Color.parseColor("#333333"));
			break;
		case R.id.rl3:// 展开折叠
			// Toggles the description between one line and up to 100 lines, swapping the arrow
			// drawable to match.
			if (Checked) {// 如果当前是选中状态
				tv4.setMaxLines(1);// 设置这个为折叠状态
				cb_editor.setButtonDrawable(R.drawable.more_bottom);
				Checked = false;
			} else if (!Checked) {// 如果当前不是选中状态
				tv4.setMaxLines(100);// 设置这个为展开状态
				cb_editor.setButtonDrawable(R.drawable.more_top);
				Checked = true;
			}
			break;
		case R.id.iv_video:// 点击进入店铺监控的列表
			// 先判断一下是否存在
			if (ezviz_user != null && ezviz_key != null) {
				// JSONObject.getString returns the text "null" for a JSON null, so a shop with no
				// video account comes through as the string "null" rather than as Java null.
				if (!ezviz_user.equals("null") && !ezviz_key.equals("null")) {
					Intent intent = new Intent(context,
							MyVideoList_Activity.class);
					intent.putExtra("shop_id", shop_id);
					intent.putExtra("ezviz_key", ezviz_key);
					startActivity(intent);
				} else {
					ToastTools.showShortToast(context, "该店铺还没有添加视频！");
				}
			}
			break;
		case R.id.iv_collection:// 收藏或者取消收藏的事件
			// A guest is sent to the login screen; when they return, onResume loads the favourite
			// state.
			if (UserInfo.User_name == null) {
				ToastTools.showShortToast(this, "亲！你还没有登录，请先登录");
				// start login interface
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {// 已经登录的状态下点击
				// A null action means the favourite state has not been received yet, so the tap is
				// ignored and no dialog is opened.
				if (action != null) {
					ProgressDialogTools.showProgressDialog(context);// 开启收藏操作
					CollectionQuerry();
				}
			}
			break;
		default:
			break;
		}

	}

	private void initview() {
		gridview = (CustomGridView) findViewById(R.id.gridview);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		ivimage = (ImageView) findViewById(R.id.ivimage);
		iv_collection = (ImageView) findViewById(R.id.iv_collection);// 控制点击后
																		// 关注或者取消关注
		cb_editor = (RadioButton) findViewById(R.id.cb_editor);
		tvname = (TextView) findViewById(R.id.tvname);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv4.setMaxLines(1);
		tvaddress = (TextView) findViewById(R.id.tvaddress);
		tv5 = (TextView) findViewById(R.id.tv5);
		tv6 = (TextView) findViewById(R.id.tv6);
		tv7 = (TextView) findViewById(R.id.tv7);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
		tv_toptitle.setText("店铺详情");

	}

	/**
	 * Fetches the shop header with act "shop_detail_get" and fills it in only when code is "1".
	 * getString throws on a missing key, and the catch block swallows the exception, so one absent
	 * field stops every assignment after it. The ezviz fields are set last, so for example a
	 * missing "note" leaves both of them null and disables the video button.
	 */
	private void initdata() {
		String url = "http://shop.example/apps/septum_goods_detail_get.php";
		sendData = new RequestParams();
		sendData.addQueryStringParameter("shop_id", shop_id);
		sendData.addQueryStringParameter("act", "shop_detail_get");
		httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtil.i("TAG", "---------店铺详情------------"
								+ responseInfo.result);
						String code = null;
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							code = jsonObject.getString("code");
							if (code.equals("1")) {
								JSONObject object = jsonObject
										.getJSONObject("info");
								imageLoader.displayImage(object.getString("shop_img"),
										ivimage, options);
								tvaddress
										.setText(object.getString("address"));
								tvname.setText(object.getString("shop_name"));
								tv2.setText("好评率:"
										+ object.getString("goodcom_rate"));
								tv4.setText(object.getString("note"));
								// 获取萤石云视频信息
								ezviz_user = object.getString("ezviz_user");
								ezviz_key = object.getString("ezviz_key");

							}
						} catch (Exception e) {
							LogUtil.i("TAG", "---------异常信息4------------" + e);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("TAG", "--------------错误信息------------" + msg);
					}
				});

	}

	/**
	 * 查询商品信息 全部商品 最新商品 热卖商品 n. shop_id 商家id, act =all_goods_get 全部商品 =new_goods_get
	 * 最新商品 =hot_goods_get 热卖商品 .
	 */
	private void querrygoods() {
		// Requests page `page` of the current act and, on success, clears the adapter so that only
		// this page is shown. For example, a tab click sets page to 0, this requests page 0, and
		// page becomes 1, so the next bottom drag asks for page 1.
		String url = "http://shop.example/apps/septum_goods_detail_get.php";
		sendData = new RequestParams();
		sendData.addQueryStringParameter("shop_id", shop_id);
		sendData.addQueryStringParameter("act", act);
		sendData.addQueryStringParameter("page", page + "");
		LogUtil.i("TAG", "--------shop_id-----------" + shop_id);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The dialog is closed before parsing, so it is dismissed even if the JSON
						// handling throws.
						ProgressDialogTools.closeProgressDialog();
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							if (jsonObject.getString("code").equals("1")) {
								// The server signals an empty result with info as JSON null, which
								// getString turns into "null"; in that case the grid is emptied
								// and a "no more data" toast is shown.
								if (!jsonObject.getString("info").equals("null")) {
									JSONArray jsonArray = jsonObject
											.getJSONArray("info");
									lists = Jsonparse.GetGoodlists(jsonArray.toString());
									// An empty parsed list leaves the grid and page unchanged.
									if (lists != null && lists.size() > 0) {
										adapter.ClearData();
										adapter.addGoods(lists);
										page += 1;
										adapter.notifyDataSetChanged();
									}
								} else {
									adapter.ClearData();
									adapter.notifyDataSetChanged();
									ToastTools.showShortToast(context, "没有更多数据啦");
								}

							}
						} catch (Exception e) {
							LogUtil.i("TAG", "---------异常信息3------------" + e);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogTools.closeProgressDialog();
						LogUtil.i("TAG", "--------------错误信息------------" + msg);
					}
				});
	}

	/**
	 * Loads the next goods page when a drag gesture ends with the scroll view at its bottom.
	 */
	private void addlistener() {
		// 滚到底部刷新数据功能
		scrollview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					index = index + 1;
					break;
				}
				if (event.getAction() == MotionEvent.ACTION_UP && index > 0) {// 滑动过后手指抬起
					index = 0;// 重置
					ScrollView scrollView = (ScrollView) v;
					View childAt = scrollView.getChildAt(0);// ScrollView 只有一个子view，所以是0
					// Worked check: with content height 2000, scrollY 1400 and a view height of
					// 600, 2000 <= 1400 + 600 holds, so the next page is loaded.
					int measuredHeight = childAt.getMeasuredHeight();// 获取内容的总高度
					// 内容高度不大于已滚过的高度加可见高度时，说明滚到底部了
					if (measuredHeight <= scrollView.getScrollY()
							+ scrollView.getHeight()) {// 说明滑到底部了
						// 这里要执行刷新的操作
						ProgressDialogTools.showProgressDialog(context);
						querryrefreshgoods();
					}

				}
				// Returning false leaves the event unconsumed, so the ScrollView still scrolls
				// normally.
				return false;
			}
		});
	}

	/**
	 * 刷新商品信息 全部商品 最新商品 热卖商品 n. shop_id 商家id, act =all_goods_get 全部商品 =new_goods_get
	 * 最新商品 =hot_goods_get 热卖商品 .
	 */
	private void querryrefreshgoods() {
		// Sends the same request as querrygoods but appends results instead of clearing them. When
		// info is "null" it only shows a toast and keeps the goods already shown. Because page is
		// not advanced in that case, each later drag to the bottom asks for the same page again.
		String url = "http://shop.example/apps/septum_goods_detail_get.php";
		sendData = new RequestParams();
		sendData.addQueryStringParameter("shop_id", shop_id);
		sendData.addQueryStringParameter("act", act);
		sendData.addQueryStringParameter("page", page + "");
		LogUtil.i("TAG", "--------shop_id-----------" + shop_id);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressDialogTools.closeProgressDialog();
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							if (jsonObject.getString("code").equals("1")) {
								if (!jsonObject.getString("info").equals("null")) {
									JSONArray jsonArray = jsonObject
											.getJSONArray("info");
									lists = Jsonparse.GetGoodlists(jsonArray.toString());
									if (lists != null && lists.size() > 0) {
										adapter.addGoods(lists);
										page += 1;
										adapter.notifyDataSetChanged();
									}
								} else {
									ToastTools.showShortToast(context, "没有更多数据啦");
								}

							}
						} catch (Exception e) {
							LogUtil.i("TAG", "---------异常信息------------" + e);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogTools.closeProgressDialog();
						LogUtil.i("TAG", "--------------错误信息------------" + msg);
					}
				});
	}

	// 关注或者取消关注数据
	private void CollectionQuerry() {
		// Sends the current action, either add or remove, for this shop. On code "1" it flips both
		// the icon and the action, so the next tap does the opposite.
		String url = "http://shop.example/apps/collect_shops_goods.php";
		sendData = new RequestParams();
		// The caller only checks that User_name is set; User_id is sent as it stands.
		sendData.addQueryStringParameter("user_id", UserInfo.User_id);
		sendData.addQueryStringParameter("act", action);
		sendData.addQueryStringParameter("shop_id", shop_id);// 这里是店铺id
		// 不是商品id要注意
		LogUtil.i("TAG", "--------action--------" + action);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtil.i("TAG", "---------收藏------------"
								+ responseInfo.result);
						ProgressDialogTools.closeProgressDialog();
						String code = null;
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							// The server's info text is shown as a toast before the code is
							// checked, so the user sees it for failures as well as successes.
							ToastTools.showShortToast(context,
									jsonObject.getString("info"));
							code = jsonObject.getString("code");
							if (code.equals("1")) {// 收藏或者取消收藏都会返回code=1
								if (action.equals("collect_shops_add")) {
									// 这是还没点击过换成取消收藏的背景图
									iv_collection.setImageResource(R.drawable.collect2);
									action = "collect_shops_remove";// 这里是根据点击收藏后的成功数据修改判断标志即下一次执行取消收藏功能
								} else if (action.equals("collect_shops_remove")) {
									iv_collection.setImageResource(R.drawable.phone);
									action = "collect_shops_add";// 这里是根据取消收藏后的成功数据修改判断标志即下一次执行收藏功能
								}

							}
						} catch (Exception e) {
							LogUtil.i("TAG", "---------异常信息2------------" + e);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("TAG", "--------------错误信息------------" + msg);
						ProgressDialogTools.closeProgressDialog();
					}
				});

	}

	// 判断是否存在关注数据
	private void OuerryCollect_judge() {
		// Reads whether the logged-in user has this shop as a favourite. Code "0" sets action to
		// add, code "1" sets it to remove, and any other code leaves action and the icon
		// unchanged.
		String url = "http://shop.example/apps/collect_judge.php";
		sendData = new RequestParams();
		sendData.addQueryStringParameter("user_id", UserInfo.User_id);
		sendData.addQueryStringParameter("act", "shop_collect");
		sendData.addQueryStringParameter("shop_id", shop_id);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtil.i("TAG", "---------判断------------"
								+ responseInfo.result);
						ProgressDialogTools.closeProgressDialog();
						String code = null;
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							code = jsonObject.getString("code");
							if (code.equals("0")) {// 表示没有被收藏过
								action = "collect_shops_add";
								iv_collection.setImageResource(R.drawable.phone);
							} else if (code.equals("1")) {// 表示有被收藏过
								action = "collect_shops_remove";
								iv_collection.setImageResource(R.drawable.collect2);
							}
						} catch (Exception e) {
							LogUtil.i("TAG", "---------异常信息1------------" + e);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("TAG", "--------------错误信息------------" + msg);
						ProgressDialogTools.closeProgressDialog();
					}
				});
	}
}
