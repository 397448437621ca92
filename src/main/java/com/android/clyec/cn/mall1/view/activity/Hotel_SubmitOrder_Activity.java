/*
 * Collects a check-in date, a number of days, a room count and contact details for a hotel room
 * chosen on the previous screen, then posts them as an order. onCreate reads rec_id, goods_id and
 * goods_name from the launching intent, then initview binds the views and shows the room label.
 * doClick routes taps by view id. The date dialog writes its formatted date into tv_date, which
 * doClick checks before submitting. numberAddOrSub keeps sum and sum2 in step with their counter
 * views, and Submitorder sends everything and shows the server's info text as a toast.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class Hotel_SubmitOrder_Activity extends Activity {
	private TextView tv_toptitle = null;
	private TextView tv_date, number;
	private TextView number2;

	private TextView tv_checked;
	private EditText etname, etphone = null;
	private Context context;
	/**
	 * sum is sent as "days" and sum2 as "number". Both start at 1 and are mirrored in the number
	 * and number2 text views.
	 */
	private int sum = 1;
	private int sum2 = 1;
	private String rec_id,goods_id,goods_name;
	// 请求框架
	private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
	/**
	 * This is a single field, so each Submitorder call adds its parameters to the same
	 * RequestParams object.
	 */
	private RequestParams sendData = new RequestParams();
	private String url = "http://store.mall.example/apps/hotel_attr_get.php";
	private Button bt_sure = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hotel__submit_order);
		context = this;
		// Keeps the soft keyboard closed when the screen opens, even though it has two text
		// fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Intent intent = getIntent();
	    rec_id=intent.getStringExtra("rec_id");
	    goods_id=intent.getStringExtra("goods_id");
	    goods_name=intent.getStringExtra("goods_name");
		// The extras are read before initview because initview uses goods_name for tv_checked.
		initview();
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.rl3://入住日期
			showDatePickerDialog();
			break;
		case R.id.bt_sure://提交订单
			String date=tv_date.getText().toString();
			String name=etname.getText().toString();
			String phone=etphone.getText().toString();
			// tv_date still holds this prompt until the date dialog's confirm button replaces it,
			// so any other text counts as a chosen date.
			if(date.equals("请选择入住日期")){
				ToastTools.showShortToast(context, "请选择入住日期");
				break;
			}
			// TextUtils.isEmpty only tests for length zero, so a name or phone made of spaces
			// passes these checks.
			if(TextUtils.isEmpty(etname.getText())) {
				ToastTools.showShortToast(context, "请输入联系人姓名");
				break;
			}
			if(TextUtils.isEmpty(etphone.getText())) {
				ToastTools.showShortToast(context, "请输入联系人电话号码");
				break;
			}
			// The dialog is closed by Submitorder's callbacks, in both onSuccess and onFailure.
			ProgressDialogTools.showProgressDialog(context);
			Submitorder(date,name,phone);
			break;
		case R.id.iv_topback:
			finish();
			break;
			
		case R.id.sub:// 减
			// The value is parsed from the view, and the num > 1 guard keeps the count at 1 or
			// more. For example, tapping sub at 1 does nothing, and tapping it at 3 gives 2.
			int num = Integer.parseInt(number.getText().toString());
			if (num > 1) {
				numberAddOrSub(false, 1);
			}
			break;
		case R.id.add:// 加
			numberAddOrSub(true, 1);
			break;
		
		case R.id.sub2:// 减
			int num2 = Integer.parseInt(number2.getText().toString());
			if (num2 > 1) {
				numberAddOrSub(false,2);
			}
			break;
		case R.id.add2:// 加
			numberAddOrSub(true,2);
			break;	
		}
	}

	private void initview() {
		tv_date = (TextView) findViewById(R.id.tv_date);
		number = (TextView) findViewById(R.id.number);
		number2 = (TextView) findViewById(R.id.number2);
		tv_checked = (TextView) findViewById(R.id.tv_checked);
		if(goods_name!=null){
			tv_checked.setText(goods_name);
		}
		 etname=(EditText)findViewById(R.id.etname);
		 etphone=(EditText)findViewById(R.id.etphone);
		tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
		tv_toptitle.setText("订单确认");
		bt_sure=(Button)findViewById(R.id.bt_sure);
		bt_sure.setText("提交订单");

	}

	// 入住日期
	@SuppressLint("SimpleDateFormat")
	private void showDatePickerDialog() {
		// The dialog is shown before its window is used, so setContentView below replaces the
		// content of an already created window with the custom picker layout.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面,datepicker_layout.xml文件中定义view内容
		window.setContentView(R.layout.datepicker_layout);
		// 日期选择器,选中的日期记录到calendar
		DatePicker dp = (DatePicker) window.findViewById(R.id.dpPicker);
		// calendar starts at the current date and only changes through the picker listener, so
		// confirming without touching the picker submits today.
		final Calendar calendar = Calendar.getInstance();
		final SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		dp.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH),
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// DatePicker months are zero-based like Calendar's, so monthOfYear is
						// passed straight through without adjustment.
						calendar.set(year, monthOfYear, dayOfMonth);
					}
				});

		// 为确认按钮添加事件,显示选中的日期
		View ok = window.findViewById(R.id.YES);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the confirm button writes to tv_date. Cancel leaves the prompt, or an
				// earlier chosen date, in place.
				tv_date.setText(format.format(calendar.getTime()));
				dlg.cancel();
			}
		});
		// 为取消按钮添加事件
		View cancel = window.findViewById(R.id.NO);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	//	数量增减
		private void numberAddOrSub(boolean isAdd, int i) {
			// i selects the counter: 1 for days (sum) and 2 for room count (sum2). Any other value
			// changes nothing. There is no lower bound here, because doClick checks for a value
			// above 1 before it asks for a decrement.
			if (isAdd && i == 1) {
				sum++;
				number.setText(sum + "");
			} else if (!isAdd && i == 1) {
				sum--;
				number.setText(sum + "");
			} else if (isAdd && i == 2) {
				sum2++;
				number2.setText(sum2 + "");
			} else if (!isAdd &&i == 2) {
				sum2--;
				number2.setText(sum2 + "");
			}
		}
		
		/**
		 * @Description: 提交订单 
		 */
		private void Submitorder(String date,String name,String phone) {
			// All fields go as query-string parameters on a POST. The days and number values are
			// the current sum and sum2, e.g. 3 days for 2 rooms sends "3" and "2", and
			// is_cart_order is always "1".
			sendData.addQueryStringParameter("user_id", UserInfo.User_id);
			sendData.addQueryStringParameter("user_name", UserInfo.User_name);
			sendData.addQueryStringParameter("act", "create_hotel_order");
			sendData.addQueryStringParameter("goods_id",goods_id);
			sendData.addQueryStringParameter("rec_id",rec_id);
			sendData.addQueryStringParameter("ruzhuriqi",date);
			sendData.addQueryStringParameter("days",sum+"");
			sendData.addQueryStringParameter("number",sum2+"");
			sendData.addQueryStringParameter("consignee",name);
			sendData.addQueryStringParameter("mobile",phone);
			 sendData.addQueryStringParameter("is_cart_order","1");
			httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							LogUtil.i("TAG", "-----------提交-------------"
									+ arg0.result);
							// The progress dialog is closed before parsing, so it also closes when
							// the response is not valid JSON.
							ProgressDialogTools.closeProgressDialog();
							try {
								JSONObject jsonObject = new JSONObject(arg0.result);
								// getString throws if "code" or "info" is missing. The catch below
								// only logs this, so the user then sees no toast.
								String code = jsonObject.getString("code");
								String info = jsonObject.getString("info");
								
								ToastTools.showShortToast(context, info);
								if(code.equals("1")){
								}
							} catch (JSONException e) {
								LogUtil.i("TAG", "异常--------------------------" + e);
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							// On a network failure the message is only logged. The user just sees
							// the dialog close.
							LogUtil.i("TAG", "错误信息--------------------------" + msg);
							ProgressDialogTools.closeProgressDialog();
						}
					});
		}
	
}
