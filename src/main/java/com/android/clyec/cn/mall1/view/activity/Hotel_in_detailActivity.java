/*
 * Shows a hotel passed in as a serialized "hotel" extra, fetches its room types from the server
 * and lists them with label and price. onCreate builds the image options, binds the views, opens a
 * progress dialog and calls querrydata. The adapter is only attached after the response fills
 * lists. Tapping a row's enter view sends a logged-out user to LoginActivity; otherwise it opens
 * Hotel_SubmitOrder_Activity with the room id, goods id and label. doClick also toggles the
 * description text between collapsed and expanded.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.custom_view.CustomListView;
import com.android.clyec.cn.mall1.entity.Hotel;
import com.android.clyec.cn.mall1.entity.Room;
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

public class Hotel_in_detailActivity extends Activity {

	private TextView tv_toptitle = null;
	private TextView tv1, tv2, tv4, tvjuli ,tvname;
	private CustomListView listview;
	private Hotel hotel;
	private ImageView ivimage;
	private RadioButton cb_editor;
	private Context context;
	private List<Room> lists;
	// 请求框架
	private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
	private RequestParams sendData = new RequestParams();
	// 异步获取网络数据
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	// 是否选中状态码
	private boolean Checked = false;
	private String url = "http://store.mall.example/apps/hotel_attr_get.php";
	/**
	 * This value is taken from the server response, not from the Hotel extra, and is what the
	 * order screen receives.
	 */
	private String goods_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_in_detail);
		context = this;
		// querrydata calls hotel.getGoods_id(), so this activity needs the "hotel" extra to be
		// present.
		hotel = (Hotel) getIntent().getSerializableExtra("hotel");
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default3)
				.showImageForEmptyUri(R.drawable.default3)
				.showImageOnFail(R.drawable.default3).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		initview();
		// Both request callbacks in querrydata close this dialog.
		ProgressDialogTools.showProgressDialog(context);
		querrydata();
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.rl3:
			// Each tap flips between one line with the "more_bottom" arrow and up to 100 lines
			// with the "more_top" arrow.
			if(Checked){
				tv4.setMaxLines(1);
				cb_editor.setButtonDrawable(R.drawable.more_bottom);
				Checked = false;
			}else if(!Checked){
				tv4.setMaxLines(100);
				cb_editor.setButtonDrawable(R.drawable.more_top);
				Checked = true;
			}
			break;
		case R.id.iv_topback:
			finish();
			break;
		}
	}

	private void initview() {
		listview=(CustomListView)findViewById(R.id.listview);
		ivimage = (ImageView) findViewById(R.id.ivimage);
		cb_editor = (RadioButton) findViewById(R.id.cb_editor);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv4.setMaxLines(1);
		tvjuli = (TextView) findViewById(R.id.tvjuli);
		tvname = (TextView) findViewById(R.id.tvname);
		tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
		tv_toptitle.setText("酒店详情");
	}

	/**
	 * @Description: 查询酒店的房型列表
	 */
	private void querrydata() {
		sendData.addQueryStringParameter("act", "get_goods_info");
		sendData.addQueryStringParameter("goods_id", hotel.getGoods_id());
		LogUtil.i("TAG", "-------------goods_id-------------"
				+ hotel.getGoods_id());
		httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ProgressDialogTools.closeProgressDialog();
						LogUtil.i("TAG", "-------------取得的数据111-------------"
								+ arg0.result);
						try {
							// lists is rebuilt on each response, so the adapter only shows this
							// result.
							lists = new ArrayList<Room>();
							// The response must be a JSON array whose first element holds
							// "goods_id" and a "type" array. Each type entry becomes a Room with
							// price, id and label. An empty array or a missing key throws into the
							// catch below, which only logs, and no list is shown.
							JSONArray jsonArray = new JSONArray(arg0.result);
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							goods_id = jsonObject.getString("goods_id");
							JSONArray jsonArray2 = jsonObject.getJSONArray("type");
							for (int i = 0; i < jsonArray2.length(); i++) {
								JSONObject json = jsonArray2.getJSONObject(i);
								Room room = new Room();
								room.setFormat_price(json.getString("price"));
								room.setId(json.getString("id"));
								room.setLabel(json.getString("label"));
								
								lists.add(room);
							}
							// The adapter is attached only after lists is filled, because getCount
							// reads lists.size().
							Myadapter myadapter = new Myadapter();
							listview.setAdapter(myadapter);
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

	public class Myadapter extends BaseAdapter {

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
			// The row position serves as the id, since Room ids are strings.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row view is inflated and its holder built only when no recycled view is offered.
			// Otherwise the holder stored in the tag is reused.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.room_item, null);
				holder = new ViewHolder();
				holder.bank_name = (TextView) convertView
						.findViewById(R.id.bank_name);
				holder.tv_enter = (TextView) convertView
						.findViewById(R.id.tv_enter);
				holder.tvweihao = (TextView) convertView
						.findViewById(R.id.tvweihao);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// room is final so the listener below captures this row's Room. The listener is set on
			// every bind, so a recycled row always opens its current room.
			final Room room = lists.get(position);
			// 显示房型名称和价格
			holder.bank_name.setText(room.getLabel());
			holder.tvweihao.setText(room.getFormat_price());
			
			holder.tv_enter.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A null User_name is treated as not logged in.
					if(UserInfo.User_name==null){
						ToastTools.showShortToast(context,"你还没有登录，请登录！");
						Intent intent = new Intent(context,
								LoginActivity.class);
						startActivity(intent);
						
					}else{
						Intent intent = new Intent(context,
								Hotel_SubmitOrder_Activity.class);
						// These extra keys match the ones Hotel_SubmitOrder_Activity.onCreate
						// reads.
						intent.putExtra("rec_id", room.getId());
						intent.putExtra("goods_id", goods_id);
						intent.putExtra("goods_name", room.getLabel());
						startActivity(intent);
					}
					
				}
			});
			return convertView;
		}
	}

	// listview缓存
	class ViewHolder {
		// 里面有几个控件定义几个
		TextView bank_name, tvweihao, tv_enter;
	}
}
