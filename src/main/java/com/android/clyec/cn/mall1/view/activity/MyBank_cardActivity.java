/*
 * Lists the user's saved bank cards and lets several be removed at once. Every onResume calls
 * InitData, which posts the user id to banks_get.php, rebuilds lists and a same-length array of
 * selection flags, and attaches a new Myadapter. checkbox1 works as an edit toggle: checking it
 * shows a checkbox on each row, and unchecking it removes the ticked cards from lists, sends their
 * ids through Delete_Querry, clears the flags and redraws. Myadapter reads lists, array and
 * visiblecheck directly, so these fields are the state shared by the network callbacks, the toggle
 * and the rows.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.custom_view.CustomListView;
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
 * 我的银行卡
 */
public class MyBank_cardActivity extends Activity {
    /**
     * Index-aligned with lists as built in InitData; array[i] true means row i is ticked for
     * deletion, written by each row's checkbox listener.
     */
    private boolean[] array;

    /**
     * Stays null until a response with code "1" arrives.
     */
    private List<Mybank_Cards> lists;
    private CustomListView listview;

    private Myadapter myadapter;

    private CheckBox checkbox1;
    private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
    /**
     * Replaced before each request so parameters from a previous call are not carried over.
     */
    private RequestParams sendData = new RequestParams();
    /**
     * When true, getView shows each row's checkbox; flipped only by the checkbox1 toggle.
     */
    private boolean visiblecheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_card);
        // Any exception while binding views is only logged.
        try {
            InitView();
        } catch (Exception e) {
            Log.i("TAG", "-----------异常信息1-------" + e);
        }
    }

    private void InitView() {
        listview = (CustomListView) findViewById(R.id.listview1);
        checkbox1 = (CheckBox) findViewById(R.id.checkbox1);
    }

    @Override
    protected void onResume() {
        // Loading here rather than in onCreate means coming back from the add-card screen reloads
        // the list.
        try {
            InitData();
        } catch (Exception e) {
            Log.i("TAG", "-----------异常信息2-------" + e);
        }
        super.onResume();
    }

    private void InitData() {
        String url = "http://mall.example/apps/banks_get.php";
        sendData = new RequestParams();
        // The user id comes from the global UserInfo and goes in the query string even though the
        // method is POST.
        sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("TAG", "取得的数据-------------------");
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String code = jsonObject.getString("code");
                    // Code "1" carries the cards in info, "0" means none; any other code leaves
                    // the screen as it was.
                    if ("1".equals(code)) {
                        lists = new ArrayList<Mybank_Cards>();
                        Mybank_Cards bank;
                        JSONArray jsonArray = jsonObject.getJSONArray("info");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bank = new Mybank_Cards();
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            bank.setBank_name(jsonObject1.getString("bank_name"));
                            bank.setBank_number(jsonObject1.getString("bank_number"));
                            bank.setId((jsonObject1.getString("id")));
                            bank.setImg(jsonObject1.getString("bank_img"));
                            lists.add(bank);
                        }
                        // Enables the toggle in its unchecked state so the list starts outside
                        // edit mode.
                        if (lists.size() > 0) {
                            checkbox1.setButtonDrawable(R.drawable.checkbox_selector3);
                            checkbox1.setEnabled(true);
                            checkbox1.setChecked(false);
                        }
                        // A new array of all-false flags, one per card, so no row starts ticked.
                        array = new boolean[lists.size()];
                        myadapter = new Myadapter();
                        listview.setAdapter(myadapter);
                    } else if ("0".equals(code)) {
                        checkbox1.setButtonDrawable(R.drawable.radiobutton3);
                        checkbox1.setEnabled(false);
                        ToastTools.showShortToast(MyBank_cardActivity.this, "亲！你还没有添加银行卡");
                    }
                } catch (JSONException e) {
                    // A malformed or incomplete reply disables the toggle, as a failed request
                    // does.
                    checkbox1.setButtonDrawable(R.drawable.radiobutton3);
                    checkbox1.setEnabled(false);
                    Log.i("TAG", "-----------异常信息-------" + e);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On network failure the toggle is disabled and any list already shown stays.
                checkbox1.setButtonDrawable(R.drawable.radiobutton3);
                checkbox1.setEnabled(false);
                Log.i("TAG", "----------错误信息-------------" + msg);
            }
        });
    }

    public void doClick(View v) {

        switch (v.getId()) {
            case R.id.iv_topback:
                finish();
                break;
            case R.id.rl2:
                Intent intent3 = new Intent(this, MyBank_AddcardActivity.class);
                startActivity(intent3);
                break;
            // The CheckBox flips its own state before the click is handled, so isChecked here is
            // the new state; exceptions in this branch, such as no adapter yet, are caught and
            // logged below.
            case R.id.checkbox1:
                try {
                    if (checkbox1.isChecked()) {
                        visiblecheck = true;
                        myadapter.notifyDataSetChanged();
                    }
                    if (!checkbox1.isChecked()) {
                        visiblecheck = false;
                        int num = lists.size();
                        List<String> list = new ArrayList<String>();
                        // Walks backwards so removing index i does not shift the indices still to
                        // be visited; e.g. flags [true,false,true] over cards A,B,C remove C then
                        // A, leaving [B] and ids [C,A].
                        for (int i = num - 1; i >= 0; i--) {

                            if (array[i]) {
                                list.add(lists.get(i).getId());
                                lists.remove(i);
                            }
                        }
                        // Cards are removed locally before the server answers; the ids are in
                        // reverse row order.
                        Delete_Querry(list);
                        // Clears the flags for the remaining rows so the next edit starts with
                        // nothing ticked.
                        for (int i = 0; i < lists.size(); i++) {
                            array[i] = false;
                        }
                        myadapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    LogUtil.i("TAG", "--------异常信息---------" + e);
                }
                break;
        }
    }

    private void Delete_Querry(final List<String> list) {
        String url = "http://mall.example/apps/banks_delete.php";
        sendData = new RequestParams();
        sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        // List.toString gives e.g. "[12, 15]"; the regex strips the leading bracket, every space
        // and the trailing bracket, sending "12,15".
        sendData.addQueryStringParameter("bank_id", list.toString().replaceAll("^\\[| |\\]$", ""));//过滤掉[]和空格
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.i("TAG", "--------------" + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String code = jsonObject.getString("code");
                    String info = jsonObject.getString("info");
                    // The server's info text is shown whatever the code.
                    ToastTools.showShortToast(MyBank_cardActivity.this, info);
                    // The toggle is disabled only when the server reports success and no cards
                    // remain locally.
                    if ("1".equals(code) && lists.size() == 0) {
                        checkbox1.setButtonDrawable(R.drawable.radiobutton3);
                        checkbox1.setEnabled(false);
                    }
                } catch (JSONException e) {
                    LogUtil.i("TAG", "----------异常信息-------------" + e);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the removed rows stay hidden locally until the next onResume reloads
                // the list.
                LogUtil.i("TAG", "----------错误信息-------------" + msg);
            }
        });
    }

    private class Myadapter extends BaseAdapter {
        /**
         * Reassigned on every getView call, so it refers to the row being bound only during that
         * call.
         */
        ViewHolder holder;
        private ImageLoader imageLoader = ImageLoader.getInstance();//创建单例对象
        /**
         * Caches card logos in memory and on disk; RGB_565 uses two bytes per pixel instead of
         * four.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)//设置下载到内存
                .cacheOnDisc(true)//设置下载到disk缓存
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)//使用的图片解码类型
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates and caches child views only for a new row; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = View.inflate(MyBank_cardActivity.this, R.layout.my_banks2, null);
                holder = new ViewHolder();
                holder.cardlogo = (ImageView) convertView.findViewById(R.id.cardlogo);
                holder.bank_name = (TextView) convertView.findViewById(R.id.bank_name);
                holder.tvweihao = (TextView) convertView.findViewById(R.id.tvweihao);
                holder.checkb1 = (CheckBox) convertView.findViewById(R.id.checkb1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            imageLoader.displayImage(lists.get(position).getImg(), holder.cardlogo, options);
            Mybank_Cards mybank_cards = lists.get(position);
            holder.bank_name.setText(mybank_cards.getBank_name());
            String bank_number = mybank_cards.getBank_number();
            // Shows the last four characters of the number, e.g. "6222021234567890" gives
            // "尾号：7890".
            holder.tvweihao.setText("尾号：" + bank_number.subSequence(bank_number.length() - 4, bank_number.length()));

            if (visiblecheck) {
                holder.checkb1.setVisibility(View.VISIBLE);
            } else {
                holder.checkb1.setVisibility(View.GONE);
            }
            // The new listener is set before setChecked, so restoring this row's state cannot fire
            // a recycled view's old listener and overwrite another position's flag.
            holder.checkb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    array[position] = isChecked;
                }
            });
            holder.checkb1.setChecked(array[position]);
            return convertView;
        }

    }

    /**
     * Holds a row's child views, stored as the row's tag so findViewById runs only once per
     * inflated row.
     */
    class ViewHolder {
        ImageView cardlogo;
        TextView bank_name;
        TextView tvweihao;
        CheckBox checkb1;
    }

}
