/*
 * Lists a shop's cameras through the EZOpenSDK. onCreate reads shop_id and ezviz_key from the
 * intent, initialises the SDK with the key, then POSTs shop_id to the token endpoint. On code "1"
 * the access token found at info.result.data.accessToken is handed to the SDK, and a background
 * task fetches the camera list. That task's result is added row by row to the adapter on the main
 * thread, so the SDK holds the token before the task runs.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.adapter.EZCameraListAdapter;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyVideoList_Activity extends Activity {
	private Context context=null;
	private String ezviz_key=null;
	private EZOpenSDK mEZOpenSDK =null;
	private EZCameraListAdapter mAdapter =null;
	private ListView listview=null;
	private TextView tv_toptitle=null;
	private String shop_id;
	/**
	 * Filled only after a code "1" token response; the camera task starts only after it is set on
	 * the SDK.
	 */
	private String accessToken;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_videolist);
		//取得上个页面所传的参数
		Intent intent=getIntent();
		shop_id=intent.getStringExtra("shop_id");	
		ezviz_key=intent.getStringExtra("ezviz_key");
		//初始化
		EZOpenSDK.initLib(getApplication(), ezviz_key, null);
		mEZOpenSDK = EZOpenSDK.getInstance();
		context=this;
		initview();
		// Closed in onFinished of the token request, whether it succeeds or fails.
		ProgressDialogTools.showProgressDialog(context);
		Querrydata();
	}
	private void initview() {
		mAdapter=new EZCameraListAdapter(context);
		listview=(ListView) findViewById(R.id.myvideolist_view);
		tv_toptitle=(TextView) findViewById(R.id.tv_toptitle);
		tv_toptitle.setText("店铺视频列表");
		listview.setAdapter(mAdapter);
	}
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.iv_topback:
			MyVideoList_Activity.this.finish();
			break;
		default:
			break;
		}
	}
	private void Querrydata() {
		RequestParams params=new RequestParams("http://store.shop.example/apps/ezviz_token.php");
	    params.addBodyParameter("shop_id", shop_id);
	    x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// the response carries the access token, so only the arrival is logged
				LogUtil.i("TAG", "-------------取得的数据-------------");
				try {
					JSONObject jsonObject=new JSONObject(result);
					if (jsonObject.getString("code").equals("1")) {
                     JSONObject jsonObject2=jsonObject.getJSONObject("info");
                     JSONObject jsonObject3=jsonObject2.getJSONObject("result");
                     JSONObject jsonObject4=jsonObject3.getJSONObject("data");
                     accessToken=jsonObject4.getString("accessToken");
                     mEZOpenSDK.setAccessToken(accessToken);
                     // Starting the task here, after setAccessToken, is what puts the token in
                     // place before the camera call.
                     new GetCamersInfoListTask().execute();
					}
				} catch (JSONException e) {
					LogUtil.i("TAG", "--------------异常信息-111111-----------"+e);
				}
			}
			@Override
			public void onError(Throwable throwable, boolean b) {

			}
			@Override
			public void onCancelled(Callback.CancelledException e) {
			}
			@Override
			public void onFinished() {
				ProgressDialogTools.closeProgressDialog();
			}
		});
	}
	//获取设备列表AysncTask
    private class GetCamersInfoListTask extends AsyncTask<Void, Void, List<EZCameraInfo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected List<EZCameraInfo> doInBackground(Void... params) {
        	List<EZCameraInfo> result;
            try {
                result = mEZOpenSDK.getCameraList(0, 10);
                LogUtil.i("TAG", "--------------result------------"+result);
            } catch (BaseException e) {
            	LogUtil.i("TAG", "--------------异常信息2------------"+e);
                result = null;
            }
            return result;
        }
        @Override
        protected void onPostExecute(List<EZCameraInfo> result) {
        	super.onPostExecute(result);
            if (null != result) {
               addCameraList(result);
                mAdapter.notifyDataSetChanged();
            }
            LogUtil.i("TAG", "--------------result------------"+result);
        }
    }
    /**
     * Copies each camera into the adapter in order; the caller redraws the list after this
     * returns.
     */
    private void addCameraList(List<EZCameraInfo> result) {
        int count = result.size();
        for(int i = 0; i < count; i++) {
            EZCameraInfo item = result.get(i);
            mAdapter.addItem(item);
        }
    }
}
