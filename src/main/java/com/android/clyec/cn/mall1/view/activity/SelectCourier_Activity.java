/*
 * Bottom popup that lists shipping methods fetched from the server with no request parameters. A
 * code "1" reply builds the Courier list and Myadapter; tapping a row checks it and returns the
 * whole Courier under the key courier with result code 200. onCreate stretches the window to the
 * screen width; the close button and the back key finish with the slide animation and set no
 * result.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.entity.Courier;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择配送方式，以结果码200返回 "courier"（Courier）
 */
public class SelectCourier_Activity extends Activity {
    private ListView listview;
    /**
     * Null until a code "1" reply arrives; before that the list has no adapter, so no row can be
     * tapped.
     */
    private List<Courier> lists;
    private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
    private Myadapter myadapter;
    /**
     * No parameters are ever added, so the request body is empty.
     */
    private RequestParams sendData = new RequestParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_courier);
        //调整整个布局的宽度
        DisplayMetrics d = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.widthPixels;
        getWindow().setAttributes(p);
        listview = (ListView) findViewById(R.id.listview1);
        InitData();
        Addlistener();
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.pop_del:
                finish();
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
        }
    }

    private void Addlistener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelectCourier(position);
            }
        });
    }

    /**
     * 返回选中的配送方式
     */
    private void SelectCourier(int position) {
        myadapter.setSelectID(position);
        myadapter.notifyDataSetChanged();
        Intent intent = new Intent();
        // The caller gets both shipping_id and shipping_name from this one extra.
        intent.putExtra("courier", lists.get(position));
        // The caller must check for result code 200, not RESULT_OK.
        setResult(200, intent);
        finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /**
     * 配送方式列表
     */
    private void InitData() {
        String url = "http://shop.example/apps/shipping_get.php";
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.i("TAG", "----------配送方式----------------" + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Any other code leaves the list empty and shows no message.
                    if ("1".equals(jsonObject.getString("code"))) {
                        lists = new ArrayList<Courier>();
                        JSONArray array = jsonObject.getJSONArray("info");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject1 = array.getJSONObject(i);
                            Courier courier = new Courier();
                            courier.setShipping_id(jsonObject1.getString("shipping_id"));
                            courier.setShipping_name(jsonObject1.getString("shipping_name"));
                            lists.add(courier);
                        }
                        myadapter = new Myadapter();
                        listview.setAdapter(myadapter);
                    }
                } catch (JSONException e) {
                    LogUtil.i("TAG", "----------异常信息----------------" + e);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtil.i("TAG", "错误信息--------------------------" + msg);
            }
        });
    }

    /**
     * 点击物理返回键退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
        // Every key event is consumed here, whatever its code.
        return true;
    }

    private class Myadapter extends BaseAdapter {
        /**
         * Starts at -1, which matches no position, so no radio button is checked until a tap.
         */
        private int selectID = -1;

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

        public void setSelectID(int position) {
            this.selectID = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row only when there is no recycled view; otherwise it reuses the holder
            // stored in the tag.
            if (convertView == null) {
                convertView = View.inflate(SelectCourier_Activity.this, R.layout.my_courier_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tvname = (TextView) convertView.findViewById(R.id.tvname);
                viewHolder.radioBtn = (RadioButton) convertView.findViewById(R.id.radioBtn);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvname.setText(lists.get(position).getShipping_name());
            // Reset on every bind so a recycled row shows the correct state for its position.
            viewHolder.radioBtn.setChecked(selectID == position);
            return convertView;
        }
    }

    class ViewHolder {
        TextView tvname;
        RadioButton radioBtn;
    }
}
