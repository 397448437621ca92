/*
 * Shows the signed-in user's shipping addresses, fetched from the shop server each time the screen
 * resumes, and lets the user mark one as default, edit it or delete it. InitData parses the
 * response into lists and binds a fresh Myadapter, whose rows attach per-address click listeners.
 * The default and delete actions post to the same endpoint with a different "act" value. On a
 * response code of "1" they clear the default-address preferences, edit lists in place and refresh
 * the adapter. The fields httpUtils, sendData, lists and adapter are shared by the list load and
 * by every row request.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Constants;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.entity.ShopAddress;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Shippingaddress_Activity extends Activity {
	/**
	 * One client instance sends the list load and every default and delete request.
	 */
	private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
	private ListView listview;
	private Context context;
	/**
	 * Replaced as a whole by each successful load and edited in place by the row callbacks; it
	 * stays null until the first load succeeds.
	 */
	private List<ShopAddress> lists;
	/**
	 * Rebuilt before every request, so parameters from an earlier action never carry over.
	 */
	private RequestParams sendData=new RequestParams();
	/**
	 * Recreated on each successful load and notified after each row change.
	 */
	private Myadapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shippingaddress);
		this.context=this;
		InitView();
		Addlistener();
	}
	@Override
	protected void onResume() {
		// Loading here rather than in onCreate refetches the list after returning from the
		// add/edit screen, so added or edited addresses appear.
		InitData();
		super.onResume();
	}
	private void InitData() {
		String url="http://shop.example/apps/address_info.php";
		sendData=new RequestParams();
		sendData.addQueryStringParameter("act", "get_address");
		sendData.addQueryStringParameter("user_id", UserInfo.User_id);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {


			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtil.i("TAG", "-----------responseInfo-------------"+responseInfo.result);
				lists = Jsonparse.GetAdresslists(responseInfo.result);
				// An empty result still gets an adapter below, so the list shows no rows instead
				// of keeping stale ones.
				if(lists.size()==0){
					ToastTools.showShortToast(context, "你还没有添加地址！请添加");
				}
				adapter = new Myadapter();
				listview.setAdapter(adapter);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.i("TAG", "错误信息--------------------------" + msg);
			}
		});
	}
	private void InitView() {
		listview = (ListView) findViewById(R.id.listview1);

	}


	/**
	 * Dispatches by view id: the back button closes the screen, and the add button opens the
	 * address editor with Flag "Add", as opposed to "Editor" from a row.
	 */
	public void doClick(View v){
		switch (v.getId()) {
			case R.id.iv_topback:
				finish();
				break;
			case R.id.ivadd:
				Intent intent1=new Intent(this, Add_address_Activity.class);
				intent1.putExtra("Flag","Add");
				startActivity(intent1);
			default:
				break;
		}
	}

	private void Addlistener() {

	}

	/**
	 * Reads the activity's lists field directly, so it is only set on the list after lists has
	 * been assigned.
	 */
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
			return position;
		}

		/**
		 * setBounds is required because setCompoundDrawables, unlike the intrinsic-bounds variant,
		 * does not draw a drawable that has no bounds.
		 */
		private void chanegeDrawable(int resourceID,TextView textView){
			Drawable drawable = getResources().getDrawable(resourceID);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			textView.setCompoundDrawables(drawable, null, null, null);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder viewholder;
			// Inflates and caches the six child views only for a new row; recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				convertView = View.inflate(Shippingaddress_Activity.this,
						R.layout.shop_address_frame_list_item, null);
				viewholder = new ViewHolder();
				viewholder.name = (TextView) convertView.findViewById(R.id.shop_address_item_name);
				viewholder.phone = (TextView) convertView.findViewById(R.id.shop_address_item_phone);
				viewholder.address = (TextView) convertView.findViewById(R.id.shop_address_item_city);
				viewholder.moren_address = (TextView) convertView.findViewById(R.id.moren_address);
				viewholder.editor = (TextView) convertView.findViewById(R.id.shop_address_item_bianji);
				viewholder.delete = (TextView) convertView.findViewById(R.id.shop_address_item_delete);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			// Sa and position are captured by the listeners below, so callbacks act on the row as
			// it was bound.
			final ShopAddress Sa= lists.get(position);
			viewholder.name.setText(Sa.getConsignee());
			viewholder.phone.setText(Sa.getMobile());
			viewholder.address.setText(Sa.getProvince()+Sa.getCity()+Sa.getDistrict()+Sa.getAddress());
			// The default label needs both conditions: an address flagged "true" that sits at
			// position 2 still gets the set-default text and checkbox10.
			if(position==0 && Sa.getIsDefault().equals("true")){
				viewholder.moren_address.setText("默认地址");
				chanegeDrawable(R.drawable.checkbox9, viewholder.moren_address);
			}
			else{
				viewholder.moren_address.setText("设为默认");
				chanegeDrawable(R.drawable.checkbox10, viewholder.moren_address);
			}
			viewholder.moren_address.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A request goes out only when the flag is exactly "False"; tapping a row
					// flagged "true" does nothing.
					if(Sa.getIsDefault().equals("False")){
						ProgressDialogTools.showProgressDialog(context);
						setDefault();
					}
				}
				private void setDefault() {
					String url="http://shop.example/apps/address_info.php";
					sendData=new RequestParams();
					sendData.addQueryStringParameter("act", "set_default_address");
					sendData.addQueryStringParameter("user_id", UserInfo.User_id);
					sendData.addQueryStringParameter("address_id", Sa.getAddress_id());
					httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// The dialog is closed before parsing, so it disappears even when the
							// response is not valid JSON.
							ProgressDialogTools.closeProgressDialog();
							try {
								JSONObject jsonObject=new JSONObject(responseInfo.result);
								String info = jsonObject.getString("info");
								String code = jsonObject.getString("code");
								ToastTools.showShortToast(Shippingaddress_Activity.this, info);
								// The server's info text is shown whatever the code is; only code
								// "1" changes local state.
								if(code.equals("1")){
									getSharedPreferences(Constants.DEFAULT_ADDRESS, MODE_PRIVATE).edit().clear().commit();
									// move the new default address to the top of the list
									lists.remove(position);
									Sa.setIsDefault("true");
									lists.add(0,Sa);
									adapter.notifyDataSetChanged();
								}

							} catch (JSONException e) {
								LogUtil.i("TAG", "-------------异常信息-------------"+e);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							LogUtil.i("TAG", "错误信息--------------------------" + msg);
							ProgressDialogTools.closeProgressDialog();
						}
					});

				}});
			// Passing the address object as an extra requires ShopAddress to be Serializable or
			// Parcelable.
			viewholder.editor.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent1=new Intent(context, Add_address_Activity.class);
					intent1.putExtra("Flag","Editor");
					intent1.putExtra("shopaddress",Sa);
					startActivity(intent1);
				}
			});
			viewholder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The progress dialog opens before the request and is closed in both
					// callbacks.
					ProgressDialogTools.showProgressDialog(context);
					setDelete();
				}

				private void setDelete() {
					String url="http://shop.example/apps/address_info.php";
					sendData=new RequestParams();
					sendData.addQueryStringParameter("act", "del_address");
					sendData.addQueryStringParameter("user_id", UserInfo.User_id);
					sendData.addQueryStringParameter("address_id", Sa.getAddress_id());
					httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							ProgressDialogTools.closeProgressDialog();
							LogUtil.i("TAG", "-------------responseInfo-------------" +responseInfo.result);
							try {
								JSONObject jsonObject=new JSONObject(responseInfo.result);
								String info = jsonObject.getString("info");
								String code = jsonObject.getString("code");
								ToastTools.showShortToast(Shippingaddress_Activity.this, info);
								if(code.equals("1")){
									getSharedPreferences(Constants.DEFAULT_ADDRESS, MODE_PRIVATE).edit().clear().commit();
									// Removes by the index captured when the row was bound, then
									// redraws the list from lists.
									lists.remove(position);
									adapter.notifyDataSetChanged();
								}

							} catch (JSONException e) {
								LogUtil.i("TAG", "-------------异常信息-------------"+e);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							LogUtil.i("TAG", "错误信息--------------------------" + msg);
							ProgressDialogTools.closeProgressDialog();
						}
					});
				}
			});
			return convertView;
		}
	}
	/**
	 * Holds one row's text views so getView can skip findViewById on recycled rows.
	 */
	class ViewHolder {
		TextView name,phone,address,moren_address,editor,delete;
	}
}
