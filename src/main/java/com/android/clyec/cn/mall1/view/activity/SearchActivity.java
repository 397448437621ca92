/*
 * Lets the user pick or type a search term and hands it to Search_ResultActivity as the "search"
 * extra. On creation it finds the views, requests hot keywords from the server and lays them out
 * as a grid of tappable cells, then reads the comma-joined search history from SharedPreferences
 * into a list adapter. A term can come from the keyboard's search or Enter key, the rlsearch
 * button, a hot keyword cell or a history row. All but the history row also move the term to the
 * front of the stored history. Each text change is passed to the history adapter's
 * performFiltering.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.adapter.SearchAutoAdapter;
import com.android.clyec.cn.mall1.custom_view.CustomListView;
import com.android.clyec.cn.mall1.entity.SearchAutoData;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.android.clyec.cn.mall1.utils.Util;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends Activity {

	private EditText et_sreach;
	private Context context;
	private RelativeLayout rl1,rl2,rl3;
	private LinearLayout content_layout;
	private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
	private RequestParams sendData = new RequestParams();
	private String url = "http://shop.example/apps/search.php";
	/**
	 * Used both as the SharedPreferences file name and as the key of the single string that holds
	 * the history, e.g. "shoes,bag," after saving "bag" and then "shoes".
	 */
	public static final String SEARCH_HISTORY = "search_history";
	private CustomListView mAutoListView;
	private SearchAutoAdapter mSearchAutoAdapter;
	// 数据集合
	private ArrayList<SearchAutoData> mOriginalValues;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		context = this;
		// Views must be looked up first, because initdata's callback, initSearchHistory and
		// addListener all use the fields set here.
		initView();
		initdata();
		initSearchHistory();
		addListener();
	}
	private void initView()
	{
		et_sreach = (EditText) findViewById(R.id.main_layout1_sreach);
		content_layout = (LinearLayout) findViewById(R.id.content_layout);
		rl1 = (RelativeLayout) findViewById(R.id.rl1);
		rl2 = (RelativeLayout) findViewById(R.id.rl2);
		rl3 = (RelativeLayout) findViewById(R.id.rl3);
		mAutoListView = (CustomListView) findViewById(R.id.listview);
	}

	private void addListener() {
        et_sreach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Fires on the IME search action or any Enter key event; returning true consumes
				// it, while other actions return false and get default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
			            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			        String content = et_sreach.getText().toString();
			        
			        if(!TextUtils.isEmpty(content))
			        {
			        	Intent intent = new Intent(context, Search_ResultActivity.class);
				        intent.putExtra("search",content);
				        saveSearchHistory(content);
						startActivity(intent);
			        }
			        else
			        {
			        	ToastTools.showShortToast(context, "请输入搜索的内容");
			        }
			        return true;
			    }
				return false;
			}
		});
		mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// History rows open results directly and, unlike the other paths, do not call
				// saveSearchHistory, so the stored order is left as it is.
				SearchAutoData object = (SearchAutoData) mSearchAutoAdapter.getItem(position);
				Intent intent = new Intent(context, Search_ResultActivity.class);
		        intent.putExtra("search",object.getContent());
				startActivity(intent);
			}
		});
		et_sreach.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The adapter exists only when initSearchHistory found stored history, so with no
				// history typing filters nothing.
				if(mSearchAutoAdapter!=null){
					mSearchAutoAdapter.performFiltering(s);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	public void doClick(View view)
	{
		switch (view.getId()) {
		case R.id.rlsearch:
			if(!TextUtils.isEmpty(et_sreach.getText().toString()))
			{
				Intent intent = new Intent(context, Search_ResultActivity.class);
				String content = et_sreach.getText().toString();
				intent.putExtra("search",content);
				saveSearchHistory(content);
				startActivity(intent);
			}
			else
			{
				ToastTools.showShortToast(context, "请输入搜索的内容");
			}
			break;
		case R.id.classifysaoyisao:
			finish();
			break;
		case R.id.tv_clear:
			// Works only if history existed when the screen was created. clear() wipes every key
			// in the history file; the adapter's rows are not removed, only hidden along with rl2
			// and rl3.
			if(mSearchAutoAdapter!=null){
				SharedPreferences sp = context.getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
				SharedPreferences.Editor mEditer_sp= sp.edit();
				mEditer_sp.clear();
				mEditer_sp.commit();
				mAutoListView.setVisibility(View.GONE);
				rl2.setVisibility(View.GONE);
				rl3.setVisibility(View.GONE);
				ToastTools.showShortToast(context, "清除成功！");
			}
			break;
		default:
			break;
		}
	}
	private void initdata()
	{
		// Called once from onCreate, so the shared sendData holds only this parameter.
		sendData.addQueryStringParameter("act", "hot_keyword");
		httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtil.i("TAG", "---------搜索的内容------------"+responseInfo.result);
						try {
							JSONObject mjsonobject = new JSONObject(responseInfo.result);
							// Only code "1" fills the grid; other codes leave content_layout and
							// rl1 unchanged here, and parse errors are only logged.
							if(mjsonobject.getString("code").equals("1"))
							{
								JSONArray mJsonArray = mjsonobject.getJSONArray("info");
								List<String> lists = new ArrayList<String>();
								for(int i = 0;i < mJsonArray.length();i++)
								{
									lists.add(mJsonArray.getJSONObject(i).getString("keyword"));
								}
								// An empty info array shows nothing, so the hot-keyword section
								// appears only when at least one keyword came back.
								if(lists.size() > 0)
								{
									Addview(lists);
									content_layout.setVisibility(View.VISIBLE);
									rl1.setVisibility(View.VISIBLE);
								}
							}
						} catch (Exception e) {
							LogUtil.i("TAG", "---------异常信息------------"+e);
						}
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("TAG", "--------------错误信息------------"+msg);
						ProgressDialogTools.closeProgressDialog();
					}
				});
		
	}
	private void Addview(List<String> lists)
	{
		// One LayoutParams is shared by every cell: zero width with weight 1 splits each row into
		// three equal columns, height comes from Util.dpToPx(context, 30), and margins are 20
		// pixels on each side.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, Util.dpToPx(context, 30), 1);
		lp.setMargins(20, 20, 20, 20);
		int size;
		// Row count is the ceiling of size/3: 7 keywords give 7/3 + 1 = 3 rows, 6 give 2 rows, and
		// 0 give none.
		if(lists.size() %3 == 0)
		{
			size = lists.size() / 3;
		}
		else
		{
			size = lists.size() / 3 + 1;
		}
		for(int i = 0;i < size;i++)
		{
			final LinearLayout layout = new LinearLayout(this);
			android.view.ViewGroup.LayoutParams ll = new android.view.ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setLayoutParams(ll);
			
			for(int k = 0;k < 3;k++)
			{
				TextView t = new TextView(context);
				t.setLayoutParams(lp);
				t.setEllipsize(TextUtils.TruncateAt.END);
				t.setSingleLine(true);
				t.setTextColor(Color.parseColor("#818181"));
				t.setGravity(Gravity.CENTER);
				// Index i*3+k walks the list row by row; past the end, e.g. indices 7 and 8 in the
				// last row of a 7-keyword list, the cell stays blank with no background or click
				// listener but still takes its third of the width, so columns line up.
				if(i * 3 + k < lists.size())
				{
					t.setText(lists.get(i * 3 + k));
					t.setBackgroundResource(R.drawable.editextborder);
					t.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							TextView  textview = (TextView) v;
							Intent intent = new Intent(context, Search_ResultActivity.class);
							String content = textview.getText().toString();
							intent.putExtra("search",content);
							saveSearchHistory(content);
							startActivity(intent);
						}
					});
				}
				layout.addView(t);
			}
			content_layout.addView(layout);
		}
	}
	private void saveSearchHistory(String history) {
		// Empty terms are not saved.
		if (history.length() < 1)
			return;
		SharedPreferences sp = this.getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
		String longhistory = sp.getString(SEARCH_HISTORY, "");
		// split drops trailing empty strings, so the stored trailing comma adds no entry, but a
		// term that itself contains a comma comes back as separate entries.
		String[] tmpHistory = longhistory.split(",");
		ArrayList<String> historyList = new ArrayList<String>(
				Arrays.asList(tmpHistory));
		// Removes the first earlier copy of the term and puts it at index 0, so a repeat moves to
		// the front instead of being duplicated: saving "bag" over "shoes,bag," gives
		// "bag,shoes,".
		if (historyList.size() > 0) {
			for (int i = 0; i < historyList.size(); i++) {
				if (history.equals(historyList.get(i))) {
					historyList.remove(i);
					break;
				}
			}
			historyList.add(0, history);
		}
		if (historyList.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < historyList.size(); i++) {
				// Every entry, including the last, is followed by a comma.
				sb.append(historyList.get(i) + ",");
			}
			sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
		} else {
			sp.edit().putString(SEARCH_HISTORY, history + ",").commit();
		}
	}
	public void initSearchHistory() {
		// 从SharedPreferences中取得搜索历史纪录
		try {
			SharedPreferences sp = context.getSharedPreferences(SEARCH_HISTORY,
					Context.MODE_PRIVATE);
			String longhistory = sp.getString(SEARCH_HISTORY, "");
			String[] hisArrays = longhistory.split(",");
			mOriginalValues = new ArrayList<SearchAutoData>();
			// An empty stored history splits to a single "" and lists nothing.
			if (!TextUtils.isEmpty(longhistory)) {
				// Each split piece becomes one row in stored order, newest first.
				for (int i = 0; i < hisArrays.length; i++) {
					mOriginalValues.add(new SearchAutoData().setContent(hisArrays[i]));
				}
				mSearchAutoAdapter = new SearchAutoAdapter(context,
						-1, mOriginalValues);
				mAutoListView.setAdapter(mSearchAutoAdapter);
				if(mOriginalValues.size()!=0){
					mAutoListView.setVisibility(View.VISIBLE);
					rl2.setVisibility(View.VISIBLE);
					rl3.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			LogUtil.i("TAG", "---------异常信息df------------"+e);
		}
	}
}
