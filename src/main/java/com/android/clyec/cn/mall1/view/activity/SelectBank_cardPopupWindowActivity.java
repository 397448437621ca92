/*
 * Bottom popup that lists the logged-in user's bank cards. onCreate stretches the window to the
 * screen width and requests the cards with user_id; only a code "1" reply builds lists and
 * Myadapter. Tapping a row checks its radio button, returns the bank name and number with result
 * code 200, and closes with the slide animation. The close button and the back key finish without
 * setting a result, so the caller gets RESULT_CANCELED.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.entity.Mybank_Cards;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.LogUtil;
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

/**
 * 选择用户已绑定的银行卡，以结果码200返回 "Select_card_bame"（银行名）和 "Select_card_number"（卡号）
 */
public class SelectBank_cardPopupWindowActivity extends Activity {
    private ListView listview;
    /**
     * Null until a code "1" reply arrives. Until then the ListView has no adapter and no rows, so
     * SelectCard cannot run early.
     */
    private List<Mybank_Cards> lists;
    private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
    private Myadapter myadapter;
    /**
     * Kept as a field; InitData adds user_id to it once, from onCreate.
     */
    private RequestParams sendData = new RequestParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank_card_popup_window);
        //调整整个布局的宽度
        DisplayMetrics d = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Only the width is set, to the full display width; the height stays as the layout and
        // theme define it.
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
                SelectCard(position);
            }
        });
    }

    /**
     * 返回选中的银行卡
     */
    private void SelectCard(int position) {
        // Checks the tapped row's radio button before the window closes; getView compares each row
        // with selectID.
        myadapter.setSelectID(position);
        myadapter.notifyDataSetChanged();
        Intent intent = new Intent();
        // Callers must read the result with these exact key names, Select_card_bame and
        // Select_card_number.
        intent.putExtra("Select_card_bame", lists.get(position).getBank_name());
        intent.putExtra("Select_card_number", lists.get(position).getBank_number());
        // The result code is 200 rather than RESULT_OK, so the caller must compare against 200.
        setResult(200, intent);
        finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /**
     * 用户绑定的银行卡
     */
    private void InitData() {
        String url = "http://mall.example/apps/banks_get.php";
        sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.i("TAG", "----------取得的银行卡数据----------------");
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Any other code is treated as having no cards: a toast is shown and the list
                    // stays without an adapter.
                    if ("1".equals(jsonObject.getString("code"))) {
                        lists = new ArrayList<Mybank_Cards>();
                        JSONArray array = jsonObject.getJSONArray("info");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject1 = array.getJSONObject(i);
                            Mybank_Cards bank = new Mybank_Cards();
                            bank.setBank_name(jsonObject1.getString("bank_name"));
                            bank.setBank_number(jsonObject1.getString("bank_number"));
                            bank.setId(jsonObject1.getString("id"));
                            bank.setImg(jsonObject1.getString("bank_img"));
                            lists.add(bank);
                        }
                        myadapter = new Myadapter();
                        listview.setAdapter(myadapter);
                    } else {
                        ToastTools.showShortToast(SelectBank_cardPopupWindowActivity.this, "亲！你还没有添加银行卡");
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
        // Returns true for every key code, so no key event goes on to the default handling; back
        // finishes with the same animation as the close button.
        return true;
    }

    private class Myadapter extends BaseAdapter {
        /**
         * -1 matches no position, since positions start at 0, so no row is checked at first.
         */
        private int selectID = -1;
        private ImageLoader imageLoader = ImageLoader.getInstance();
        /**
         * Logo images are cached in memory and on disk; RGB_565 uses 2 bytes per pixel instead of
         * 4 for ARGB_8888.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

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
            // A row view is inflated only when there is none to recycle; a recycled view brings
            // its ViewHolder back through its tag.
            if (convertView == null) {
                convertView = View.inflate(SelectBank_cardPopupWindowActivity.this, R.layout.my_banks, null);
                viewHolder = new ViewHolder();
                viewHolder.cardlogo = (ImageView) convertView.findViewById(R.id.cardlogo);
                viewHolder.bank_name = (TextView) convertView.findViewById(R.id.bank_name);
                viewHolder.bank_number = (TextView) convertView.findViewById(R.id.bank_number);
                viewHolder.radioBtn = (RadioButton) convertView.findViewById(R.id.radioBtn);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Mybank_Cards card = lists.get(position);
            imageLoader.displayImage(card.getImg(), viewHolder.cardlogo, options);
            viewHolder.bank_name.setText(card.getBank_name());
            String bank_number = card.getBank_number();
            // Shows only the last four characters. Example: the number 6222020200112233 is shown
            // as 尾号：2233.
            viewHolder.bank_number.setText("尾号：" + bank_number.substring(bank_number.length() - 4));
            // Set on every bind, so a recycled row does not keep a check left from another
            // position.
            viewHolder.radioBtn.setChecked(selectID == position);
            return convertView;
        }
    }

    /**
     * Caches the four child views of a row so getView does not look them up again on reuse.
     */
    class ViewHolder {
        ImageView cardlogo;
        TextView bank_name;
        TextView bank_number;
        RadioButton radioBtn;
    }
}
