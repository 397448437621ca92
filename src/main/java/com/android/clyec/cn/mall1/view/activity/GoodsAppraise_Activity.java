/*
 * Shows the items of one order so the user can score and review them, then posts the reviews to a
 * server. onCreate reads the item list and order id from the launching Intent, initView binds the
 * views, and initdata attaches an adapter that draws one row per item. doClick handles going back,
 * three rows of five star check boxes and the submit button; only the first star row changes the
 * score that is sent. On submit it reads the text field of each row, pairs it with the item at the
 * same index, and posts everything in one request, showing a progress dialog until the request
 * ends.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.custom_view.CustomListView;
import com.android.clyec.cn.mall1.entity.Card_Goods;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GoodsAppraise_Activity extends Activity {

    /**
     * The fifteen boxes form three rows of five (1-5, 6-10, 11-15; checkb15 is declared below);
     * each click only swaps their drawables, and only boxes 1-5 also write a value.
     */
    private CheckBox checkb1,checkb2,checkb3,checkb4,checkb5,checkb6,checkb7,checkb8,checkb9,checkb10,checkb11,checkb12,checkb13,checkb14;
    private List<Card_Goods> lists;
    private Myadapter myadapter;
    private String order_id;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * Score posted as comment_rank, a string from "1" to "5"; it starts at "5", so submitting
     * without touching the first row sends five.
     */
    private String appraise="5";
    private CheckBox checkb15 =null;
    private CustomListView listview1 = null;
    private Button bt_sure = null;
    private TextView tv_toptitle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsappraise);

        // Thumbnail options shared by every row: cached in memory and on disk, rotated by EXIF
        // data, and decoded as RGB_565 at 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        Intent intent1 = getIntent();
        // Unchecked cast: the "lists" extra must be a serializable List of Card_Goods, or a
        // ClassCastException may come later when an element is read.
        lists = (List<Card_Goods>) intent1.getSerializableExtra("lists");
        order_id = intent1.getStringExtra("order_id");

        // Without this fallback the adapter's getCount would throw when the extra is missing; an
        // empty list gives no rows, and submitting then sends empty id and content fields.
        if(lists == null){
            lists = new ArrayList<>();
        }
        // Order matters: initView must assign listview1 before initdata sets the adapter on it.
        initView();
        initdata();
    }

    private void initView() {
        listview1 = (CustomListView) findViewById(R.id.listview1);
        checkb1 = (CheckBox) findViewById(R.id.checkb1);
        checkb2 = (CheckBox) findViewById(R.id.checkb2);
        checkb3 = (CheckBox) findViewById(R.id.checkb3);
        checkb4 = (CheckBox) findViewById(R.id.checkb4);
        checkb5 = (CheckBox) findViewById(R.id.checkb5);
        checkb6 = (CheckBox) findViewById(R.id.checkb6);
        checkb7 = (CheckBox) findViewById(R.id.checkb7);
        checkb8 = (CheckBox) findViewById(R.id.checkb8);
        checkb9 = (CheckBox) findViewById(R.id.checkb9);
        checkb10 = (CheckBox) findViewById(R.id.checkb10);
        checkb11 = (CheckBox) findViewById(R.id.checkb11);
        checkb12 = (CheckBox) findViewById(R.id.checkb12);
        checkb13 = (CheckBox) findViewById(R.id.checkb13);
        checkb14 = (CheckBox) findViewById(R.id.checkb14);
        checkb15 = (CheckBox) findViewById(R.id.checkb15);
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("评价");
        bt_sure = (Button) findViewById(R.id.bt_sure);
        bt_sure.setText("发表");
    }

    private void initdata() {
        myadapter = new Myadapter();
        listview1.setAdapter(myadapter);
    }

    /**
     * For the first row, clicking box N (1 to 5) sets appraise to 6 - N and draws checkbox7 on
     * boxes N through 5 and checkbox8 on boxes 1 through N - 1. For example, checkb3 gives
     * appraise "3", with boxes 3, 4 and 5 drawn as checkbox7 and boxes 1 and 2 as checkbox8.
     */
    public void doClick(View V){
        switch (V.getId()) {
            case R.id.iv_topback:
                finish();
                break;
            case R.id.checkb1:
                appraise="5";//五星         --满意商品
                checkb5.setButtonDrawable(R.drawable.checkbox7);
                checkb4.setButtonDrawable(R.drawable.checkbox7);
                checkb3.setButtonDrawable(R.drawable.checkbox7);
                checkb2.setButtonDrawable(R.drawable.checkbox7);
                checkb1.setButtonDrawable(R.drawable.checkbox7);
                break;
            case R.id.checkb2:
                appraise="4";//四星
                checkb5.setButtonDrawable(R.drawable.checkbox7);
                checkb4.setButtonDrawable(R.drawable.checkbox7);
                checkb3.setButtonDrawable(R.drawable.checkbox7);
                checkb2.setButtonDrawable(R.drawable.checkbox7);
                checkb1.setButtonDrawable(R.drawable.checkbox8);
                break;
            case R.id.checkb3:
                appraise="3";//三星
                checkb5.setButtonDrawable(R.drawable.checkbox7);
                checkb4.setButtonDrawable(R.drawable.checkbox7);
                checkb3.setButtonDrawable(R.drawable.checkbox7);
                checkb2.setButtonDrawable(R.drawable.checkbox8);
                checkb1.setButtonDrawable(R.drawable.checkbox8);
                break;
            case R.id.checkb4:
                appraise="2";
                checkb5.setButtonDrawable(R.drawable.checkbox7);
                checkb4.setButtonDrawable(R.drawable.checkbox7);
                checkb3.setButtonDrawable(R.drawable.checkbox8);
                checkb2.setButtonDrawable(R.drawable.checkbox8);
                checkb1.setButtonDrawable(R.drawable.checkbox8);
                break;
            case R.id.checkb5:
                appraise="1";
                checkb5.setButtonDrawable(R.drawable.checkbox7);
                checkb4.setButtonDrawable(R.drawable.checkbox8);
                checkb3.setButtonDrawable(R.drawable.checkbox8);
                checkb2.setButtonDrawable(R.drawable.checkbox8);
                checkb1.setButtonDrawable(R.drawable.checkbox8);
                break;
            // The second row repeats the same drawing pattern, but no field records the choice, so
            // it never reaches the request.
            case R.id.checkb6:
                checkb6.setButtonDrawable(R.drawable.checkbox7);
                checkb7.setButtonDrawable(R.drawable.checkbox7);
                checkb8.setButtonDrawable(R.drawable.checkbox7);
                checkb9.setButtonDrawable(R.drawable.checkbox7);
                checkb10.setButtonDrawable(R.drawable.checkbox7);
                break;
            case R.id.checkb7:
                checkb6.setButtonDrawable(R.drawable.checkbox8);
                checkb7.setButtonDrawable(R.drawable.checkbox7);
                checkb8.setButtonDrawable(R.drawable.checkbox7);
                checkb9.setButtonDrawable(R.drawable.checkbox7);
                checkb10.setButtonDrawable(R.drawable.checkbox7);
                break;
            case R.id.checkb8:
                checkb6.setButtonDrawable(R.drawable.checkbox8);
                checkb7.setButtonDrawable(R.drawable.checkbox8);
                checkb8.setButtonDrawable(R.drawable.checkbox7);
                checkb9.setButtonDrawable(R.drawable.checkbox7);
                checkb10.setButtonDrawable(R.drawable.checkbox7);
                break;
            case R.id.checkb9:
                checkb6.setButtonDrawable(R.drawable.checkbox8);
                checkb7.setButtonDrawable(R.drawable.checkbox8);
                checkb8.setButtonDrawable(R.drawable.checkbox8);
                checkb9.setButtonDrawable(R.drawable.checkbox7);
                checkb10.setButtonDrawable(R.drawable.checkbox7);
                break;
            case R.id.checkb10:
                checkb6.setButtonDrawable(R.drawable.checkbox8);
                checkb7.setButtonDrawable(R.drawable.checkbox8);
                checkb8.setButtonDrawable(R.drawable.checkbox8);
                checkb9.setButtonDrawable(R.drawable.checkbox8);
                checkb10.setButtonDrawable(R.drawable.checkbox7);
                break;
            // The third row works the same way and is likewise kept only in the drawables.
            case R.id.checkb11:
                checkb11.setButtonDrawable(R.drawable.checkbox7);
                checkb12.setButtonDrawable(R.drawable.checkbox7);
                checkb13.setButtonDrawable(R.drawable.checkbox7);
                checkb14.setButtonDrawable(R.drawable.checkbox7);
                checkb15.setButtonDrawable(R.drawable.checkbox7);
                break;
            case R.id.checkb12:
                checkb11.setButtonDrawable(R.drawable.checkbox8);
                checkb12.setButtonDrawable(R.drawable.checkbox7);
                checkb13.setButtonDrawable(R.drawable.checkbox7);
                checkb14.setButtonDrawable(R.drawable.checkbox7);
                checkb15.setButtonDrawable(R.drawable.checkbox7);
                break;
            case R.id.checkb13:
                checkb11.setButtonDrawable(R.drawable.checkbox8);
                checkb12.setButtonDrawable(R.drawable.checkbox8);
                checkb13.setButtonDrawable(R.drawable.checkbox7);
                checkb14.setButtonDrawable(R.drawable.checkbox7);
                checkb15.setButtonDrawable(R.drawable.checkbox7);
                break;
            case R.id.checkb14:
                checkb11.setButtonDrawable(R.drawable.checkbox8);
                checkb12.setButtonDrawable(R.drawable.checkbox8);
                checkb13.setButtonDrawable(R.drawable.checkbox8);
                checkb14.setButtonDrawable(R.drawable.checkbox7);
                checkb15.setButtonDrawable(R.drawable.checkbox7);
                break;
            case R.id.checkb15:
                checkb11.setButtonDrawable(R.drawable.checkbox8);
                checkb12.setButtonDrawable(R.drawable.checkbox8);
                checkb13.setButtonDrawable(R.drawable.checkbox8);
                checkb14.setButtonDrawable(R.drawable.checkbox8);
                checkb15.setButtonDrawable(R.drawable.checkbox7);
                break;
            case R.id.bt_sure://提交
                LogUtil.i("TAG","-------00000000000000-----");
                List<String> content = new ArrayList<>();
                List<String> goods_id = new ArrayList<>();
                List<String> rec_id = new ArrayList<>();

                // Loops over the list view's attached child views, not over lists, and pairs child
                // i with lists.get(i); the three lists stay the same length and in step only while
                // every row is a child, in adapter order. Each row must be a RelativeLayout
                // holding an ed1 EditText, or the cast or the getText call fails.
                for(int i = 0; i < listview1.getChildCount(); i++){
                    RelativeLayout rl = (RelativeLayout) listview1.getChildAt(i);
                    EditText ed = (EditText) rl.findViewById(R.id.ed1);
                    String str = ed.getText().toString();
                    // Commas in the user's text become full-width commas because the entries are
                    // later joined with ASCII commas; "good, fast" becomes "good， fast", so it
                    // cannot be read as two entries.
                    content.add(str.replace(",", "，"));
                    goods_id.add(lists.get(i).getGoods_id());
                    rec_id.add(lists.get(i).getRec_id());
                }
                LogUtil.i("TAG","-------list-----"+content.toString());
                // The dialog opens before the request and is closed only in onFinished.
                ProgressDialogTools.showProgressDialog(this);
                SubmitQuerry(content,goods_id,rec_id);
                break;
        }
    }

    /**
     * 普通提交请求
     */
    private void SubmitQuerry(List<String> content,List<String> goods_id,List<String> rec_id) {

        // All items of the order go in one POST; each list field is a comma-separated string with
        // entries in the same order.
        RequestParams requestParams = new RequestParams("http://store.mall.example/apps/order_receive_goods.php");
        requestParams.addBodyParameter("user_id", UserInfo.User_id);
        requestParams.addBodyParameter("act", "goods_comment");
        // List.toString gives "[a, b]"; the regex removes the leading "[", every space and the
        // trailing "]", so the result is "a,b". An empty list gives "[]" and then "".
        requestParams.addBodyParameter("rec_id",rec_id.toString().replaceAll("^\\[| |\\]$", ""));
        requestParams.addBodyParameter("goods_id", goods_id.toString().replaceAll("^\\[| |\\]$", ""));
        // Content is joined with TextUtils.join rather than the regex above, so spaces inside the
        // user's text are kept.
        requestParams.addBodyParameter("content", TextUtils.join(",", content));
        requestParams.addBodyParameter("comment_rank",appraise);//评分
        requestParams.addBodyParameter("order_id", order_id);

        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("TAG","-------------评价结果-------------"+result);
                String info = null;
                try {
                    // The reply must be a JSON object with a string "info", which is shown as a
                    // toast; a body that is not JSON or has no "info" key is only logged and shows
                    // no toast.
                    JSONObject jsonObject = new JSONObject(result);
                    info = jsonObject.getString("info");
                    ToastTools.showShortToast(GoodsAppraise_Activity.this, info);
                } catch (JSONException e) {
                    Log.i("TAG","--------------异常信息------------"+e);
                }

            }

            // Failures and cancellations give no message; the user only sees the dialog close in
            // onFinished.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            // onFinished follows success, error or cancel, so the progress dialog opened in
            // doClick is always closed here.
            @Override
            public void onFinished() {
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }


    /**
     * Reads lists directly: one row per item, and the row id is simply its position.
     */
    private class Myadapter extends BaseAdapter{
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // View holder pattern: a row layout is inflated only when no recycled view is given,
            // and its child views are cached in the tag so a recycled row skips the findViewById
            // calls.
            ViewHolder v = null;
            if(convertView == null){
                convertView = View.inflate(GoodsAppraise_Activity.this,R.layout.appraise_adapter_item, null);
                v = new ViewHolder();
                v.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
                v.tv5 = (TextView) convertView.findViewById(R.id.tv5);
                v.tv6 = (TextView) convertView.findViewById(R.id.tv6);
                v.tv7 = (TextView) convertView.findViewById(R.id.tv7);
                v.tv8 = (TextView) convertView.findViewById(R.id.tv8);
                convertView.setTag(v);
            }else{
                v = (ViewHolder) convertView.getTag();
            }

            // Binds every field on each call, because a recycled row still shows the previous
            // item's data. The price gets a "￥" prefix and the quantity an "x" prefix, so a
            // quantity of 2 shows as "x2".
            Card_Goods goods = lists.get(position);
            imageLoader.displayImage(lists.get(position).getGoods_thumb(), v.iv2,options);
            v.tv5.setText(goods.getGoods_name());
            v.tv6.setText("￥"+goods.getGoods_price());
            v.tv7.setText("x"+goods.getGoods_number());
            v.tv8.setText(goods.getGoods_attr());
            return convertView;
        }
    }

    /**
     * Caches only the display views of a row; the ed1 review field is not held here, so doClick
     * looks it up in each row when submitting.
     */
    class ViewHolder{
        ImageView iv2;
        TextView tv5;
        TextView tv6;
        TextView tv7;
        TextView tv8;
    }

}
