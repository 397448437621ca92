/*
 * Shows a full-width list of choices fetched from the server and returns the picked one to the
 * caller. onCreate reads the Flag_Way extra, sets the title and posts to one of three endpoints.
 * Querry_Data parses the response's info array into lists and only then attaches Myadapter. A tap
 * on a row or on its radio button records the position in the adapter, puts flag_way and
 * Select_way into a result Intent with code 200, and closes with the bottom slide animation.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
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

public class Select_LoanWay_PopupWindowActivity extends Activity {
    /**
     * Mode set by the launching Intent; it picks the title, the endpoint and the flag_way value
     * echoed back in the result.
     */
    private String Flag_Way;
    private ListView listview;

    /**
     * Shared client built with 6000; sendData is never filled, so the list request carries no
     * parameters.
     */
    private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
    private RequestParams sendData = new RequestParams();
    /**
     * Names in server order; a row position indexes straight into this list.
     */
    private List<String> lists;
    private Myadapter myadapter;
    private TextView title1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select__loan_way__popup_window);
        DisplayMetrics d = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(d);
        // Only the width is changed, to the display's full pixel width; the height is left as it
        // is.
        WindowManager.LayoutParams p = this.getWindow().getAttributes();//获取对话框当前的参数值
        p.width = d.widthPixels; //宽度设置为屏幕
        this.getWindow().setAttributes(p);
        title1 = (TextView) findViewById(R.id.title1);
        listview = (ListView) findViewById(R.id.listview1);
        // The launching Intent must carry Flag_Way, since equals is called on it directly; a value
        // matching none of the three branches sets no title and loads nothing.
        Flag_Way = getIntent().getStringExtra("Flag_Way");
        //加载数据
        if (Flag_Way.equals("loan_way")) {
            title1.setText("请选择贷款方式");
            Querry_Data("http://master.mall.example/apps/loan_type_get.php");
        } else if (Flag_Way.equals("payment_way")) {
            title1.setText("请选择还款方式");
            Querry_Data("http://master.mall.example/apps/loan_refound_get.php");
        } else if (Flag_Way.equals("Insurance")) {
            title1.setText("请选择保险类型");
            Querry_Data("http://master.mall.example/apps/insure_type_get.php");
        }
        // Registering before data arrives is harmless: with no adapter the list has no rows to
        // tap, so myadapter is set by the time a click can happen.
        Addlistener();
    }

    //取消键的点击事件
    public void doClick(View view) {
        // Only the pop_del control reacts; it closes with the same slide animation used after a
        // selection.
        switch (view.getId()) {
            case R.id.pop_del:
                this.finish();
                this.overridePendingTransition(R.anim.push_bottom_in,
                        R.anim.push_bottom_out);
                break;
            default:
                break;
        }
    }

    //加载数据网络请求的方法
    private void Querry_Data(String url) {
        httpUtils.send(HttpRequest.HttpMethod.POST, url,
                sendData, new RequestCallBack<String>() {
                    @Override
                    //成功后的操作
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("TAG", "----------取得的数据----------------" + responseInfo.result);
                        try {
                            // Expects an object whose info array holds objects with a name field;
                            // e.g. {"info":[{"name":"A"},{"name":"B"}]} gives lists [A, B].
                            JSONObject object = new JSONObject(responseInfo.result);
                            JSONArray info = object.getJSONArray("info");
                            lists = new ArrayList<String>();
                            for (int i = 0; i < info.length(); i++) {
                                JSONObject jsonObject = info.getJSONObject(i);
                                String name = jsonObject.getString("name");
                                lists.add(name);
                            }
                            // The adapter is created only after lists is complete, so getCount
                            // never sees a half-filled list.
                            myadapter = new Myadapter();
                            listview.setAdapter(myadapter);

                        } catch (JSONException e) {
                            Log.i("TAG", "----------异常信息----------------" + e);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network failure is only logged; the user sees an empty list.
                        Log.i("TAG", "错误信息--------------------------" + msg);
                    }
                });
    }

    //设置点击事件
    private void Addlistener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row so its radio button is redrawn checked before the window
                // closes.
                myadapter.setSelectID(position);
                myadapter.notifyDataSetChanged();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // flag_way repeats Flag_Way for the three known modes, so one caller can tell
                // which picker answered.
                if (Flag_Way.equals("loan_way")) {
                    bundle.putString("flag_way", "loan_way");
                } else if (Flag_Way.equals("payment_way")) {
                    bundle.putString("flag_way", "payment_way");
                } else if (Flag_Way.equals("Insurance")) {
                    bundle.putString("flag_way", "Insurance");
                }
                bundle.putString("Select_way", lists.get(position));
                intent.putExtras(bundle);
                // Result code 200 carries the choice in the Select_way extra, the text of the
                // tapped row.
                setResult(200, intent);
                finish();
                overridePendingTransition(R.anim.push_bottom_in,
                        R.anim.push_bottom_out);

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            this.overridePendingTransition(R.anim.push_bottom_in,
                    R.anim.push_bottom_out);
        }
        // Returns true for every key, so all key presses are consumed here; only Back closes the
        // window.
        return true;
    }

    /**
     * Keeps the two views of one row so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView bank_name;
        RadioButton radioBtn;
    }

    //编写适配器
    public class Myadapter extends BaseAdapter {
        /**
         * Position of the checked row; it starts at 0, so the first row is drawn checked until
         * another is picked.
         */
        private int selectID;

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
            selectID = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(Select_LoanWay_PopupWindowActivity.this, R.layout.my_loan_or_repayment_ways, null);
                viewHolder = new ViewHolder();
                viewHolder.bank_name = (TextView) convertView
                        .findViewById(R.id.bank_name);
                viewHolder.radioBtn = (RadioButton) convertView
                        .findViewById(R.id.radioBtn);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.bank_name.setText(lists.get(position));
            // Every bind sets the check state explicitly, because a recycled view may still show
            // the check of the row it held before.
            if (selectID == position) {
                viewHolder.radioBtn.setChecked(true);
            } else {
                viewHolder.radioBtn.setChecked(false);
            }
            // A new listener is set on each bind so it captures this row's position; tapping the
            // radio button gives the same result as tapping the row.
            viewHolder.radioBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectID = position;
                    notifyDataSetInvalidated();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    if (Flag_Way.equals("loan_way")) {
                        bundle.putString("flag_way", "loan_way");
                    } else if (Flag_Way.equals("payment_way")) {
                        bundle.putString("flag_way", "payment_way");
                    } else if (Flag_Way.equals("Insurance")) {
                        bundle.putString("flag_way", "Insurance");
                    }
                    bundle.putString("Select_way", lists.get(position));
                    intent.putExtras(bundle);
                    setResult(200, intent);
                    finish();
                    overridePendingTransition(R.anim.push_bottom_in,
                            R.anim.push_bottom_out);
                }
            });

            return convertView;

        }
    }

}
