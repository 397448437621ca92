/*
 * Lets the user pick a bank from a list fetched from the server and returns the bank's name to the
 * caller. onCreate widens the window to the screen, finds the list, posts a request with no
 * parameters and installs the row click listener. The response's "info" array is parsed into
 * Mybank_Cards holding a name and an image URL. A Myadapter then shows each row with its logo,
 * loaded through ImageLoader, and a radio button. Picking a row or its radio button puts the bank
 * name under "bankname", sets result code 200 and finishes, while the delete button and the back
 * key finish without a result.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.entity.Mybank_Cards;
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
import org.json.JSONException;
import org.json.JSONObject;

public class SelectBank2_cardPopupWindowActivity extends Activity {
    private ListView listview;
    private List<Mybank_Cards> lists;
    private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
    private Myadapter myadapter;
    /**
     * Nothing is ever added to sendData, so the POST carries no parameters.
     */
    private RequestParams sendData = new RequestParams();
    private String url = "http://master.shop.example/apps/banks_get.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank2_card_popup_window);

        //调整整个布局的宽度
        DisplayMetrics d = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参值
        // Only the width changes; the height comes from the window's theme and layout.
        p.width = d.widthPixels; // 宽度设置为屏幕的宽度
        getWindow().setAttributes(p);
        // InitView has to come first because the other two use listview. The adapter is created
        // later, in the response callback.
        InitView();
        InitData();
        Addlistener();
    }

    /**
     * 实现“删除”按钮的功能
     *
     * @param view
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.pop_del:
                // Finishing before overridePendingTransition makes the close use the
                // slide-to-bottom animations.
                finish();
                overridePendingTransition(R.anim.push_bottom_in,
                        R.anim.push_bottom_out);
                break;
        }
    }

    /**
     * 选中后的点击事件
     */
    private void Addlistener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myadapter.setSelectID(position);
                myadapter.notifyDataSetChanged();
                // The intent names no component; it only carries the result back. Only the bank
                // name is returned, not the logo URL.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("bankname", lists.get(position).getBank_name());
                intent.putExtras(bundle);
                setResult(200, intent);
                finish();
                overridePendingTransition(R.anim.push_bottom_in,
                        R.anim.push_bottom_out);
            }
        });
    }

    /**
     * 初始化控件
     */
    private void InitView() {
        listview = (ListView) findViewById(R.id.listview1);
    }

    /**
     * 请求网络初始化连接数据
     */
    private void InitData() {
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("TAG", "----------取得的银行卡数据----------------" + responseInfo.result);
                try {
                    // The body is expected to be a JSON object whose "info" key holds an array of
                    // objects, each with string "name" and "img" keys.
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    JSONArray array = jsonObject.getJSONArray("info");
                    // getJSONArray and getString throw JSONException when a key is missing. The
                    // catch only logs it, so the adapter is never attached and the list stays
                    // empty.
                    lists = new ArrayList<Mybank_Cards>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject1 = array.getJSONObject(i);
                        Mybank_Cards b = new Mybank_Cards();
                        b.setBank_name(jsonObject1.getString("name"));
                        b.setImg(jsonObject1.getString("img"));
                        lists.add(b);
                    }
                    // The adapter is created only after lists is filled, because its methods read
                    // that field directly.
                    myadapter = new Myadapter();
                    listview.setAdapter(myadapter);
                } catch (JSONException e) {
                    Log.i("TAG", "----------异常信息----------------" + e);
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the error is only logged, and no adapter is set.
                Log.i("TAG", "错误信息--------------------------" + msg);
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
        // This returns true for every key code, so keys other than back are consumed and do
        // nothing.
        return true;
    }

    /**
     * 自定义适配器
     */
    private class Myadapter extends BaseAdapter {
        /**
         * There is no initializer, so the field starts at Java's default 0 and the first row shows
         * as checked until the user picks another.
         */
        private int selectID;
        private ImageLoader imageLoader = ImageLoader.getInstance();
        /**
         * Logos are cached in memory and on disk, EXIF orientation is applied, and bitmaps are
         * decoded as RGB_565. That format uses 2 bytes per pixel instead of ARGB_8888's 4, halving
         * each logo's memory.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        public Myadapter() {
        }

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Recycled row views reuse the ViewHolder stored in their tag, so the lookups run only
            // when a row is inflated.
            if (convertView == null) {
                convertView = View.inflate(SelectBank2_cardPopupWindowActivity.this, R.layout.my_banks3, null);
                viewHolder = new ViewHolder();
                viewHolder.bank_name = (TextView) convertView.findViewById(R.id.bank_name);
                viewHolder.cardlogo = (ImageView) convertView.findViewById(R.id.cardlogo);
                viewHolder.radioBtn = (RadioButton) convertView.findViewById(R.id.radioBtn);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Loads this row's logo URL into the ImageView with the cache options above. The view
            // may be recycled, so the load is issued on every bind.
            imageLoader.displayImage(lists.get(position).getImg(), viewHolder.cardlogo, options);
            Mybank_Cards Sa = lists.get(position);
            viewHolder.bank_name.setText(Sa.getBank_name());
            // Both branches are needed because a recycled view can still carry another row's
            // checked state.
            if (selectID == position) {
                viewHolder.radioBtn.setChecked(true);
            } else {
                viewHolder.radioBtn.setChecked(false);
            }
            // The listener is replaced on each bind so that it captures the position of the row
            // the view now shows.
            viewHolder.radioBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectID = position;
                    notifyDataSetInvalidated();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // This takes the same path as the row click: the name under "bankname", code
                    // 200, then finish with the same animation.
                    bundle.putString("bankname", lists.get(position).getBank_name());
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

    /**
     * 自定义ViewHolder
     */
    class ViewHolder {
        /**
         * Caches one row's logo, name and radio button between binds.
         */
        ImageView cardlogo;
        TextView bank_name;
        RadioButton radioBtn;
    }
}
