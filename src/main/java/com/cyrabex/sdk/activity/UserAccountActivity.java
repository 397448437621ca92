/*
 * Shows the customer's coupons in a pull-to-refresh list, lets the user pick one and returns that
 * choice to the screen that launched it. onCreate reads a cache key, a preselected position and a
 * total amount from the launching intent. It then loads the cached customer info for that key and
 * binds the list to CouponAdapter. Pulling down asks QTPayCommon for fresh point, coupon and
 * balance data, caches it under a new timestamp key and replaces dataList. Row taps toggle
 * mPosition and redraw the list, and the back button returns the position and newest key as result
 * extras.
 */
package com.cyrabex.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrabex.sdk.R;
import com.cyrabex.sdk.base.ConstValue;
import com.cyrabex.sdk.common.QTCallBack;
import com.cyrabex.sdk.common.QTConst;
import com.cyrabex.sdk.common.QTPayCommon;
import com.cyrabex.sdk.entity.Coupon;
import com.cyrabex.sdk.entity.CustomerInfo;
import com.cyrabex.sdk.utils.CacheData;
import com.cyrabex.sdk.utils.T;
import com.cyrabex.sdk.utils.Utils;

import java.util.List;
import java.util.Map;

@SuppressLint("ShowToast")
public class UserAccountActivity extends Activity {

	private LayoutInflater inflater;
	/**
	 * Reads dataList straight from the activity, so replacing that field and calling
	 * notifyDataSetChanged is enough to show new coupons.
	 */
	private CouponAdapter mCouponAdapter;
	/**
	 * Order total taken from the intent; a negative value (the default -1 when the extra is
	 * absent) stops setup in onCreate.
	 */
	private int totalAmt;
	private Context mContext;
	private QTPayCommon mqt;
	private List<Coupon> dataList;
	private PullToRefreshListView mPullRefreshListView;
	private int mPosition = -1; //记录当前选中红包
	/**
	 * Cache key of the customer info from the latest successful refresh; it stays null until a
	 * refresh succeeds.
	 */
	private String mkey;
	/**
	 * Set by viewSelected whenever a selected row is drawn and never cleared here, so it stays
	 * true for the rest of the activity.
	 */
	private boolean isSelect = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is kept for the resource lookups made while building and styling
		// views.
		mContext = getApplication();
        mCouponAdapter = new CouponAdapter();
        setContentView(R.id(mContext, ConstValue.LAYOUT, "qt_activity_user_account"));
        String key = getIntent().getStringExtra("key");
        // The preselected position is in list-view coordinates, which count the refresh header,
        // not in dataList indexes.
        mPosition = getIntent().getIntExtra("pos", -1);
        totalAmt = getIntent().getIntExtra("total_amt", -1);
        T.i("当前选中的position为：" + mPosition);
        
		// On a missing key or negative total the layout is shown but the back listener, adapter
		// and refresh handler are never attached.
		if (TextUtils.isEmpty(key) || totalAmt < 0) {
			return;
		}
		
		inflater = LayoutInflater.from(this);
		
		findViewById(R.id(mContext, ConstValue.ID, "back_qt")).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

                Intent intent = new Intent();
                // The extras are only added once some row has been drawn as selected; otherwise
                // the caller gets an empty intent.
                if (isSelect) {
                    intent.putExtra("position", mPosition);
                    intent.putExtra("key", mkey);
                }
                // Result code 0 equals Activity.RESULT_CANCELED, so the caller must read the
                // selection from the extras rather than from the code.
                setResult(0, intent);
				UserAccountActivity.this.finish();
			}
		});
		CustomerInfo customerInfo = (CustomerInfo) CacheData.getInstance().getData(key, true);
		dataList = customerInfo.getCoupons();
		
		mqt = QTPayCommon.getInstance(this);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id(mContext, ConstValue.ID, "pull_refresh_list_qt"));
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				
				int queryInfo[] = {QTConst.CustomerInfo_Point, QTConst.CustomerInfo_Coupon, QTConst.CustomerInfo_Balance};
				// The total is sent as its decimal string, for example 1250 becomes "1250".
				mqt.getCustomerInfo(totalAmt + "", queryInfo, new QTCallBack() {
					
					@Override
					public void onSuccess(Map<String, Object> dataMap) {
						if (dataMap.containsKey("customer_info")) {
							CustomerInfo customerInfo = (CustomerInfo) dataMap.get("customer_info");
							// A fresh millisecond timestamp key keeps the new data from
							// overwriting the entry stored under the original key.
							mkey = "" + System.currentTimeMillis();
							CacheData.getInstance().setData(mkey, customerInfo);
							dataList = customerInfo.getCoupons();
							mCouponAdapter.notifyDataSetChanged();
						}
						// Runs whether or not customer_info is present, so the refresh header
						// always closes after a reply.
						mPullRefreshListView.onRefreshComplete();
					}
					
					@Override
					public void onError(Map<String, String> errorInfo) {
						Toast.makeText(UserAccountActivity.this, "获取数据失败！", Toast.LENGTH_SHORT);
						// Closing the header here too keeps a failed request from leaving the list
						// stuck in its refreshing state.
						mPullRefreshListView.onRefreshComplete();
					}
				});
			}
		});
		
		ListView actualListVeiw = mPullRefreshListView.getRefreshableView();
		actualListVeiw.setAdapter(mCouponAdapter);
		actualListVeiw.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				T.i("当前点击的position = " + position);
				// The position includes the header offset, so tapping the first coupon gives 1.
				// Tapping the same row again sets the value back to -1, which clears the
				// selection.
				if (mPosition == position) {
					mPosition = -1;
				}else {
					mPosition = position;
				}
				// A full redraw is needed because the previously selected row must also be
				// restyled.
				mCouponAdapter.notifyDataSetChanged();
			}
		});
	}
	
	private class CouponAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			T.w("==>getView:position" + position);
			ViewHolder holder = null;
			// Recycled rows reuse the cached ViewHolder, which is why both branches below restyle
			// every field instead of assuming a fresh layout.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.id(mContext, ConstValue.LAYOUT, "qt_item_coupon_list"), null);
				holder.tvAmt = (TextView) convertView.findViewById(R.id(mContext, ConstValue.ID, "tv_amt_qt"));
				holder.tvCondition = (TextView) convertView.findViewById(R.id(mContext, ConstValue.ID, "tv_condition_qt"));
				holder.llAll = (LinearLayout) convertView.findViewById(R.id(mContext, ConstValue.ID, "ll_all"));
				holder.tvDate = (TextView) convertView.findViewById(R.id(mContext, ConstValue.ID, "tv_date_qt"));
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			setAmtFomat(position, holder);
			holder.tvCondition.setText(dataList.get(position).getTitle());
			holder.tvDate.setText(dataList.get(position).getExpire_time());
			
			// 列表带有下拉刷新头部，点击位置比数据下标大1
			if (mPosition == position + 1) {
			    T.i(position + "当前选中");
			    viewSelected(convertView, holder);
			} else {
				viewNoSelected(convertView, holder);
			}
			return convertView;
		}
	    
	    /**
	     * 设置金额字符串格式
	     * @param position
	     */
	    private void setAmtFomat(final int position,ViewHolder holder) {
	    	// The amount is in cents. For example, 1250 gives "12.50"; "12" is drawn at 43dp
	    	// bold and ".50" at 22dp normal.
	    	String cash = Utils.num2String(dataList.get(position).getAmt());
	    	final int start = 0;         //金额整数部分起始下标
	    	// end splits the integer and fractional spans, so the spans rely on cash containing a
	    	// '.'.
	    	final int end = cash.indexOf('.'); //金额小数点的位置
	    	final Spannable word = new SpannableString(cash);
	    	
	    	word.setSpan(new AbsoluteSizeSpan(43, true), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    	word.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    	word.setSpan(new AbsoluteSizeSpan(22, true), end , cash.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	    	word.setSpan(new StyleSpan(Typeface.NORMAL), end , cash.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	    	holder.tvAmt.setText(word);
	    }
	    
	    /**
	     *没有被选中
	     */
	    private void viewNoSelected(View v, ViewHolder holder) {
	    	holder.llAll.setBackgroundResource(R.id(mContext, ConstValue.DRAWABLE, "qt_coupon1_bg"));
	    	holder.tvAmt.setTextColor(getResources().getColor(R.id(mContext, ConstValue.COLOR, "qtTextWhite")));
	    	holder.tvCondition.setTextColor(getResources().getColor(R.id(mContext, ConstValue.COLOR, "qtTextWhite")));
	    	holder.tvDate.setTextColor(getResources().getColor(R.id(mContext, ConstValue.COLOR, "qtTextWhite")));
	    	((TextView) v.findViewById(R.id(mContext, ConstValue.ID, "tv_text1_qt"))).setTextColor(getResources().getColor(R.id(mContext, ConstValue.COLOR, "qtTextWhite")));
	    	((TextView) v.findViewById(R.id(mContext, ConstValue.ID, "tv_rmb_qt"))).setTextColor(getResources().getColor(R.id(mContext, ConstValue.COLOR, "qtTextWhite")));
	    	// The tick image is hidden rather than removed, so row height does not change between
	    	// states.
	    	v.findViewById(R.id(mContext, ConstValue.ID, "iv_tiick_qt")).setVisibility(View.INVISIBLE);
	    }
	    
	    /**
	     * 被选中的设置
	     */
	    private void viewSelected(View v, ViewHolder holder) {
	    	// Marking the flag here ties the back button's result extras to a row having actually
	    	// been drawn as selected.
	    	isSelect = true;
	    	holder.llAll.setBackgroundResource(R.id(mContext, ConstValue.DRAWABLE, "qt_coupon2_bg"));
	    	holder.tvAmt.setTextColor(getResources().getColor(R.id(mContext, ConstValue.COLOR, "qtTextPink")));
	    	holder.tvCondition.setTextColor(getResources().getColor(R.id(mContext, ConstValue.COLOR, "qtTextPink")));
	    	holder.tvDate.setTextColor(getResources().getColor(R.id(mContext, ConstValue.COLOR, "qtTextPink")));
	    	((TextView) v.findViewById(R.id(mContext, ConstValue.ID, "tv_text1_qt"))).setTextColor(getResources().getColor(R.id(mContext, ConstValue.COLOR, "qtTextPink")));
	    	((TextView) v.findViewById(R.id(mContext, ConstValue.ID, "tv_rmb_qt"))).setTextColor(getResources().getColor(R.id(mContext, ConstValue.COLOR, "qtTextPink")));
	    	v.findViewById(R.id(mContext, ConstValue.ID, "iv_tiick_qt")).setVisibility(View.VISIBLE);
	    }
	    
		private class ViewHolder {
			TextView tvAmt;
			TextView tvCondition;
			LinearLayout llAll;
			TextView tvDate;
		}
	}
}
