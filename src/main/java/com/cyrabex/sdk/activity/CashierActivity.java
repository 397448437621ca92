/*
 * Runs a checkout screen that reads a serialized QTHolder from the "qt" extra and, by its
 * serviceType, shows either an order summary to pay (PAY) or an amount to top up (RECHARGE).
 * onCreate checks the holder, builds the views and lists payment methods from ConfigParams. It
 * then asks QTPayCommon for the customer's balance, points and coupons, while a shared loading
 * dialog stays up until every pending request ends. Coupon choice, returned from
 * UserAccountActivity, and the balance switch both feed setNeedPayAmt, which derives currentPayAmt
 * and realBalance for createOrder or recharge to send. The isPaying flag blocks repeat submits and
 * back navigation, and onResume uses it to check the payment result and finish with a pay_result
 * extra.
 */
package com.cyrabex.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrabex.sdk.R;
import com.cyrabex.sdk.base.ConfigParams;
import com.cyrabex.sdk.base.ConstValue;
import com.cyrabex.sdk.common.AlipayQT;
import com.cyrabex.sdk.common.QTCallBack;
import com.cyrabex.sdk.common.QTConst;
import com.cyrabex.sdk.common.QTPayCommon;
import com.cyrabex.sdk.common.QTPaymentCallBack;
import com.cyrabex.sdk.common.WeChatQT;
import com.cyrabex.sdk.entity.Coupon;
import com.cyrabex.sdk.entity.CustomerInfo;
import com.cyrabex.sdk.entity.ExtraInfo;
import com.cyrabex.sdk.entity.Good;
import com.cyrabex.sdk.entity.Order;
import com.cyrabex.sdk.entity.QTHolder;
import com.cyrabex.sdk.utils.CacheData;
import com.cyrabex.sdk.utils.T;
import com.cyrabex.sdk.utils.Utils;
import com.cyrabex.sdk.widget.PaymentAdapter;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付收银台，启动时需要通过 "qt" 传入 {@link QTHolder} 下单信息
 */
@SuppressLint("ShowToast")
public class CashierActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "CashierActivity";
	/**
	 * Codes compared with mHolder.serviceType: 1 selects the top-up flow and 2 the order payment
	 * flow.
	 */
	private static final int RECHARGE = 1;
	private static final int PAY = 2;
	
	private ListView lvPayment;
	private TextView mBtnPay;
	
	private LinearLayout llAccount;	// 账户信息
	private LinearLayout llBalance;	// 账户余额开关
	private LinearLayout llCoupon;	// 己有优惠券
	private View diviverBalance;    // balance 和 coupon之间的分割线
	private View diviverCoupon;    // balance 和 coupon之间的分割线
	private TextView title_Account;
	
	private LinearLayout llOrderInfo;	// 订单信息
	private LinearLayout llPaymentContainer;
	private LinearLayout llGoodsContainer;
	private LinearLayout llGoodsNameContainer;
	private LinearLayout llGoodsCountContainer;
	private LinearLayout llGoodsAmountContainer;
	private LinearLayout llExtraContainer;
	private LinearLayout llExtraTitleContainer;
	private LinearLayout llExtraInfoContainer;
	private TextView tvTotalAmt; 
	private TextView tvHasCouponInfo;//己有几张优惠券
	private TextView tvBalance;
	private TextView tvPoint;// 积分
	private TextView tvCoupon;// 优惠券金额
	private TextView tvNeedPayAmt;// 需要支付的金额
	
	private LinearLayout llRechargeContainer;	// 充值信息
	private TextView tvRechargeRealAmt;			// 充值成功金额
	private TextView tvRechargeAwardAmt;		// 会送金额
	
	private Dialog dialog;				// 加载提示
	/**
	 * Combined with isLoadingMatchRult in isShowOnCreateLoadingDialog, so the one dialog stays up
	 * until both the customer-info and award requests have answered.
	 */
	private boolean isLoadingCustomerInfo;	// 加载状态，成功或失败则设为false
	private boolean isLoadingMatchRult;
	/**
	 * Defaults to the first listed method in showPaymentType and can be changed through
	 * setSelectPayment; it is sent as a string when paying and switched on again when the server
	 * replies.
	 */
	private int paymentType;			// 收银台选择的支付方式
	private QTHolder mHolder;			// 下单信息载体
	private WeChatQT wechatQt;
	private QTPayCommon mqt;
	private CustomerInfo mCustomerInfo;
	private boolean isUseBalance = false;
	private Context mContext;
	private boolean homePress;//记录home键是否按下
	/**
	 * Stays -1 until onCreate copies serviceType; the balance click handler and showCustomerInfo
	 * compare it with PAY, so the balance switch does nothing in top-up mode.
	 */
	private int mServerType = -1;
	private ImageView ivUseBalance;//账户抵用开关按钮
	/**
	 * Set to a timestamp string when customer info loads and used as the CacheData key for it;
	 * null blocks the coupon page and is restored to null when the customer has no coupons.
	 */
	private String key ;//打开优惠券页面的唯一标识
	/**
	 * -1 means no coupon chosen; passed to the coupon page and replaced by the "position" it
	 * returns.
	 */
	private int mCouponPos = -1;
	private String goodsInfo;
	private String orderGoodname;
	/**
	 * Order or top-up total in the integer units that Utils.num2String formats; copied from
	 * mHolder.totalAmt by both init view methods.
	 */
	private int mTotalAmt = 0;
	private float density ;
	private RelativeLayout myAccountLayout;//我的优惠券布局
	/**
	 * True when createOrder finds nothing left to pay, which makes doAlipay and doWeChatPay report
	 * success directly through doJump.
	 */
	private boolean isNoNeedPay;
	/**
	 * useBalance holds the customer's whole balance, while realBalance is the part of it actually
	 * deducted, as computed by setNeedPayAmt.
	 */
	private int useBalance;
	private int realBalance;
	private Coupon useCoupon;
	private boolean isPaying;
	/**
	 * Amount the external payment must still cover after coupon and balance; recomputed on every
	 * change by setNeedPayAmt.
	 */
	private int currentPayAmt;
	
	/**
	 * Builds the non-cancelable loading dialog, finds views by resource name, reads screen density
	 * and wires click listeners; it must run after setContentView and before initPaymentView or
	 * initRechargeView, which use these views and density.
	 */
	private void initView(){
		//等待对话框
		dialog = new Dialog(this,
				R.id(mContext, "style", "DialogStyleQt"));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.id(mContext, "layout", "qt_loading_dialog"));
		dialog.setCancelable(false);
		
		//页面控件初始化
		llPaymentContainer = (LinearLayout) findViewById(R.id(mContext, "id", "ll_payment_container_qt"));
		llGoodsContainer = (LinearLayout) findViewById(R.id(mContext, "id", "ll_goods_qt"));
		llGoodsNameContainer = (LinearLayout) findViewById(R.id(mContext, "id", "ll_goods_name_container_qt"));
		llGoodsCountContainer = (LinearLayout) findViewById(R.id(mContext, "id", "ll_goods_count_container_qt"));
		llGoodsAmountContainer = (LinearLayout) findViewById(R.id(mContext, "id", "ll_goods_amount_container_qt"));
		llExtraContainer = (LinearLayout) findViewById(R.id(mContext, "id", "ll_extra_container_qt"));
		llExtraTitleContainer = (LinearLayout) findViewById(R.id(mContext, "id", "ll_extra_title_container_qt"));
		llExtraInfoContainer = (LinearLayout) findViewById(R.id(mContext, "id", "ll_extra_info_container_qt"));
		llOrderInfo = (LinearLayout) findViewById(R.id(mContext, "id", "ll_order_info_qt"));
		tvTotalAmt = (TextView) findViewById(R.id(mContext, "id", "tv_total_amt_qt"));
		llRechargeContainer = (LinearLayout) findViewById(R.id(mContext, "id", "ll_recharge_container_qt")); 
		tvRechargeRealAmt = (TextView) findViewById(R.id(mContext, "id", "tv_recharge_real_amt_qt"));
		tvRechargeAwardAmt = (TextView) findViewById(R.id(mContext, "id", "tv_recharge_award_amt_qt"));
		lvPayment = (ListView) findViewById(R.id(mContext, "id", "ll_payment_type_qt"));
		
		llAccount = (LinearLayout) findViewById(R.id(mContext, "id", "ll_my_account_info"));
		llBalance = (LinearLayout) findViewById(R.id(mContext, "id", "ll_balance"));
		title_Account = (TextView) findViewById(R.id(mContext, "id", "title_account"));
		
		llCoupon = (LinearLayout) findViewById(R.id(mContext, "id", "ll_coupon_qt"));
		diviverBalance = findViewById(R.id(mContext, "id", "diviver_balance"));
		diviverCoupon = findViewById(R.id(mContext, "id", "diviver_coupon"));
		tvHasCouponInfo = (TextView) findViewById(R.id(mContext, "id", "tv_has_coupon_qt"));
		tvBalance = (TextView) findViewById(R.id(mContext, "id", "tv_balance_qt"));
		tvPoint = (TextView) findViewById(R.id(mContext, "id", "tv_coupon_point_qt"));
		tvCoupon = (TextView) findViewById(R.id(mContext, "id", "tv_coupon_amt_qt"));
		tvNeedPayAmt = (TextView) findViewById(R.id(mContext, "id", "tv_need_pay_amt_qt"));
		
		ivUseBalance = (ImageView) findViewById(R.id(mContext, "id", "iv_use_balance_qt"));
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// Used to turn 4 into pixel margins for generated rows, e.g. density 1.5 gives (int)6.0 =
		// 6 px.
		density  = dm.density;      // 屏幕密度（0.75 / 1.0 / 1.5）
        
        /* 我的优惠券布局 */
		myAccountLayout = (RelativeLayout) findViewById(R.id(mContext, "id", "ll_my_account_qt"));
		myAccountLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//打开优惠券页面
				if (key != null) {
					// Opens only after customer info has loaded with at least one coupon, since
					// only then is key non-null; the result comes back to onActivityResult under
					// request code 1.
					Intent intent = new Intent(CashierActivity.this, UserAccountActivity.class);
					intent.putExtra("key", key);
					intent.putExtra("total_amt", mTotalAmt);
					intent.putExtra("pos", mCouponPos);
					startActivityForResult(intent, 1);
				}
			}
		});
		//返回键
		findViewById(R.id(mContext, "id", "back_qt")).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// While a payment is in flight the back arrow only warns, keeping the activity
				// alive for the result check in onResume.
				if (isPaying) {
					Toast.makeText(CashierActivity.this, "请等待支付结果！", Toast.LENGTH_SHORT).show();
				} else {
					finish();
				}
			}
		});
		//账户余额
		findViewById(R.id(mContext, "id", "ll_balance_qt")).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The switch works only in payment mode with a positive balance; each flip
				// recomputes currentPayAmt and realBalance at once.
				if (useBalance > 0 && mServerType == PAY) {
					isUseBalance = !isUseBalance;
					ivUseBalance.setSelected(isUseBalance);
					if (isUseBalance) {
						ivUseBalance.setVisibility(View.VISIBLE);
					} else {
						ivUseBalance.setVisibility(View.INVISIBLE);
					}
					setNeedPayAmt();
				}
			}
		});
		
		mBtnPay = (TextView) findViewById(R.id(mContext, "id", "tv_pay_qt"));
		mBtnPay.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// payment() itself refuses a second submit while isPaying is set.
				payment();
			}
		});
	}
	
	/**
	 * Arranges the account rows in the order given by ConfigParams.oprationList, then adds one
	 * name, count and amount TextView per good into three side-by-side columns and builds the
	 * goodsInfo JSON that createOrder sends.
	 */
	private void initPaymentView(){
		llPaymentContainer.setVisibility(View.VISIBLE);
		llRechargeContainer.setVisibility(View.GONE);
		// 余额
		if (useBalance > 0) {
			ivUseBalance.setVisibility(View.VISIBLE);
			ivUseBalance.setSelected(isUseBalance);
		}
		// 显示订单信息和优惠券布局
		llOrderInfo.setVisibility(View.VISIBLE);
		llCoupon.setVisibility(View.VISIBLE);
		
		// 根据配置里面的选项，灵活显示 优惠券 / 余额布局 
		if (ConfigParams.oprationList != null && ConfigParams.oprationList.size() > 0) {
			
			// 按配置中的顺序把余额 / 优惠券布局添加到 账户信息 里面
			llAccount.removeAllViews();
			// After clearing llAccount, each "balance" or "coupon" entry re-adds its row at the
			// entry's index, so ["coupon","balance"] puts the coupon row first.
			for (int i = 0; i < ConfigParams.oprationList.size(); i++) {
				// 余额
				if (ConfigParams.oprationList.get(i).equals("balance")) {
					llAccount.addView(llBalance, i);
					Log.i(TAG, "添加balance布局 到 index ＝ " + i);
					
				}
				// 优惠券
				if (ConfigParams.oprationList.get(i).equals("coupon")) {
					llAccount.addView(llCoupon, i);
					Log.i(TAG, "添加coupon布局 到 index ＝ " + i);
				} 
			}
			
			// The divider choice applies only with two or more entries: a leading "balance" shows
			// the balance divider, anything else the coupon divider; with one entry both keep
			// their layout visibility.
			if (ConfigParams.oprationList.size() > 1) {
				// 第一项是余额, 显示 balance 布局上面的分割线
				if (ConfigParams.oprationList.get(0).equals("balance")) {
					diviverBalance.setVisibility(View.VISIBLE);
					diviverCoupon.setVisibility(View.GONE);
				} else { // 显示coupon布局上面的分割线
					diviverBalance.setVisibility(View.GONE);
					diviverCoupon.setVisibility(View.VISIBLE);
				}
			} 
			
		} else { // 账户信息为空
			T.d("账户信息为空 隐藏");
			llAccount.setVisibility(View.GONE);
			title_Account.setVisibility(View.GONE);
		}
		
		// 订单信息
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// This one LayoutParams object is shared by every generated TextView, so all goods and
		// extra rows get the same top and bottom margin.
		lp.setMargins(0, (int)(4 * density), 0, (int)(4 * density));
		mTotalAmt = mHolder.totalAmt;
		
		JSONArray json = new JSONArray();
		// 商品信息
		if (mHolder.goods != null && mHolder.goods.size() > 0) {
			// Only the first good's name becomes goods_name in createOrder; a two-item order sends
			// just the first item's name there.
			orderGoodname = mHolder.goods.get(0).good_name;
			llGoodsContainer.setVisibility(View.VISIBLE);
			for (Good good : mHolder.goods) {
				TextView goodName = new TextView(this);
				goodName.setTextAppearance(this, R.id(mContext, "style", "QTOrderText"));
				goodName.setText(good.good_name);
				goodName.setLayoutParams(lp);
				llGoodsNameContainer.addView(goodName);
				
				TextView goodCount = new TextView(this);
				goodCount.setTextAppearance(this, R.id(mContext, "style", "QTOrderText"));
				goodCount.setText(getString(R.id(mContext, "string", "qt_goods_count"), good.good_count));
				goodCount.setLayoutParams(lp);
				llGoodsCountContainer.addView(goodCount);
				
				TextView goodAmount = new TextView(this);
				goodAmount.setTextAppearance(this, R.id(mContext, "style", "QTOrderText"));
				// Shows the line total good_amount * good_count, e.g. amount 250 with count 3
				// shows num2String(750), while the JSON "amount" keeps the unit value 250.
				goodAmount.setText(getString(R.id(mContext, "string", "qt_goods_amount"),
						Utils.num2String(good.good_amount * good.good_count)));
				goodAmount.setLayoutParams(lp);
				llGoodsAmountContainer.addView(goodAmount);
				
				// A JSONException drops only that good from goodsInfo; its text rows are already
				// on screen.
				try {
					JSONObject jo = new JSONObject();
					jo.put("name", good.good_name);
					jo.put("count", good.good_count);
					jo.put("amount", good.good_amount);
					jo.put("des", good.good_des);
					json.put(jo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// goodsInfo stays null when the holder has no goods.
			goodsInfo = json.toString();
		} 
		
		// 扩展信息
		if (mHolder.extraInfo != null && mHolder.extraInfo.size() > 0) {
			llExtraContainer.setVisibility(View.VISIBLE);
			for (ExtraInfo extra : mHolder.extraInfo) {
				TextView extraTitle = new TextView(this);
				extraTitle.setTextAppearance(this, R.id(mContext, "style", "QTHeadBondBlackText"));
				extraTitle.setText(extra.title);
				extraTitle.setLayoutParams(lp);
				llExtraTitleContainer.addView(extraTitle);
				
				TextView extraInfo = new TextView(this);
				extraInfo.setTextAppearance(this, R.id(mContext, "style", "QTOrderText"));
				extraInfo.setText(extra.info);
				extraInfo.setLayoutParams(lp);
				llExtraInfoContainer.addView(extraInfo);
			}
		}
		
		// The total shown is mHolder.totalAmt as passed in, not a sum of the goods lines above.
		tvTotalAmt.setText(getString(R.id(mContext, "string", "qt_goods_amount"),
				Utils.num2String(mTotalAmt)));
	}
	
	/** 充值  */
	private void initRechargeView(){
		// Top-up mode hides the coupon row and balance switch, shows the amount at once and starts
		// the award lookup, which raises the loading dialog.
		mTotalAmt = mHolder.totalAmt;
		llRechargeContainer.setVisibility(View.VISIBLE);
		llPaymentContainer.setVisibility(View.GONE);
		llCoupon.setVisibility(View.GONE);
		ivUseBalance.setVisibility(View.GONE);
		
		getRechargeAwardInfo(mHolder.totalAmt + "");
		
		tvRechargeRealAmt.setText(getString(R.id(mContext, "string", "qt_goods_amount"),
				Utils.num2String(mHolder.totalAmt)));
	}
	
	/**
	 *  获取充值时的赠送金额信息
	 * @param rechargeAmt 充值金额
	 */
	private void getRechargeAwardInfo(String rechargeAmt) {
		// The flag is raised before the request and cleared in both callbacks, each followed by
		// isShowOnCreateLoadingDialog, so the dialog closes only once the customer-info load is
		// also done.
		isLoadingMatchRult = true;
		isShowOnCreateLoadingDialog();
		mqt.matchRule(rechargeAmt, new QTCallBack(){
			@Override
			public void onSuccess(Map<String, Object> dataInfo) {
				
				if (dataInfo.containsKey("award")) {
					// The award must be a numeric string, as Integer.valueOf parses it; with no
					// "award" key the text keeps its layout value.
					String award = (String) dataInfo.get("award");	
					tvRechargeAwardAmt.setText(getString(R.id(mContext, "string", "qt_goods_amount"),
							Utils.num2String(Integer.valueOf(award))));
				} 
				isLoadingMatchRult = false;
				isShowOnCreateLoadingDialog();
			}

			@Override
			public void onError(Map<String, String> errorInfo) {
				tvRechargeAwardAmt.setText("");
				isLoadingMatchRult = false;
				isShowOnCreateLoadingDialog();
			}
		});
	}

	/**
	 * Overrides the default chosen in showPaymentType; the value is read when the pay button is
	 * pressed.
	 */
	public void setSelectPayment(int selectPaymentType){
		paymentType = selectPaymentType;
	}
	
	/**
	 * Shows the dialog while either load flag is set and dismisses it once both are clear;
	 * repeated calls do not show it twice.
	 */
	private  void isShowOnCreateLoadingDialog(){
		// 任意一个在加载则显示对话框，都加载完毕则关闭
		if(isLoadingCustomerInfo || isLoadingMatchRult){
			if(!dialog.isShowing()){
				dialog.show();
			}
		}else {
			if(null != dialog && dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}
	
	/**
	 * With no configured list only ConstValue.ALIPAY is offered; top-up drops QPOS from the
	 * configured list; an empty result ends the activity with the error result.
	 */
	private void showPaymentType(){
		List<String> list = new ArrayList<String>();
		if(null == ConfigParams.paymentList){
			//默认支付宝
			list.add(ConstValue.ALIPAY);
		}else{
			//充值时剔除上门支付方式（4）
			if(mHolder.serviceType == RECHARGE){
				for (String payment : ConfigParams.paymentList) {
					if (!payment.equals(ConstValue.QPOS)) {
						list.add(payment);
					}
				}
			}else {
				// Payment mode uses the configured list object itself rather than a filtered copy.
				list = ConfigParams.paymentList;
			}
		}
		
		if (list.size() <= 0) {
			onErrorReturn();
			return;
		}
		
		// Each entry must parse as an int because the first one becomes the default paymentType; a
		// non-numeric entry throws NumberFormatException here.
		paymentType = Integer.valueOf(list.get(0));
		PaymentAdapter paymentAdapter = new PaymentAdapter(this, list);
		lvPayment.setAdapter(paymentAdapter);
		lvPayment.setDivider(null);
		
		// Measures every row and sets an explicit list height so all methods show at once, e.g.
		// three 120 px rows with no divider give 360 px.
		int totalHeight = 0;
		for (int i = 0; i < paymentAdapter.getCount(); i++)
		{
			View listItem = paymentAdapter.getView(i, null, lvPayment);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = lvPayment.getLayoutParams();
		//加上分割线的高度
		params.height = totalHeight + (lvPayment.getDividerHeight() * (paymentAdapter.getCount() - 1));
		lvPayment.setLayoutParams(params);
	}
	
	/**
	 * Shows the reason as a long toast, then ends with the error result through onErrorReturn.
	 */
	private void pageOpenErrorWithTag(String str){
		Toast.makeText(CashierActivity.this, "唤起页面失败，" + str, Toast.LENGTH_LONG).show();
		onErrorReturn();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Application context is what every resource lookup in this class receives.
		mContext = getApplication();
		setContentView(R.id(mContext, "layout", "qt_activity_cashier"));
		
		Intent intent = getIntent();
		//对象传递
		mHolder = (QTHolder) intent.getSerializableExtra("qt");
		T.d(String.valueOf(mHolder));
		// A missing holder finishes at once without registering the Home-key receiver, which is
		// why onDestroy checks mHolder before unregistering.
		if(mHolder == null){
			onErrorReturn();
		} else {
			//检查页面传值
			mServerType = mHolder.serviceType;
			
			// A failed check calls finish, but onCreate still runs the setup below in the same
			// call.
			switch (mHolder.serviceType) {
			case RECHARGE:
				if(mHolder.totalAmt < 0){
					pageOpenErrorWithTag("充值金额不对！");
				}
				break;

			case PAY:
				// Payment mode needs at least one good; a total of 0 passes and only a negative
				// total is rejected.
				if(mHolder.goods.size() <= 0){
					pageOpenErrorWithTag("商品列表不能为空！");
				}
				if(mHolder.totalAmt < 0){
					pageOpenErrorWithTag("总金额不对！");
				}
				break;
			default:
				pageOpenErrorWithTag("交易类型出错！");
				break;
			}
			
			mqt = QTPayCommon.getInstance(getApplicationContext());
			initView();
			switch (mServerType) {
			case RECHARGE:
				initRechargeView();
				break;
			case PAY:
				initPaymentView();
				break;
			default:
				break;
			}
			// Lets the receiver record Home or recent-apps presses while the screen is open;
			// unregistered in onDestroy.
			registerReceiver(mHomeKeyEventReceiver, new IntentFilter(
					Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
			// Order matters: showPaymentType sets the default paymentType, setNeedPayAmt shows the
			// full total before any customer data, and getCustomerInfo sends mTotalAmt, which the
			// init view methods have just set.
			showPaymentType();
			setNeedPayAmt();
			getCustomerInfo();
		}
		
	}
	
	//获取用户信息
	private void getCustomerInfo(){
		// Requests points, coupons and balance for the current total, keeping the loading dialog
		// up until the reply.
		isLoadingCustomerInfo = true;
		isShowOnCreateLoadingDialog();
		int[] queryInfo = {QTConst.CustomerInfo_Point, QTConst.CustomerInfo_Coupon, QTConst.CustomerInfo_Balance};
		mqt.getCustomerInfo(mTotalAmt + "", queryInfo, new QTCallBack(){
			@Override
			public void onSuccess(Map<String, Object> dataMap) {
				isLoadingCustomerInfo = false;
				isShowOnCreateLoadingDialog();
				if (dataMap.containsKey("customer_info")) {
					mCustomerInfo = (CustomerInfo) dataMap.get("customer_info");
					// The CustomerInfo is cached under a fresh timestamp key so the coupon page
					// can read it by that key.
					key = System.currentTimeMillis() + "";
					CacheData.getInstance().setData(key, mCustomerInfo);
					showCustomerInfo();
				}
			}
	
			@Override
			public void onError(Map<String, String> errorInfo) {
				// On failure key stays null, so the coupon page cannot be opened and the balance
				// switch stays inert.
				isLoadingCustomerInfo = false;
				isShowOnCreateLoadingDialog();
				Toast.makeText(CashierActivity.this, "获取用户余额，积分，优惠券信息失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Fills the coupon count, points and balance; zero coupons also clears key so the coupon page
	 * cannot open.
	 */
	private void showCustomerInfo(){
		List<Coupon> coupons = mCustomerInfo.getCoupons();
		if(coupons.size() > 0){
			tvHasCouponInfo.setText("有" + coupons.size() + "张优惠券");
			tvHasCouponInfo.setVisibility(View.VISIBLE);
		} else {
			tvHasCouponInfo.setVisibility(View.GONE);
			key = null;
		}
		useBalance = mCustomerInfo.getBalance();
		// In payment mode a positive balance is applied by default, before the user touches the
		// switch.
		if (useBalance > 0 && mServerType == PAY) {
			isUseBalance = true;
			ivUseBalance.setVisibility(View.VISIBLE);
		}
		tvPoint.setText("" + mCustomerInfo.getPoint());
		tvBalance.setText(getString(R.id(mContext, "string", "qt_goods_amount"), Utils.num2String(useBalance)));
		
		// Recomputes the due amount now that the balance is known.
		setNeedPayAmt();
	}
	
	/** 设置  需要支付（真实发起支付）的金额 */
	private void setNeedPayAmt(){
		
		// 先处理优惠券
		int totalAmt = mTotalAmt;
		// Coupon first, then balance: total 1000, coupon 300 and balance 500 give 700 then 200 due
		// with realBalance 500; with balance 800, 700 - 800 <= 0 gives 0 due and realBalance 700;
		// a coupon of 1000 or more clamps to 0 and uses no balance.
		currentPayAmt = totalAmt;
		if (useCoupon != null) {
			currentPayAmt = totalAmt - useCoupon.getAmt();
			if (currentPayAmt <= 0) {
				currentPayAmt = 0;
			}
		}
		
		// 再处理余额
		if (isUseBalance) {
			if (currentPayAmt == 0) { // 己无需支付，余额无需抵扣
				realBalance = 0;
			} else {
				// 现需支付减去余额
				int tempAmt = currentPayAmt - useBalance;
				if (tempAmt <= 0) { // 余额足以全部抵扣，实际用到的余额就是需支付金额，无需再发起支付
					realBalance = currentPayAmt;
					currentPayAmt = 0;
				} else { // 余额不足，用掉全部余额，剩余部分发起支付
					currentPayAmt = tempAmt;
					realBalance = useBalance;
				}
			}
		} else { 
			realBalance = 0;
		}
		
		tvNeedPayAmt.setText(getString(R.id(mContext, "string", "qt_goods_amount"),
				Utils.num2String(currentPayAmt)));
	}
	
	/**
	 * Dispatches by mode to recharge or createOrder, and only when no payment is already in
	 * flight.
	 */
	private void payment(){
		// 避免多次调用mqt.createOrder
		if (isPaying) {
			Toast.makeText(this, "支付中，请等待支付结果！", Toast.LENGTH_SHORT).show();
		} else {
			// Set before any request; only the two request error callbacks and both outcomes of
			// the onResume check clear it.
			isPaying = true;
			switch (mServerType) {
			case RECHARGE:
				recharge();
				break;
			case PAY:
				createOrder();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Sends the chosen method and currentPayAmt to QTPayCommon, then launches the matching payment
	 * client on success.
	 */
	private void recharge(){
		if(!dialog.isShowing()){
			dialog.show();
		}
		mqt.recharge(paymentType + "", currentPayAmt + "", new QTCallBack(){
			@Override
			public void onSuccess(Map<String, Object> errorInfo) {
				
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				
				// Only ALI_PAY and WECHAT_PAY launch a client; other types take no further step
				// here.
				switch (paymentType) {
				// 支付宝
				case ConstValue.ALI_PAY:
					doAlipay();
					break;
				// 微信
				case ConstValue.WECHAT_PAY:
					doWeChatPay();
					break;
				default:
					break;
				}
			}

			@Override
			public void onError(Map<String, String> errorInfo) {
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				isPaying = false;
				if(errorInfo != null){
					Toast.makeText(CashierActivity.this, errorInfo.get("resperr"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Sends the total, the deducted balance, the chosen method and the amount still due; coupon
	 * amount and code are set only when a coupon was chosen.
	 */
	private void createOrder(){
		if(!dialog.isShowing()){
			dialog.show();
		}
		Order order = new Order();
		order.setOrder_token(ConfigParams.prePayOrderToken);
		order.setTotal_amt("" + mTotalAmt);
		order.setBalance_amt("" + realBalance);
		order.setPay_type(paymentType + "");
		if (useCoupon != null) {
			order.setCoupon_amt("" + useCoupon.getAmt());
			order.setCoupon_code(useCoupon.getCoupon_code());
		}
		
		// Decided at submission time, e.g. balance covering the whole total leaves 0 due, so the
		// ALI_PAY or WECHAT_PAY branch returns success without opening a client.
		if (currentPayAmt == 0) {
			isNoNeedPay = true;
		} else {
			isNoNeedPay = false;
		}
		
		order.setPay_amt(currentPayAmt + "");
		order.setGoods_name(orderGoodname);
		order.setGoods_info(goodsInfo);
		order.setMobile(mHolder.mobile);
		
		T.d("order = " + order.toString());
		mqt.createOrder(order, new QTCallBack(){
			@Override
			public void onSuccess(Map<String, Object> dataMap) {
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				switch (paymentType) {
				// 支付宝
				case ConstValue.ALI_PAY:
					doAlipay();
					break;
				// 微信
				case ConstValue.WECHAT_PAY:
					doWeChatPay();
					break;
				// 上门支付
				case ConstValue.QPOS_PAY:
					Toast.makeText(CashierActivity.this, "订单创建成功，等待服务人员上门支付！", Toast.LENGTH_LONG).show();
					String orderId = "";
					if (dataMap.containsKey("order_id")) {
						orderId = (String) dataMap.get("order_id");
					}
					// Calling onResume while isPaying is still true starts the same result check
					// that runs when the user comes back from a payment app.
					onResume();
					break;
				case ConstValue.MONEY_PAY:
					Toast.makeText(CashierActivity.this, "暂未接入qpos", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
			}

			@Override
			public void onError(Map<String, String> errorInfo) { 
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				isPaying = false;
				if(errorInfo != null){
					Toast.makeText(CashierActivity.this, errorInfo.get("resperr"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Skips the client and reports success when nothing is due; otherwise starts the ALI_PAY
	 * client, whose outcome is checked in onResume.
	 */
	private void doAlipay(){
		if (isNoNeedPay) {
			doJump();
		} else {
			Toast.makeText(this, "正在唤起支付宝，请稍等！", Toast.LENGTH_SHORT).show();
			// 初始化支付宝支付
			AlipayQT alipayQT = AlipayQT.init(this);
			// 进行支付
			alipayQT.pay();
		}
	}
	
	//微信支付
	private void doWeChatPay(){
		// Skips the client and reports success when nothing is due; otherwise starts a WeChat
		// payment.
		if (isNoNeedPay) {
			doJump();
		} else {
			Toast.makeText(this, "正在唤起微信，请稍等！", Toast.LENGTH_SHORT).show();
			wechatQt = WeChatQT.init(this);
			// The success callback does nothing: the final result comes from the check in
			// onResume; only a failure message is shown here.
			wechatQt.doWechatPayment(new QTPaymentCallBack(){
	
				@Override
				public void onPaymentSuccess() {
				}
	
				@Override
				public void onPaymentFailed(String errorMessage) {
					Toast.makeText(CashierActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	/** 无需再发起支付时，直接返回支付成功结果 */
	private void doJump() {
		// Returns RESULT_OK with PAYMENT_RETURN_SUCCESS, the same result the onResume check gives
		// on success.
		Intent intent = new Intent();
		intent.putExtra("pay_result", QTConst.PAYMENT_RETURN_SUCCESS);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	// 选择优惠券
	private void doSelectCoupon(int pos) {
		// A negative position clears the coupon; otherwise the list index is pos - 1, so returned
		// position 1 picks the first coupon.
		if (pos < 0) {
			tvCoupon.setVisibility(View.INVISIBLE);
			useCoupon = null;
		} else {
			useCoupon = mCustomerInfo.getCoupons().get(pos - 1);
			tvCoupon.setVisibility(View.VISIBLE);
			tvCoupon.setText(getString(R.id(mContext, "string", "qt_goods_amount"),
					Utils.num2String(useCoupon.getAmt())));
		}
		
		setNeedPayAmt();
	}
	
	/**
	 * Runs on every resume while a payment is in flight, such as returning from a payment app, and
	 * asks QTPayCommon for the result under the loading dialog.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(isPaying){
			T.i("onResume");
			if(!dialog.isShowing()){
				dialog.show();
			}
			
			// Success finishes with PAYMENT_RETURN_SUCCESS; failure shows a toast and clears
			// isPaying so the pay button works again.
			mqt.setResult("1", new QTCallBack(){
				@Override
				public void onSuccess(Map<String, Object> dataInfo) {
					
					isPaying = false;
					T.i("订单支付状态查询： 成功");
					if(dialog.isShowing()){
						dialog.dismiss();
					}
					
					Intent intent = new Intent();
					intent.putExtra("pay_result", QTConst.PAYMENT_RETURN_SUCCESS);
					setResult(RESULT_OK, intent);
					finish();
				}
	
				@Override
				public void onError(Map<String, String> errorInfo) {
					isPaying = false;
					if(dialog.isShowing()){
						dialog.dismiss();
					}
					Toast.makeText(CashierActivity.this, "支付失败，请重试", Toast.LENGTH_SHORT).show();
					// After a Home or recent-apps press the screen stays open on failure so the
					// user can retry; otherwise it finishes with PAYMENT_RETURN_FAIL.
					if (!homePress) {
						Intent intent = new Intent();
						intent.putExtra("pay_result", QTConst.PAYMENT_RETURN_FAIL);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The coupon page reports back with result code 0, which equals RESULT_CANCELED, and with
		// a position and cache key in the data.
		if (resultCode == 0 && data != null) {
			mCouponPos = data.getIntExtra("position", -1);
			String key = data.getStringExtra("key");
			T.i("pos = " + mCouponPos + " : key = " + key);
			if (!TextUtils.isEmpty(key)) {
				// The customer info is reloaded from the cache by the returned key before the
				// coupon is applied, so the position indexes that list.
				mCustomerInfo = (CustomerInfo) CacheData.getInstance().getData(key, false);
				showCustomerInfo();
			}
			
			doSelectCoupon(mCouponPos);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches onCreate, which registers the receiver only when a holder was present.
		if (mHolder != null) {
			unregisterReceiver(mHomeKeyEventReceiver);
		}
	}
	
	/**
	 * 接收系统按下Home键广播，记录Home键是否按下
	 */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		// The "reason" extra of ACTION_CLOSE_SYSTEM_DIALOGS is compared with "homekey" and
		// "recentapps"; either sets homePress, which keeps the screen open after a failed result
		// check.
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_HOME_KEY_LONG = "recentapps";
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reson = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reson, SYSTEM_HOME_KEY)
						|| TextUtils.equals(reson, SYSTEM_HOME_KEY_LONG)) {
					homePress = true;
				}
			}

		}
	};
	
	/** 按下返回键关闭收银台 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while paying only warns; otherwise it closes the screen like the back arrow.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isPaying) {
				Toast.makeText(CashierActivity.this, "请等待支付结果！", Toast.LENGTH_SHORT).show();
			} else {
				finish();
			}
		}
		return false;
	}
	
	/**
	 * 出现错误,页面终止
	 */
	public void onErrorReturn(){
		// Ends with the ACTIVITY_RETURN_ERROR result code and no data intent.
		setResult(QTConst.ACTIVITY_RETURN_ERROR);
		finish();
	}
	

	// 以下为 微信回调后的响应 
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Forwards the intent to the WeChat API so onReq and onResp are called; this needs
		// wechatQt, which exists only after doWeChatPay.
		if (wechatQt != null && wechatQt.getWXapi() != null) {
			wechatQt.getWXapi().handleIntent(intent, this);
		}
	}
	
	@Override
	public void onReq(BaseReq req) {
		Log.e(TAG, req.transaction);
		Log.e(TAG, req.openId);
		Log.e(TAG, "" + req.getType());
	}

	/**
	 * Only logs the response; the payment outcome itself is taken from the check in onResume.
	 */
	@Override
	public void onResp(BaseResp resp) {
		Log.e(TAG, resp.errStr);
		Log.e(TAG, resp.errStr);
		// 微信支付结果
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		}
	}
	
}
