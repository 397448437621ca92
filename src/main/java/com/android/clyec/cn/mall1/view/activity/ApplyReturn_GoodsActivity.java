/*
 * Shows the goods of one order, passed in as a serialized list together with the order id, and
 * lets the user request a return for any single item. Each row's return button opens a reason
 * picker filled from a fixed list of reasons. Confirming a reason shows a progress dialog and
 * posts the item's rec_id, the order id, the user's phone number and the reason text to the
 * server. The reply's info message is shown as a toast, and the screen's own state does not change
 * afterwards.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.custom_dialog.PickDialog2;
import com.android.clyec.cn.mall1.custom_dialog.PickDialogListener2;
import com.android.clyec.cn.mall1.entity.Card_Goods;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyReturn_GoodsActivity extends Activity {
    private Context context;
    private ListView listview1;
    /**
     * Goods from the "lists" extra; replaced by an empty list when the extra is absent, so the
     * adapter then reports zero rows.
     */
    private List<Card_Goods> lists;
    private Myadapter myadapter;
    private TextView tv_toptitle;
    private String order_id;

    private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
    /**
     * Replaced with a fresh instance on each request, so parameters from an earlier return never
     * leak into the next one.
     */
    private RequestParams sendData = new RequestParams();

    private DisplayImageOptions options;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Return reasons offered in the picker, in the order added; the chosen entry's text is what
     * gets sent as the postscript.
     */
    private ArrayList<String> list;
    private PickDialog2 pickDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_return__goods);
        context = this;
        Intent intent = getIntent();
        lists = (List<Card_Goods>) intent.getSerializableExtra("lists");
        if (lists == null) {
            lists = new ArrayList<Card_Goods>();
        }
        order_id = intent.getStringExtra("order_id");
        initView();
    }

    private void initView() {
        listview1 = (ListView) findViewById(R.id.listview1);
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("申请退货");
        myadapter = new Myadapter();
        listview1.setAdapter(myadapter);
        list = new ArrayList<String>();

        list.add("收到商品破坏");
        list.add("商品错发/漏发");
        list.add("商品需要维修");
        list.add("发票问题");
        list.add("收到商品与描述不符");
        list.add("商品质量问题");
        list.add("未按预定时间发货");
        list.add("收到假货");
    }

    //点击事件
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_topback://返回
                finish();
                break;
        }
    }

    //退货
    private void ApplyReturngoods(final int position, String string) {
        // Sends a return request for the row at position: rec_id comes from lists, the phone
        // number from UserInfo, and everything goes as query-string parameters on a POST. The
        // caller opens the progress dialog and both callbacks close it.
        String url = "http://store.mall.example/apps/order_return.php";
        sendData = new RequestParams();
        sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        sendData.addQueryStringParameter("order_id", order_id);
        sendData.addQueryStringParameter("rec_id", lists.get(position).getRec_id());
        sendData.addQueryStringParameter("tel", UserInfo.User_mobile_phone);
        sendData.addQueryStringParameter("postscript", string);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogTools.closeProgressDialog();
                Log.i("TAG", "-------------申请退货-------------" + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String info = jsonObject.getString("info");
                    String code = jsonObject.getString("code");
                    // Success and failure replies are reported to the user only through this info
                    // toast.
                    ToastTools.showShortToast(context, info);
                    if (code.equals("1")) {

                    }
                } catch (JSONException e) {
                    Log.i("TAG", "--------------异常信息------------" + e);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("TAG", "--------------错误信息------------" + msg);
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }

    /**
     * Reads lists directly, so rows follow list order and each item id is simply its position.
     */
    private class Myadapter extends BaseAdapter {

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
            ViewHolder viewHolder;
            // A row view is inflated only when none is offered for reuse; recycled rows get their
            // widgets back from the tag instead of calling findViewById again.
            if (convertView == null) {
                convertView = View.inflate(ApplyReturn_GoodsActivity.this, R.layout.returngoods_adapter_item, null);
                viewHolder = new ViewHolder();
                viewHolder.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
                viewHolder.tv5 = (TextView) convertView.findViewById(R.id.tv5);
                viewHolder.tv6 = (TextView) convertView.findViewById(R.id.tv6);
                viewHolder.btreturn = (Button) convertView.findViewById(R.id.btreturn);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Card_Goods goods = lists.get(position);
            imageLoader.displayImage(lists.get(position).getGoods_thumb(), viewHolder.iv2,
                    options);
            viewHolder.tv5.setText(goods.getGoods_name());
            viewHolder.tv6.setText("￥" + goods.getGoods_price());
            // The listener is set again on every bind, so a recycled row's button always captures
            // the position it currently shows.
            viewHolder.btreturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inside onSure the name position refers to the row position captured by
                    // getView, since onSure's own index is called selected.
                    pickDialog = new PickDialog2(context, "请选择理由", new PickDialogListener2() {
                        @Override
                        public void onListItemClick(int position, String string) {

                        }

                        @Override
                        public void onListItemLongClick(int position, String string) {

                        }

                        @Override
                        public void onSure(int selected, String string) {
                            LogUtil.i("TAG", "-----------string-----------" + string);
                            // An index of -1 is ignored, so no progress dialog is shown and no
                            // request is sent.
                            if (selected != -1) {
                                ProgressDialogTools.showProgressDialog(context);

                                ApplyReturngoods(position, string);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    pickDialog.show();
                    // The reason list is passed to the dialog after show().
                    pickDialog.initListViewData(list);
                }
            });

            return convertView;
        }
    }

    class ViewHolder {
        ImageView iv2;
        TextView tv5;
        TextView tv6;
        Button btreturn;
    }
}
