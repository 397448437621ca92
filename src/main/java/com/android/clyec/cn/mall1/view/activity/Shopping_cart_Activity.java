/*
 * Shows the signed-in user's shopping cart and lets them change quantities, delete items or check
 * out selected ones. InitData loads the items from the server into lists and creates array, a
 * parallel flag array where array[i] marks whether lists[i] is selected. Myadapter renders each
 * row from both. The quantity buttons, the edit checkbox and the select-all checkbox change those
 * two structures and then call Count_totalmoney, which recomputes the displayed total and the
 * select-all state. Every server request goes to one endpoint, and its act parameter picks the
 * operation. Each callback closes the progress dialog shown before the request.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.entity.Card_Goods;
import com.android.clyec.cn.mall1.parsejson.Jsonparse;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.android.clyec.cn.mall1.utils.NumberUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class Shopping_cart_Activity extends Activity {
    /**
     * Stays null until InitData's request succeeds; the adapter and array use the same positions
     * as this list.
     */
    private List<Card_Goods> lists;//存储数据
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private TextView tv4 = null;//结算的textview
    private TextView tv3;//显示订单总金额
    private RelativeLayout rlbottom;//包裹所有底部布局（目的是如果当前购物车为空的时候就不显示）
    private ListView listview;//显示列表
    private Myadapter myadapter;
    private LinearLayout ll_notice;//购物车空时显示
    private Context context;
    private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
    /**
     * Replaced with a new instance before each request, so parameters from an earlier call are not
     * resent.
     */
    private RequestParams sendData = new RequestParams();
    /**
     * Created in InitData with Java's all-false default, so no row starts selected; it is null
     * until then, which is why the checkbox handlers test it before use.
     */
    private boolean[] array; //保存状态的集合
    /**
     * When a click leaves this unchecked, the selected items are deleted; when it leaves it
     * checked, the selection is cleared.
     */
    private CheckBox cb_editor;//编辑
    private CheckBox check_all;//全选


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping__cart);
        //初始化图片缓存
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default2) //图片加载期间显示的图片
                .showImageForEmptyUri(R.drawable.default2) //图片连接地址为空的时候显示的图片
                .showImageOnFail(R.drawable.default2) //图片加载失败的时候显示的图片
                .cacheInMemory(true) //内存缓存
                .cacheOnDisc(true) //sd卡缓存
                .considerExifParams(true) //考虑图片的EXIF信息
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型（设置成RGB_565比默认的ARGB_8888要节省内存的50%左右）

                .build();
        context = this;
        setupView();
        // The dialog opened here is closed in both InitData callbacks.
        ProgressDialogTools.showProgressDialog(context);
        InitData();

        // Listeners are registered before the cart data arrives, so handlers may run while lists
        // and array are still null.
        addListener();

    }

    private void setupView() {
        tv3 = (TextView) this.findViewById(R.id.tv3);
        tv4 = (TextView) this.findViewById(R.id.tv4);
        listview = (ListView) this.findViewById(R.id.listview1);
        ll_notice = (LinearLayout) this.findViewById(R.id.ll_notice);
        cb_editor = (CheckBox) findViewById(R.id.cb_editor);
        check_all = (CheckBox) this.findViewById(R.id.check_all);//全选
        rlbottom = (RelativeLayout) findViewById(R.id.rlbottom);
        // Starting value shown before any row is selected.
        tv3.setText("0.00");
    }

    /**
     * Handles only the back arrow's id, which closes the screen; any other view id does nothing.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topback:
                this.finish();
                break;
        }
    }

    private void InitData() {
        // Same endpoint as the other requests; act=get_detail asks for the cart contents.
        String url = "http://mall.example/apps/cart_info_get.php";
        sendData = new RequestParams();
        sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        sendData.addQueryStringParameter("act", "get_detail");

        // Sent as POST, but the values go in the query string because they are added as
        // query-string parameters.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogTools.closeProgressDialog();
                LogUtil.i("TAG", "-------------取得的数据-------------" + responseInfo.result);
                lists = Jsonparse.GetCard_Gooods(responseInfo.result);
                // With items, the list and bottom bar are shown and editing is enabled; with none,
                // only the empty notice is made visible and the list and bottom bar keep their
                // layout visibility.
                if (lists.size() > 0) {
                    array = new boolean[lists.size()];
                    myadapter = new Myadapter();
                    listview.setAdapter(myadapter);
                    rlbottom.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.VISIBLE);
                    //初始化状态
                    cb_editor.setEnabled(true);
                    cb_editor.setButtonDrawable(R.drawable.checkbox_selector3);
                    // The edit box starts unchecked, so the first click checks it and clears the
                    // selection, and the next click unchecks it and deletes.
                    cb_editor.setChecked(false);

                } else {
                    ll_notice.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed load only logs and closes the dialog; the cart stays empty on screen
                // with no message.
                LogUtil.i("TAG", "--------------错误信息------------" + s);
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }

    private void addListener() {
        //结算点击
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the selected goods in list order; with no loaded data the loop does not
                // run and the "select goods" toast is shown.
                List<Card_Goods> list = new ArrayList<Card_Goods>();
                for (int i = 0; lists != null && i < lists.size(); i++) {
                    if (array[i]) {
                        list.add(lists.get(i));
                    }
                }
                if (list.size() == 0) {
                    ToastTools.showShortToast(context, "请选择商品");
                } else {
                    Intent intent = new Intent(context, Submit_CartOrder_Activity.class);
                    // ArrayList is Serializable, but putting it in the Intent also needs every
                    // Card_Goods element to be serializable.
                    intent.putExtra("list", (Serializable) list);//传递选中的集合
                    // Passes the total as the text currently displayed, that is, whatever
                    // Count_totalmoney last wrote.
                    intent.putExtra("goods_amount", tv3.getText().toString());//传递总金额
                    startActivity(intent);
                }
            }
        });
        //编辑CheckBox监听
        cb_editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果是非点击状态下时
                if (!cb_editor.isChecked()) {
                    //删除
                    int n = lists.size();
                    List<String> list = new ArrayList<String>();
                    // Walks from the end, so the ids reach DeleteQuerry in reverse list order; if
                    // nothing is selected an empty list is still sent.
                    for (int i = n - 1; i >= 0; i--) {
                        if (array[i]) {
                            list.add(lists.get(i).getRec_id());
                        }
                    }
                    DeleteQuerry(list);
                    ProgressDialogTools.showProgressDialog(context);
                }
                //如果返回编辑状态
                if (cb_editor.isChecked()) {
                    if (array != null && myadapter != null) {
                        //初始化状态
                        for (int i = 0; i < lists.size(); i++) {
                            array[i] = false;
                        }
                        myadapter.notifyDataSetChanged();
                        //清空总价格
                        tv3.setText("");
                        ToastTools.showShortToast(context, "请选择");
                        //全选复原
                        check_all.setChecked(false);
                    }
                }
            }
        });
        //全选
        check_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so isChecked is the requested state; the
                // else-if test is always true when reached.
                if (check_all.isChecked()) {
                    if (array != null && myadapter != null) {
                        //勾上了，初始化状态
                        for (int i = 0; i < array.length; i++) {
                            array[i] = true;
                        }
                        // Rebinding the rows makes each row checkbox show its new flag before the
                        // total is recomputed.
                        myadapter.notifyDataSetChanged();
                        //最后显示总价格
                        Count_totalmoney();
                    }
                } else if (!check_all.isChecked()) {
                    if (array != null && myadapter != null) {
                        //取消勾选，初始化状态
                        for (int i = 0; i < array.length; i++) {
                            array[i] = false;
                        }
                        myadapter.notifyDataSetChanged();
                        //最后显示总价格
                        Count_totalmoney();
                    }
                }
            }
        });

    }

    /**
     * Reads the activity's lists and array directly; each row position indexes both.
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
            ViewHolder vh1;
            // Row views are inflated once, and their children are cached in a ViewHolder stored as
            // the view's tag for reuse on scroll.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.shop_cart_item, null);
                vh1 = new ViewHolder();
                vh1.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
                vh1.tv5 = (TextView) convertView.findViewById(R.id.tv5);
                vh1.tv6 = (TextView) convertView.findViewById(R.id.tv6);
                vh1.tv8 = (TextView) convertView.findViewById(R.id.tv8);
                vh1.number = (TextView) convertView.findViewById(R.id.number);
                vh1.sub = (TextView) convertView.findViewById(R.id.sub);
                vh1.add = (TextView) convertView.findViewById(R.id.add);
                vh1.checkb1 = (CheckBox) convertView.findViewById(R.id.checkb1);
                convertView.setTag(vh1);
            } else {
                vh1 = (ViewHolder) convertView.getTag();
            }

            final Card_Goods goods = lists.get(position);
            // Placeholders, caching and RGB_565 decoding come from the options built in onCreate.
            imageLoader.displayImage(lists.get(position).getGoods_thumb(), vh1.iv2, options);
            vh1.tv5.setText(goods.getGoods_name());
            vh1.tv6.setText("￥" + goods.getGoods_price());
            vh1.tv8.setText(goods.getGoods_attr());
            vh1.number.setText(goods.getGoods_number());
            //减法
            vh1.sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //数量为1时不再减少
                    if (!goods.getGoods_number().equals("1")) {
                        ProgressDialogTools.showProgressDialog(context);
                        Subcount(position);
                    }

                }
            });
            //加法
            vh1.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProgressDialogTools.showProgressDialog(context);
                    Addcount(position);
                }
            });
            // The listener is replaced before setChecked runs. In the reverse order, a recycled
            // view's old listener would fire and write this row's state into the previous row's
            // flag.
            vh1.checkb1.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each toggle recomputes the total across all rows.
                    array[position] = isChecked;
                    Count_totalmoney();

                }
            });
            vh1.checkb1.setChecked(array[position]);

            return convertView;
        }

    }

    //增加数量
    private void Addcount(final int position) {
        // act=add_goods raises the quantity of the row's cart record, which is identified by
        // rec_id.
        String url = "http://mall.example/apps/cart_info_get.php";
        sendData = new RequestParams();
        sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        sendData.addQueryStringParameter("act", "add_goods");
        sendData.addQueryStringParameter("rec_id", lists.get(position).getRec_id());
        Log.i("TAG", "-------------user_id-------------" + UserInfo.User_id);
        Log.i("TAG", "-------------rec_id-------------" + lists.get(position).getRec_id());
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("TAG", "-------------添加数量-------------" + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // The server's reply overwrites the row: goods_number becomes its quantity and
                    // total_price its market price, so for example
                    // {"goods_number":"3","total_price":29.7} makes the row show 3 and add 29.7 to
                    // the total when selected.
                    lists.get(position).setGoods_number(jsonObject.getString("goods_number"));
                    lists.get(position).setMarket_price(jsonObject.getDouble("total_price"));
                    ProgressDialogTools.closeProgressDialog();
                    myadapter.notifyDataSetChanged();
                    Count_totalmoney();
                } catch (JSONException e) {
                    Log.i("TAG", "--------------异常信息------------" + e);
                    ProgressDialogTools.closeProgressDialog();
                    ToastTools.showShortToast(context, "修改数量失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only closes the dialog; no toast is shown.
                Log.i("TAG", "--------------错误信息------------" + s);
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }

    //减少数量
    private void Subcount(final int position) {
        // Same as Addcount, but with act=cut_goods, and it updates the row from the reply in the
        // same way.
        String url = "http://mall.example/apps/cart_info_get.php";
        sendData = new RequestParams();
        sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        sendData.addQueryStringParameter("act", "cut_goods");
        sendData.addQueryStringParameter("rec_id", lists.get(position).getRec_id());

        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("TAG", "-------------添加数量-------------" + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    lists.get(position).setGoods_number(jsonObject.getString("goods_number"));
                    lists.get(position).setMarket_price(jsonObject.getDouble("total_price"));
                    ProgressDialogTools.closeProgressDialog();
                    myadapter.notifyDataSetChanged();
                    Count_totalmoney();
                } catch (JSONException e) {
                    Log.i("TAG", "--------------异常信息------------" + e);
                    ProgressDialogTools.closeProgressDialog();
                    ToastTools.showShortToast(context, "修改数量失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("TAG", "--------------错误信息------------" + s);
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }

    //统计总金额
    private void Count_totalmoney() {
        // Gathers the market price of each selected row, which after a quantity change holds the
        // server's row total, and shows the string NumberUtil.transfer returns. Select-all is
        // checked only when every row is selected. Any exception is logged, leaving the display as
        // it was.
        try {
            List<Double> money = new ArrayList<Double>();
            for (int i = 0; i < lists.size(); i++) {
                if (array[i]) {
                    money.add(lists.get(i).getMarket_price());
                }
            }
            String totalmoney = NumberUtil.transfer(money);
            tv3.setText(totalmoney);
            // Compares the number of selected prices with the number of rows, so with three rows
            // and three selected, check_all becomes checked.
            if (array.length == money.size()) {
                check_all.setChecked(true);
            } else {
                check_all.setChecked(false);
            }
        } catch (Exception e) {
            Log.i("TAG", "--------------异常信息------------" + e);
        }

    }

    //删除
    private void DeleteQuerry(final List<String> list) {
        String url = "http://mall.example/apps/cart_info_get.php";
        sendData = new RequestParams();
        sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        sendData.addQueryStringParameter("act", "remove_goods");
        // list.toString() gives "[12, 7]"; the pattern strips the leading bracket, every space and
        // the trailing bracket, giving "12,7", and an empty list gives an empty string.
        sendData.addQueryStringParameter("rec_id", list.toString().replaceAll("^\\[| |\\]$", ""));//去除[   ]符号
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("TAG", "-------------添加数量-------------" + responseInfo.result);
                // The dialog is closed before parsing, so a bad reply cannot leave it open.
                ProgressDialogTools.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String info = jsonObject.getString("info");
                    String code = jsonObject.getString("code");
                    // The server's info message is shown whatever the result code.
                    ToastTools.showShortToast(context, info);
                    // Only code "1" removes items locally; any other code leaves the cart as it
                    // was.
                    if (code.equals("1")) {
                        //服务器删除成功后再移除本地商品
                        for (int i = lists.size() - 1; i >= 0; i--) {
                            if (list.contains(lists.get(i).getRec_id())) {
                                lists.remove(i);
                            }
                        }
                        //删除后重置选中状态，与剩余商品对应
                        array = new boolean[lists.size()];
                        myadapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    Log.i("TAG", "--------------异常信息------------" + e);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("TAG", "--------------错误信息------------" + s);
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }

    /**
     * Holds one row's child views so getView can rebind a recycled row without repeated
     * findViewById calls.
     */
    class ViewHolder {
        ImageView iv2;
        TextView tv5, tv6, tv8;
        TextView number, add, sub;
        CheckBox checkb1;
    }
}
