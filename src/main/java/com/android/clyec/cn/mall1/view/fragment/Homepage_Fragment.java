/*
 * Builds a shopping app's home screen and keeps it filled from the server. onCreateView inflates
 * the layout, looks up its views in setupView, and then fires a batch of asynchronous POST
 * requests. Each callback parses its response and fills a fixed set of image and text slots, with
 * click handlers that open goods detail, category or web pages. A scroll listener fades in the
 * search bar's background as the page scrolls. A touch listener fetches the next page of the
 * recommended goods grid when a drag ends at the bottom. A Timer rolls server-supplied headlines
 * every four seconds until the view is destroyed.
 */
package com.android.clyec.cn.mall1.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.adapter.ListviewHomePage_Adapter;
import com.android.clyec.cn.mall1.custom_view.CustomGridView;
import com.android.clyec.cn.mall1.custom_view.CustomScrollView;
import com.android.clyec.cn.mall1.custom_view.ScrollViewListener;
import com.android.clyec.cn.mall1.custom_view.SlideShowView;
import com.android.clyec.cn.mall1.entity.Advertisement;
import com.android.clyec.cn.mall1.entity.List_goods;
import com.android.clyec.cn.mall1.parsejson.Jsonparse;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.android.clyec.cn.mall1.utils.UIutil;
import com.android.clyec.cn.mall1.view.activity.ClassifyActivity;
import com.android.clyec.cn.mall1.view.activity.Goods_in_detailActivity;
import com.android.clyec.cn.mall1.view.activity.MessageCenter_Activity;
import com.android.clyec.cn.mall1.view.activity.SearchActivity;
import com.android.clyec.cn.mall1.view.activity.Store_WebDetailsActivity;
import com.android.clyec.cn.mall1.zxing.activity.CaptureActivity;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements ScrollViewListener so that the CustomScrollView registered in setupView reports every
 * scroll offset to onScrollChanged.
 */
public class Homepage_Fragment extends Fragment implements ScrollViewListener{
	/**
	 * Root of the inflated layout, set in onCreateView; setupView and initRollNotice look their
	 * child views up inside it.
	 */
	private View view;
	/**
	 * Either the constructor argument or, when that was null, the hosting Activity from onAttach.
	 * It is cast to Activity in onCreateView and in the headline timer task, so it must be an
	 * Activity.
	 */
	private Context context;
	/**
	 * Pages of viewPager1; setAdapter rebuilds the list each time the view is created, and
	 * MyAdapter reads from it.
	 */
	private List<Fragment> fragments;
	/**
	 * Latest page of recommended goods. The Guesslike callbacks replace it with each parsed
	 * response before appending that page to the adapter.
	 */
	private List<List_goods> lists;
	private ViewPager viewPager1=null;
	private CustomScrollView scrollview=null;
	private EditText etsreach=null;
	private TextView tv1,tv2,tv10,tv11,tv12,tv13,tv16,tv17,tv18,tv19;
	private ImageView iv2,iv3,iv4,iv6,iv7,iv9,iv10,iv11,iv12,iv13,iv14,iv15,iv16,iv17,iv18,
	iv19,iv20,iv21,iv22,iv23,iv24,iv25,iv26,iv27,iv28;
	private LinearLayout mGallery,search_top;
	private RelativeLayout rl4,rl5,rl7,rl8;
	/**
	 * Next page number sent with the is_like requests. It is incremented only after a non-empty
	 * page arrives, so a failed or empty response makes the next load ask for the same page again.
	 */
	private int page=0;
	private CustomGridView gridview;
	private ListviewHomePage_Adapter adapter=null;
	private SlideShowView slideshowview=null;
	private RelativeLayout notice_parent_ll;
	private ViewFlipper notice_vf;
	private int mCurrPos;//当前轮播的位置
	/**
	 * Number of ACTION_MOVE events since the last lift. A value above zero on ACTION_UP marks the
	 * gesture as a drag rather than a tap.
	 */
	private int index=0;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	/**
	 * Shared display settings for the image loads; initdata_newbottomadvertising builds its own
	 * rounded variant instead.
	 */
	private DisplayImageOptions options;
	private Timer timer;//今日头条轮播
	/**
	 * One helper instance sends every request in this class.
	 */
	private HttpUtils_2 httpUtils=new HttpUtils_2(6000);
	/**
	 * Each loader assigns a fresh RequestParams here just before sending, so one request's
	 * parameters never carry into the next.
	 */
	private RequestParams sendData=new RequestParams();
	/**
	 * Stores the context and builds the shared image options once per fragment instance.
	 */
	public Homepage_Fragment(Context context) {
		super();
		this.context = context;
		// RGB_565 decodes two bytes per pixel with no alpha, half the memory of ARGB_8888; EXACTLY
		// scales images to the exact target size.
		options=new DisplayImageOptions.Builder()
		.cacheInMemory(true)                                  //设置下载的图片是否缓存在内存中
	    .cacheOnDisc(true)                                    //设置下载的图片是否缓存在SD卡中
		.considerExifParams(true)                             //是否考虑JPEG图像EXIF参数（旋转，翻转）
		.bitmapConfig(Bitmap.Config.RGB_565)                  //设置图片的解码类型
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();                                             //构建完成
	}
	/** Used when the system makes the fragment again; onAttach then takes the hosting Activity. */
	public Homepage_Fragment() {
		// Delegates with a null context, so the image options are still built and context is
		// filled later by onAttach.
		this(null);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A context given to the constructor wins; otherwise the hosting Activity is used for
		// intents, inflation and UI-thread posting.
		if (context == null) context = activity;
	}
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment framework attaches the returned view to its
		// container.
		view = inflater.inflate(R.layout.fragment_homepage, null);
		((Activity) context).getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Must run before the adapter and listeners are set up, because they use the view fields
		// it fills.
		setupView();
		// The adapter exists before any request is sent, so the Guesslike callback can append
		// goods to it whenever the response arrives.
		adapter=new ListviewHomePage_Adapter(context, lists);
		gridview.setAdapter(adapter);
		// Each loader only queues an asynchronous request. An exception while queuing one skips
		// the loaders after it, but setAdapter and addListener below still run.
		try{
			initdata_Newproductguide();
			initdata_Merchantguide();
		    initdata_Guesslike();
			initdata_Brand_sale();
			initdata_Hotguide();
			initdata_TodayNews();
			initdata_Merchantadvertising();
			initdata_newbottomadvertising();
			initdata_brandbootomadvertising();
		}catch(Exception e){
			LogUtil.i("TAG", "--------------异常信息12-------------"+e);
		}
		setAdapter();
		addListener();
		return view;
	}

	private void setAdapter() {
		// A new list on each onCreateView, holding the single top pager page.
		fragments = new ArrayList<Fragment>();
		Homepage_Viewpage1_Fragment01 fragment01 = new Homepage_Viewpage1_Fragment01();
		fragments.add(fragment01);
		// Uses the child fragment manager because the pager pages are nested inside this fragment.
		MyAdapter adapter = new MyAdapter(getChildFragmentManager());
		viewPager1.setAdapter(adapter);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void addListener() {
		// The search box accepts no typing (see setupView), so a tap on it simply opens
		// SearchActivity.
		etsreach.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SearchActivity.class);
				 startActivity(intent);
			}
		});
		tv1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the code scanner screen with request code 1.
				Intent openCameraIntent = new Intent(context,
						CaptureActivity.class);
 				startActivityForResult(openCameraIntent, 1);
			}
		});
		// 消息提示
		tv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UIutil.JumpActivity(context, MessageCenter_Activity.class);
			}
		});
		// Detects a finished drag that ends at the bottom of the page and fetches the next page of
		// recommended goods.
		scrollview.setOnTouchListener(new OnTouchListener() {
		    @Override
	        public boolean onTouch(View v, MotionEvent event) {
	             switch (event.getAction()) {
	             case MotionEvent.ACTION_MOVE:
	                   // Counts move events so that ACTION_UP can tell a drag from a plain tap.
	                   index++;
	                  break;
	             case MotionEvent.ACTION_UP:
	             default:
	                  break;
	            }
	            if(event.getAction() == MotionEvent.ACTION_UP){
	            	//只在拖动过后抬起手指时处理，滑到底部时加载更多
	                   if(index>0){
	                	   // Reset before the bottom check, so the next gesture starts counting
	                	   // from zero whether or not more goods are loaded.
	                	   index=0;
	                	   ScrollView sv = (ScrollView)v;
	                	   View view = sv.getChildAt(0);
	                	   // At the bottom when the content height fits within scrollY plus the
	                	   // viewport height. Example: content 3000, viewport 1000, scrollY 2000
	                	   // gives 3000 <= 3000, so the next page is requested; at scrollY 1999 it
	                	   // is not.
	                	   if(view.getMeasuredHeight() <= sv.getScrollY() + sv.getHeight()){
	                    	   // The dialog opened here is closed by both the success and failure
	                    	   // callbacks of initdata_refresh_Guesslike.
	                    	   ProgressDialogTools.showProgressDialog(context);
	                    	   initdata_refresh_Guesslike();
	                	   }
	                   }
	             }
		        // Returning false lets the ScrollView still handle the event and scroll; returning
		        // true would consume every touch and freeze scrolling.
		        return false;
		    }
		});
	}

	private void setupView() {
		viewPager1 = (ViewPager) view.findViewById(R.id.viewPager1);
		slideshowview=(SlideShowView) view.findViewById(R.id.framelayout);
		gridview=(CustomGridView) view.findViewById(R.id.gridview);
		// A transparent selector hides the grid's default press highlight.
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		etsreach = (EditText) view.findViewById(R.id.main_layout1_sreach);
		// TYPE_NULL stops the soft keyboard from opening, so the field behaves like a button.
		etsreach.setInputType(InputType.TYPE_NULL);
		mGallery=(LinearLayout) view.findViewById(R.id.id_gallery);
		tv1 = (TextView) view.findViewById(R.id.tv1);
		tv2 = (TextView) view.findViewById(R.id.tv2);
		search_top=(LinearLayout) view.findViewById(R.id.search_top);
		rl4 =(RelativeLayout) view.findViewById(R.id.rl4);
		rl5 =(RelativeLayout) view.findViewById(R.id.rl5);
		rl7=(RelativeLayout) view.findViewById(R.id.rl7);
		rl8=(RelativeLayout) view.findViewById(R.id.rl8);
		tv10=(TextView) view.findViewById(R.id.tv10);
		tv11=(TextView) view.findViewById(R.id.tv11);
		tv12=(TextView) view.findViewById(R.id.tv12);
		tv13=(TextView) view.findViewById(R.id.tv13);
		tv16=(TextView) view.findViewById(R.id.tv16);
		tv17=(TextView) view.findViewById(R.id.tv17);
		tv18=(TextView) view.findViewById(R.id.tv18);
		tv19=(TextView) view.findViewById(R.id.tv19);
		iv3=(ImageView) view.findViewById(R.id.iv3);
		iv4=(ImageView) view.findViewById(R.id.iv4);
		iv6=(ImageView) view.findViewById(R.id.iv6);
		iv7=(ImageView) view.findViewById(R.id.iv7);
		
		iv9=(ImageView) view.findViewById(R.id.iv9);
		iv10=(ImageView) view.findViewById(R.id.iv10);
		iv11=(ImageView) view.findViewById(R.id.iv11);
		iv12=(ImageView) view.findViewById(R.id.iv12);
		iv13=(ImageView) view.findViewById(R.id.iv13);
		iv14=(ImageView) view.findViewById(R.id.iv14);
		iv15=(ImageView) view.findViewById(R.id.iv15);
		iv16=(ImageView) view.findViewById(R.id.iv16);
		iv2=(ImageView) view.findViewById(R.id.iv2);
		iv17=(ImageView) view.findViewById(R.id.iv17);
		iv18=(ImageView) view.findViewById(R.id.iv18);
		iv19=(ImageView) view.findViewById(R.id.iv19);
		iv20=(ImageView) view.findViewById(R.id.iv20);
		iv21=(ImageView) view.findViewById(R.id.iv21);
		iv22=(ImageView) view.findViewById(R.id.iv22);
		iv23=(ImageView) view.findViewById(R.id.iv23);
		iv24=(ImageView) view.findViewById(R.id.iv24);
		iv25=(ImageView) view.findViewById(R.id.iv25);
		iv26=(ImageView) view.findViewById(R.id.iv26);
		iv27=(ImageView) view.findViewById(R.id.iv27);
		iv28=(ImageView) view.findViewById(R.id.iv28);
		scrollview=(CustomScrollView) view.findViewById(R.id.scrollview);
		// Routes scroll offsets to onScrollChanged, which fades the search bar in.
		scrollview.setScrollViewListener(this);
		// The search bar starts with a fully transparent background; onScrollChanged raises the
		// alpha as the page scrolls.
		search_top.getBackground().setAlpha(0);
	}

	
   /**
    * Adds the headline panel to the main_notice container and starts the Timer that advances it
    * every four seconds. Each call adds another panel to the container and replaces the timer
    * field.
    */
   @SuppressLint("InflateParams")
private void initRollNotice(final List<Advertisement> lists) {
   
		FrameLayout main_notice = (FrameLayout) view
				.findViewById(R.id.main_notice);
		notice_parent_ll = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.layout_todayheadline_notice, null);
		notice_vf = (ViewFlipper) notice_parent_ll
				.findViewById(R.id.homepage_notice_vf);
		main_notice.addView(notice_parent_ll);

		// The task runs on the Timer's background thread, so it posts moveNext to the UI thread;
		// touching the ViewFlipper off the UI thread would throw.
		TimerTask task = new TimerTask() {
			public void run() {
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						moveNext(lists);
					}
				});
			}
		};
		// Kept in a field so onDestroyView can cancel it; otherwise the task would keep inflating
		// into a dead view.
		timer = new Timer();
		timer.schedule(task, 00, 4000); // 立即启动任务，每4s执行一次
	}

	/**
	 * Advances the headline one step: builds the next item, then animates it in from the bottom.
	 */
	private void moveNext(List<Advertisement> lists) {
		// Always passes mCurrPos + 1, so setView takes its forward branch and wraps past the end
		// back to index 0.
		setView(mCurrPos, mCurrPos + 1,lists);
		// The animations are set before showNext so that this transition uses them.
		notice_vf.setInAnimation(context, R.anim.in_bottomtop);
		notice_vf.setOutAnimation(context, R.anim.out_bottomtop);
		notice_vf.showNext();
	}

	// 这里为要显示的每一条轮播消息
	@SuppressLint("InflateParams")
	private void setView(int currentPostion, int nextPostion, List<Advertisement> lists) {
		// Inflates one headline item holding the text of the next position, appends it to the
		// flipper, and records that position in mCurrPos.
		final View noticeView = LayoutInflater.from(context).inflate(
				R.layout.notice_item, null);
		final TextView notice_tv = (TextView) noticeView
				.findViewById(R.id.notice_tv);

		// 位置值比较
		if (currentPostion < nextPostion) {
			// Forward wrap. Example: with three headlines and mCurrPos 2, nextPostion 3 exceeds
			// the last index 2 and becomes 0. With one headline, 1 wraps to 0 on every tick.
			if (nextPostion > lists.size() - 1) {
				nextPostion = 0;
			}
		} else if (currentPostion > nextPostion) {
			// Backward wrap to the last index; moveNext never moves backward, so this branch is
			// only reached by other callers.
			if (nextPostion < 0) {
				nextPostion = lists.size() - 1;
			}
		}
		// The list is never empty here: initdata_TodayNews starts the notice only with headlines.
		final String data = lists.get(nextPostion).getAd_code();
		// Here ad_code is shown as plain text, whereas the other ad slots load it as an image
		// address.
		notice_tv.setText(data);
		// Tapping a headline shows its own text as a short toast.
		notice_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ToastTools.showShortToast(context, data);
			}
		});
		// Drops the oldest child once two are present, so after the add the flipper holds at most
		// two items: the one leaving and the one arriving.
		if (notice_vf.getChildCount() > 1) {
			notice_vf.removeViewAt(0);
		}

		notice_vf.addView(noticeView, notice_vf.getChildCount());
		// Recorded so the next tick continues from this item. On the first tick mCurrPos is 0, so
		// with two or more headlines the first one shown is index 1.
		mCurrPos = nextPostion;
	}
	
	/**
	 * Serves the pages of viewPager1 straight from the fragments list. There is one page, and
	 * getCount follows the list size.
	 */
	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
    @Override
	public void onPause() {
		try {
			// Exceptions are ignored, so super.onPause always runs even if releasing the slide
			// show's bitmaps fails.
			slideshowview.destoryBitmaps();
		} catch (Exception e) {
		}
		super.onPause();
	}
    @Override
	public void onDestroyView() {
		// The headline timer goes with the view it rolls; a new view starts its own.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroyView();
	}
    /**
     * Maps scroll offset to background alpha as y*255/410. Examples: y=0 gives 0, y=205 gives 127,
     * y=410 gives 255. Beyond 410 the value would exceed 255, so the call is skipped and the bar
     * keeps its last alpha.
     */
    @Override
	public void onScrollChanged(CustomScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		if((y*255/410)<=255){
			search_top.getBackground().setAlpha(y*255/410);
		}
	}
	
	/**
	 * 新品专区信息
	 */
	private void initdata_Newproductguide() {
		String url="http://store.mall.example/apps/goods_index_get.php";
		sendData=new RequestParams();
		// is_new selects the new-product list from the goods endpoint.
		sendData.addQueryStringParameter("act", "is_new");
		// Expects at least four goods. With fewer the section stays empty.
		httpUtils.send(HttpMethod.POST, url, sendData, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Final, so the click listeners below can capture the parsed goods.
				final List<List_goods> lists = Jsonparse.GetGoodlists(responseInfo.result);
				if(lists.size()<4){
					return;
				}
				// Goods 0 to 3 fill fixed slots in order: images iv3, iv4, iv6, iv7, names in
				// tv10, tv12, tv16, tv18, and prices in tv11, tv13, tv17, tv19.
				imageLoader.displayImage(lists.get(0).getGoods_thumb(), iv3, options);
				imageLoader.displayImage(lists.get(1).getGoods_thumb(), iv4, options);
				imageLoader.displayImage(lists.get(2).getGoods_thumb(), iv6, options);
				imageLoader.displayImage(lists.get(3).getGoods_thumb(), iv7, options);
				tv10.setText(lists.get(0).getGoods_name());
				// Example: a shop price of 99 is shown as ￥99元.
				tv11.setText("￥"+lists.get(0).getShop_price()+"元");
				tv12.setText(lists.get(1).getGoods_name());
				tv13.setText("￥"+lists.get(1).getShop_price()+"元");
				tv16.setText(lists.get(2).getGoods_name());
				tv17.setText("￥"+lists.get(2).getShop_price()+"元");
				tv18.setText(lists.get(3).getGoods_name());
				tv19.setText("￥"+lists.get(3).getShop_price()+"元");
				
				// Each row passes the whole goods object under "goods" with Type good_good,
				// whereas the ad slots pass only a number_id with Type ad_good.
				rl4.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(context,Goods_in_detailActivity.class);
						intent.putExtra("goods", lists.get(0));
						intent.putExtra("Type", "good_good");
						startActivity(intent);
					}
				});
				rl5.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 Intent intent=new Intent(context,Goods_in_detailActivity.class);
						intent.putExtra("goods", lists.get(1));
						intent.putExtra("Type", "good_good");
						startActivity(intent);
					}
				});
				rl7.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(context,Goods_in_detailActivity.class);
						intent.putExtra("goods", lists.get(2));
						intent.putExtra("Type", "good_good");
						startActivity(intent);
					}
				});
				rl8.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(context,Goods_in_detailActivity.class);
						intent.putExtra("goods", lists.get(3));
						intent.putExtra("Type", "good_good");
						startActivity(intent);
					}
				});
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Failures are only logged; the section keeps its layout defaults and nothing
				// retries.
				LogUtil.i("TAG", "错误信息--------------------------" + msg);
			}
		});
	}
	
	/**
	 * 热门导购信息
	 */
	private void initdata_Hotguide() {
		// Three independent requests to the same endpoint that differ only in act. Their callbacks
		// may arrive in any order, which is harmless because each fills different views.
		String url="http://store.mall.example/apps/ad_index_get_andro.php";
		GetLeft(url);//获取热门导购左侧信息
	    GetRight_up(url);//获取热门导购右侧上方图片信息
	    GetRight_down(url);//获取热门导购右侧下方图片信息
	}
	/**
	 * 热门导购左侧信息
	 * @param url
	 */
	private void GetLeft(String url) {
		sendData=new RequestParams();
		// is_hot_left fills the single left hot-guide image, iv9.
		sendData.addQueryStringParameter("act", "is_hot_left");
		httpUtils.send(HttpMethod.POST, url, sendData, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				final List<Advertisement> lists = Jsonparse.GetAdlists(responseInfo.result);
				if(lists.size()<1){
					return;
				}
				final Advertisement advertisement = lists.get(0);
				// The ad's ad_code is used as the image address here.
				imageLoader.displayImage(advertisement.getAd_code(), iv9, options);
				
				iv9.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// goods_sign picks the target: "0" opens the goods detail page for
						// number_id.
						String goods_sign=advertisement.getGoods_sign();
						String number_id=advertisement.getNumber_id();
						if(goods_sign.equals("0")){
							Intent intent=new Intent(context,Goods_in_detailActivity.class);
							intent.putExtra("number_id", number_id);
							intent.putExtra("Type", "ad_good");
							// Started through the context rather than the fragment, so no result
							// comes back to this fragment.
							context.startActivity(intent);
						}else if(goods_sign.equals("1")){
							
						}
						
					}
				});
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.i("TAG", "错误信息--------------------------" + msg);
			}
		});
	}
	/**
	 * 热门导购右侧上方图片信息
	 */
	private void GetRight_up(String url) {
		sendData=new RequestParams();
		// is_hot_right_up fills iv10 with the first ad only; any further ads are ignored.
		sendData.addQueryStringParameter("act", "is_hot_right_up");
		httpUtils.send(HttpMethod.POST, url, sendData, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				final List<Advertisement> lists = Jsonparse.GetAdlists(responseInfo.result);
				if(lists.size()<1){
					return;
				}
				final Advertisement advertisement = lists.get(0);
				imageLoader.displayImage(advertisement.getAd_code(), iv10, options);
                // Same routing as the left slot: goods_sign "0" opens the goods detail page for
                // this ad's number_id.
                iv10.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String goods_sign=advertisement.getGoods_sign();
						String number_id=advertisement.getNumber_id();
						if(goods_sign.equals("0")){
							Intent intent=new Intent(context,Goods_in_detailActivity.class);
							intent.putExtra("number_id", number_id);
							intent.putExtra("Type", "ad_good");
							context.startActivity(intent);
						}else if(goods_sign.equals("1")){
							
						}
						
					}
				});
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.i("TAG", "错误信息--------------------------" + msg);
			}
		});
	}
	/**
	 * 热门导购右侧下方图片信息
	 */
	private void GetRight_down(String url) {
		sendData=new RequestParams();
		// is_hot_right_down fills two stacked images, iv11 and iv12, from ads 0 and 1.
		sendData.addQueryStringParameter("act", "is_hot_right_down");
		httpUtils.send(HttpMethod.POST, url, sendData, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				final List<Advertisement> lists = Jsonparse.GetAdlists(responseInfo.result);
				if(lists.size()<2){
					return;
				}
				
				final Advertisement advertisement0 = lists.get(0);
				// This slot needs at least two advertisements; with fewer it stays empty.
				final Advertisement advertisement1 = lists.get(1);
				imageLoader.displayImage(advertisement0.getAd_code(), iv11, options);
				imageLoader.displayImage(advertisement1.getAd_code(), iv12, options);
				// Each listener captures its own ad, so iv11 and iv12 open different goods.
				iv11.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String goods_sign=advertisement0.getGoods_sign();
						String number_id=advertisement0.getNumber_id();
						if(goods_sign.equals("0")){
							Intent intent=new Intent(context,Goods_in_detailActivity.class);
							intent.putExtra("number_id", number_id);
							intent.putExtra("Type", "ad_good");
							context.startActivity(intent);
						}else if(goods_sign.equals("1")){
							
						}
						
					}
				});
				iv12.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String goods_sign=advertisement1.getGoods_sign();
						String number_id=advertisement1.getNumber_id();
						if(goods_sign.equals("0")){
							Intent intent=new Intent(context,Goods_in_detailActivity.class);
							intent.putExtra("number_id", number_id);
							intent.putExtra("Type", "ad_good");
							context.startActivity(intent);
						}else if(goods_sign.equals("1")){
							
						}
						
					}
				});
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.i("TAG", "错误信息--------------------------" + msg);
			}
		});
	}
	
	/**
	 * 商家导购信息
	 */
	private void initdata_Merchantguide() {
		String url="http://store.mall.example/apps/goods_index_get.php";
		sendData=new RequestParams();
		// is_best returns the merchant-guide goods, shown as a horizontal gallery of any length.
		sendData.addQueryStringParameter("act", "is_best");
		httpUtils.send(HttpMethod.POST, url, sendData, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				final List<List_goods> lists = Jsonparse.GetGoodlists(responseInfo.result);
				// Every goods item in the response gets an entry; an empty list adds nothing.
				initHorizontalScrollView(lists);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.i("TAG", "错误信息--------------------------" + msg);
			}
		});
	}
	/**
	 * Appends one gallery cell per goods item to mGallery, each with image, name, price and a
	 * click that opens the goods detail page.
	 */
	private void initHorizontalScrollView(List<List_goods> lists) {
		for (int i = 0; i < lists.size(); i++){
			 // Inflated with mGallery as parent so the cell gets the right layout params, but not
			 // attached until addView below.
			 View view = LayoutInflater.from(context).inflate(
					R.layout.horizontalscrollview_item, mGallery, false);
			 ImageView img = (ImageView) view
					.findViewById(R.id.id_index_gallery_item_image);
			 imageLoader.displayImage(lists.get(i).getGoods_thumb(), img, options);
			 TextView tvname = (TextView) view .findViewById(R.id.id_index_gallery_item_text);
			 TextView tvprice = (TextView) view .findViewById(R.id.id_index_gallery_item_price);
			 tvname.setText(lists.get(i).getGoods_name());
			 // Price shown with only the ￥ prefix, unlike the new-product section, which also adds
			 // 元.
			 tvprice.setText("￥"+lists.get(i).getShop_price());
			 mGallery.addView(view);
			 // Copied into a final local because the listener cannot capture the loop index.
			 final List_goods goods = lists.get(i);
			 img.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,Goods_in_detailActivity.class);
					intent.putExtra("goods", goods);
					intent.putExtra("Type", "good_good");
					startActivity(intent);
				}
			});
		}
	}
	/**
	 * 消息通知
	 */
	private void initdata_TodayNews() {
		String url="http://store.mall.example/apps/ad_index_get_andro.php";
		sendData=new RequestParams();
		// is_today_head returns the headline texts for the rolling notice.
		sendData.addQueryStringParameter("act", "is_today_head");
		httpUtils.send(HttpMethod.POST, url, sendData, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				final List<Advertisement> lists = Jsonparse.GetAdlists(responseInfo.result);
				// Starts the rolling notice only after the headlines arrive. A failed request or
				// an empty list leaves the notice area empty.
				if(lists.size()>0){
					initRollNotice(lists);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.i("TAG", "错误信息--------------------------" + msg);
			}
		});
	}
	
	/**
	 * 新品底下广告
	 */
	private void initdata_newbottomadvertising() {
		// This request and initdata_brandbootomadvertising use a different host from the other
		// loaders.
		String url="http://master.mall.example/apps/ad_index_get_andro.php";
		sendData=new RequestParams();
		// is_new_best returns the four ads shown under the new-product section.
		sendData.addQueryStringParameter("act", "is_new_best");
		httpUtils.send(HttpMethod.POST, url, sendData, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				final List<Advertisement> lists = Jsonparse.GetAdlists(responseInfo.result);
				if(lists.size()<4){
					return;
				}
				final Advertisement advertisement0 = lists.get(0);
				final Advertisement advertisement1 = lists.get(1);
				final Advertisement advertisement2 = lists.get(2);
				final Advertisement advertisement3 = lists.get(3);
				// A local options object shadows the field so that only these four images get
				// 12-pixel rounded corners.
				DisplayImageOptions options=new DisplayImageOptions.Builder()
				.cacheInMemory(true)                                  //设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)                                    //设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)                             //是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new RoundedBitmapDisplayer(12))            //设置成圆角图片
				.bitmapConfig(Bitmap.Config.RGB_565)                  //设置图片的解码类型
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();                                             //构建完成
				imageLoader.displayImage(advertisement0.getAd_code(), iv13, options);
				imageLoader.displayImage(advertisement1.getAd_code(), iv14, options);
				imageLoader.displayImage(advertisement2.getAd_code(), iv15, options);
				imageLoader.displayImage(advertisement3.getAd_code(), iv16, options);
				iv13.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// These ads open an in-app web page for ad_link titled with ad_name, with
						// Type Ad, instead of a goods page.
						Intent intent=new Intent(context,Store_WebDetailsActivity.class);
						intent.putExtra("url", advertisement0.getAd_link());
						intent.putExtra("name", advertisement0.getAd_name());
						intent.putExtra("Type", "Ad");
						context.startActivity(intent);
					}
				});
				iv14.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String ad_link=advertisement1.getAd_link();
						Intent intent=new Intent(context,Store_WebDetailsActivity.class);
						intent.putExtra("url", ad_link);
						intent.putExtra("name", advertisement1.getAd_name());
						intent.putExtra("Type", "Ad");
						context.startActivity(intent);
					}
				});
				iv15.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String ad_link=advertisement2.getAd_link();
						Intent intent=new Intent(context,Store_WebDetailsActivity.class);
						intent.putExtra("url", ad_link);
						intent.putExtra("name", advertisement2.getAd_name());
						intent.putExtra("Type", "Ad");
						context.startActivity(intent);
					}
				});
				iv16.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String ad_link=advertisement3.getAd_link();
						Intent intent=new Intent(context,Store_WebDetailsActivity.class);
						intent.putExtra("url", ad_link);
						intent.putExtra("name", advertisement3.getAd_name());
						intent.putExtra("Type", "Ad");
						context.startActivity(intent);
					}
				});
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.i("TAG", "错误信息--------------------------" + msg);
			}
		});
	}
	/**
	 * 商家广告
	 */
	private void initdata_Merchantadvertising() {
		String url="http://store.mall.example/apps/ad_index_get_andro.php";
		sendData=new RequestParams();
		// is_merchant_best fills the single merchant ad image, iv2.
		sendData.addQueryStringParameter("act", "is_merchant_best");
		httpUtils.send(HttpMethod.POST, url, sendData, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				final List<Advertisement> lists = Jsonparse.GetAdlists(responseInfo.result);
				if(lists.size()<1){
					return;
				}
				final Advertisement advertisement = lists.get(0);
				// Uses the shared options, so this image has no rounded corners.
				imageLoader.displayImage(advertisement.getAd_code(), iv2, options);
				iv2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String goods_sign=advertisement.getGoods_sign();
						String number_id=advertisement.getNumber_id();
						if(goods_sign.equals("0")){
							Intent intent=new Intent(context,Goods_in_detailActivity.class);
							intent.putExtra("number_id", number_id);
							intent.putExtra("Type", "ad_good");
							context.startActivity(intent);
						}else if(goods_sign.equals("1")){
							
						}
						
					}
				});
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.i("TAG", "错误信息--------------------------" + msg);
			}
		});
	}
	
	/**
	 * 品牌底下广告
	 */
	private void initdata_brandbootomadvertising() {
		String url="http://master.mall.example/apps/ad_index_get_andro.php";
		sendData=new RequestParams();
		// is_brand_special fills the single brand-bottom ad, iv17.
		sendData.addQueryStringParameter("act", "is_brand_special");
		httpUtils.send(HttpMethod.POST, url, sendData, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				final List<Advertisement> lists = Jsonparse.GetAdlists(responseInfo.result);
				if(lists.size()<1){
					return;
				}
				final Advertisement advertisement = lists.get(0);
				imageLoader.displayImage(advertisement.getAd_code(), iv17, options);
				iv17.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String ad_link=advertisement.getAd_link();
						Intent intent=new Intent(context,Store_WebDetailsActivity.class);
						intent.putExtra("url", ad_link);
						// Unlike the new-bottom ads, no "name" extra is put here, so the web page
						// gets only the URL and Type.
						intent.putExtra("Type", "Ad");
						context.startActivity(intent);
					}
				});
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.i("TAG", "错误信息--------------------------" + msg);
			}
		});
	}
	/**
	 * 品牌特卖信息
	 */
	private void initdata_Brand_sale() {
		// Two requests: GetCenter fills the middle image iv23, and GetRound fills the ten images
		// around it.
		String url="http://store.mall.example/apps/ad_index_get_andro.php";
		GetCenter(url);//获取品牌特卖中间信息
	    GetRound(url);//获取品牌特卖周围信息
	}
	
	/**
	 * 品牌特卖周围信息
	 * @param url
	 */
	private void GetRound(String url) {
		sendData=new RequestParams();
		// is_brand_special_around returns the ring of ads around the brand-sale centre.
		sendData.addQueryStringParameter("act", "is_brand_special_around");
		httpUtils.send(HttpMethod.POST, url, sendData, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				final List<Advertisement> lists = Jsonparse.GetAdlists(responseInfo.result);
				if(lists.size()<10){
					return;
				}
				final Advertisement advertisement0 = lists.get(0);
				final Advertisement advertisement1 = lists.get(1);
				final Advertisement advertisement2 = lists.get(2);
				// This slot needs at least ten advertisements; with fewer it stays empty.
				final Advertisement advertisement3 = lists.get(3);
				final Advertisement advertisement4 = lists.get(4);
				final Advertisement advertisement5 = lists.get(5);
				final Advertisement advertisement6 = lists.get(6);
				final Advertisement advertisement7 = lists.get(7);
				final Advertisement advertisement8 = lists.get(8);
				final Advertisement advertisement9 = lists.get(9);
				// Ads 0 to 4 go to iv18 to iv22 and ads 5 to 9 go to iv24 to iv28; iv23 is skipped
				// because GetCenter fills it.
				imageLoader.displayImage(advertisement0.getAd_code(), iv18, options);
				imageLoader.displayImage(advertisement1.getAd_code(), iv19, options);
				imageLoader.displayImage(advertisement2.getAd_code(), iv20, options);
				imageLoader.displayImage(advertisement3.getAd_code(), iv21, options);
				imageLoader.displayImage(advertisement4.getAd_code(), iv22, options);
				imageLoader.displayImage(advertisement5.getAd_code(), iv24, options);
				imageLoader.displayImage(advertisement6.getAd_code(), iv25, options);
				imageLoader.displayImage(advertisement7.getAd_code(), iv26, options);
				imageLoader.displayImage(advertisement8.getAd_code(), iv27, options);
				imageLoader.displayImage(advertisement9.getAd_code(), iv28, options);
				
				iv18.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String goods_sign=advertisement0.getGoods_sign();
						String number_id=advertisement0.getNumber_id();
						// Routing for brand slots: "0" opens the goods detail page, and "2" opens
						// ClassifyActivity with the same number_id and Type.
						if(goods_sign.equals("0")){
							Intent intent=new Intent(context,Goods_in_detailActivity.class);
							intent.putExtra("number_id", number_id);
							intent.putExtra("Type", "ad_good");
							context.startActivity(intent);
						}else if(goods_sign.equals("1")){
							
						}else if(goods_sign.equals("2")){
							// Category ads reuse the number_id extra and the ad_good Type when
							// opening ClassifyActivity.
							Intent intent=new Intent(context,ClassifyActivity.class);
							intent.putExtra("number_id", number_id);
							intent.putExtra("Type", "ad_good");
							context.startActivity(intent);
						}
					}
				});
				iv19.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String goods_sign=advertisement1.getGoods_sign();
						String number_id=advertisement1.getNumber_id();
						if(goods_sign.equals("0")){
							Intent intent=new Intent(context,Goods_in_detailActivity.class);
							intent.putExtra("number_id", number_id);
							intent.putExtra("Type", "ad_good");
							context.startActivity(intent);
						}else if(goods_sign.equals("1")){
							
						}else if(goods_sign.equals("2")){
							Intent intent=new Intent(context,ClassifyActivity.class);
							intent.putExtra("number_id", number_id);
							intent.putExtra("Type", "ad_good");
							context.startActivity(intent);
						}
					}
				});
				iv20.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String goods_sign=advertisement2.getGoods_sign();
						String number_id=advertisement2.getNumber_id();
						if(goods_sign.equals("0")){
							Intent intent=new Intent(context,Goods_in_detailActivity.class);
							intent.putExtra("number_id", number_id);
							intent.putExtra("Type", "ad_good");
							context.startActivity(intent);
						}else if(goods_sign.equals("1")){
							
						}else if(goods_sign.equals("2")){
							Intent intent=new Intent(context,ClassifyActivity.class);
							intent.putExtra("number_id", number_id);
							intent.putExtra("Type", "ad_good");
							context.startActivity(intent);
						}
					}
				});
				iv21.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String goods_sign=advertisement3.getGoods_sign();
						String number_id=advertisement3.getNumber_id();
						if(goods_sign.equals("0")){
							Intent intent=new Intent(context,Goods_in_detailActivity.class);
							intent.putExtra("number_id", number_id);
							intent.putExtra("Type", "ad_good");
							context.startActivity(intent);
						}else if(goods_sign.equals("1")){
							
						}else if(goods_sign.equals("2")){
							Intent intent=new Intent(context,ClassifyActivity.class);
							intent.putExtra("number_id", number_id);
							intent.putExtra("Type", "ad_good");
							context.startActivity(intent);
						}
					}
				});
				iv22.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String goods_sign=advertisement4.getGoods_sign();
						String number_id=advertisement4.getNumber_id();
						if(goods_sign.equals("0")){
							Intent intent=new Intent(context,Goods_in_detailActivity.class);
							intent.putExtra("number_id", number_id);
							intent.putExtra("Type", "ad_good");
							context.startActivity(intent);
						}else if(goods_sign.equals("1")){
							
						}else if(goods_sign.equals("2")){
							Intent intent=new Intent(context,ClassifyActivity.class);
							intent.putExtra("number_id", number_id);
							intent.putExtra("Type", "ad_good");
							context.startActivity(intent);
						}
					}
				});
				iv24.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String goods_sign=advertisement5.getGoods_sign();
						String number_id=advertisement5.getNumber_id();
						if(goods_sign.equals("0")){
							Intent intent=new Intent(context,Goods_in_detailActivity.class);
							intent.putExtra("number_id", number_id);
							intent.putExtra("Type", "ad_good");
							context.startActivity(intent);
						}else if(goods_sign.equals("1")){
							
						}else if(goods_sign.equals("2")){
							Intent intent=new Intent(context,ClassifyActivity.class);
							intent.putExtra("number_id", number_id);
							intent.putExtra("Type", "ad_good");
							context.startActivity(intent);
						}
					}
				});
				iv25.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String goods_sign=advertisement6.getGoods_sign();
						String number_id=advertisement6.getNumber_id();
						if(goods_sign.equals("0")){
							Intent intent=new Intent(context,Goods_in_detailActivity.class);
							intent.putExtra("number_id", number_id);
							intent.putExtra("Type", "ad_good");
							context.startActivity(intent);
						}else if(goods_sign.equals("1")){
							
						}else if(goods_sign.equals("2")){
							Intent intent=new Intent(context,ClassifyActivity.class);
							intent.putExtra("number_id", number_id);
							intent.putExtra("Type", "ad_good");
							context.startActivity(intent);
						}
					}
				});
				iv26.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String goods_sign=advertisement7.getGoods_sign();
						String number_id=advertisement7.getNumber_id();
						if(goods_sign.equals("0")){
							Intent intent=new Intent(context,Goods_in_detailActivity.class);
							intent.putExtra("number_id", number_id);
							intent.putExtra("Type", "ad_good");
							context.startActivity(intent);
						}else if(goods_sign.equals("1")){
							
						}else if(goods_sign.equals("2")){
							Intent intent=new Intent(context,ClassifyActivity.class);
							intent.putExtra("number_id", number_id);
							intent.putExtra("Type", "ad_good");
							context.startActivity(intent);
						}
					}
				});
				iv27.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String goods_sign=advertisement8.getGoods_sign();
						String number_id=advertisement8.getNumber_id();
						if(goods_sign.equals("0")){
							Intent intent=new Intent(context,Goods_in_detailActivity.class);
							intent.putExtra("number_id", number_id);
							intent.putExtra("Type", "ad_good");
							context.startActivity(intent);
						}else if(goods_sign.equals("1")){
							
						}else if(goods_sign.equals("2")){
							Intent intent=new Intent(context,ClassifyActivity.class);
							intent.putExtra("number_id", number_id);
							intent.putExtra("Type", "ad_good");
							context.startActivity(intent);
						}
					}
				});
				iv28.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String goods_sign=advertisement9.getGoods_sign();
						String number_id=advertisement9.getNumber_id();
						if(goods_sign.equals("0")){
							Intent intent=new Intent(context,Goods_in_detailActivity.class);
							intent.putExtra("number_id", number_id);
							intent.putExtra("Type", "ad_good");
							context.startActivity(intent);
						}else if(goods_sign.equals("1")){
							
						}else if(goods_sign.equals("2")){
							Intent intent=new Intent(context,ClassifyActivity.class);
							intent.putExtra("number_id", number_id);
							intent.putExtra("Type", "ad_good");
							context.startActivity(intent);
						}
					}
				});
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.i("TAG", "错误信息--------------------------" + msg);
			}
		});
	}
	
	/**
	 * 品牌特卖中间信息
	 * @param url
	 */
	private void GetCenter(String url) {
		sendData=new RequestParams();
		// is_brand_special_center returns the ad for the centre image of the brand-sale block.
		sendData.addQueryStringParameter("act", "is_brand_special_center");
		httpUtils.send(HttpMethod.POST, url, sendData, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				final List<Advertisement> lists = Jsonparse.GetAdlists(responseInfo.result);
				if(lists.size()<1){
					return;
				}
				final Advertisement advertisement = lists.get(0);
				// The centre ad shares the ring's routing: "0" opens goods detail and "2" opens
				// ClassifyActivity.
				imageLoader.displayImage(advertisement.getAd_code(), iv23, options);
				iv23.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String goods_sign=advertisement.getGoods_sign();
						String number_id=advertisement.getNumber_id();
						if(goods_sign.equals("0")){
							Intent intent=new Intent(context,Goods_in_detailActivity.class);
							intent.putExtra("number_id", number_id);
							intent.putExtra("Type", "ad_good");
							context.startActivity(intent);
						}else if(goods_sign.equals("1")){
							
						}else if(goods_sign.equals("2")){
							Intent intent=new Intent(context,ClassifyActivity.class);
							intent.putExtra("number_id", number_id);
							intent.putExtra("Type", "ad_good");
							context.startActivity(intent);
						}
					}
				});
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.i("TAG", "错误信息--------------------------" + msg);
			}
		});
	}
	
	/**
	 * 猜你喜欢信息
	 */
	private void initdata_Guesslike() {
		// Loads the current page of recommended goods into the grid when the view is created.
		String url="http://store.mall.example/apps/goods_index_get.php";
		sendData=new RequestParams();
		sendData.addQueryStringParameter("act", "is_like");
		// Sends the current page counter; it advances only in onSuccess after a non-empty result.
		sendData.addQueryStringParameter("page", page+"");
		httpUtils.send(HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Replaces the shared lists field with the new page before appending it to the
				// adapter.
				lists = Jsonparse.GetGoodlists(responseInfo.result);
				if (lists != null && lists.size() > 0) {
					// Appends rather than replaces, so the grid grows page by page;
					// notifyDataSetChanged then redraws it.
					adapter.addGoods(lists);
					page++;
					adapter.notifyDataSetChanged();
				} else {
					// Shown when the parse yields null or an empty list; page is not advanced.
					ToastTools.showShortToast(context, "没有更多商品啦");
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.i("TAG", "错误信息--------------------------" + msg);
			}
		});
	}
	
	/**
	 * 猜你喜欢-刷新信息
	 */
	private void initdata_refresh_Guesslike() {
		// Same request and handling as initdata_Guesslike, but it also closes the progress dialog
		// opened by the bottom-of-scroll touch handler.
		String url="http://store.mall.example/apps/goods_index_get.php";
		sendData=new RequestParams();
		sendData.addQueryStringParameter("act", "is_like");
		sendData.addQueryStringParameter("page", page+"");
		httpUtils.send(HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtil.i("TAG", "------------25498--------------"+responseInfo.result);
				// Closed before parsing, so the dialog goes away even when the page turns out
				// empty.
				ProgressDialogTools.closeProgressDialog();
				lists = Jsonparse.GetGoodlists(responseInfo.result);
				if (lists != null && lists.size() > 0) {
					adapter.addGoods(lists);
					page++;
					adapter.notifyDataSetChanged();
				} else {
					ToastTools.showShortToast(context, "没有更多商品啦");
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.i("TAG", "错误信息--------------------------" + msg);
				// Closed on failure too; otherwise a network error would leave the dialog on
				// screen.
				ProgressDialogTools.closeProgressDialog();
			}
		});
	}
}
