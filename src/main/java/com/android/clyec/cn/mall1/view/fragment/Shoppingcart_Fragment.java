/*
 * Shows the logged-in user's shopping cart from the server and lets the user tick rows, change
 * quantities, delete ticked rows and send ticked rows to the order screen. onCreateView builds the
 * views, shows a progress dialog and calls InitData, whose callback fills lists and sizes array to
 * match. lists and array are parallel: array[i] is the ticked state of lists.get(i), and
 * Count_totalmoney reads both to set the total text and the select-all box. Every request posts to
 * the same endpoint with a different act value and replaces the shared sendData field. The click
 * handlers rely on InitData having already filled lists.
 */
package com.android.clyec.cn.mall1.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.android.clyec.cn.mall1.view.activity.Submit_CartOrder_Activity;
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

@SuppressWarnings("deprecation")
public class Shoppingcart_Fragment extends Fragment
{
    private TextView  tv3;
    private TextView  tv4 = null;
    private ListView  listview;
    /**
     * Null until the first successful response; afterwards replaced by the parsed cart and shrunk
     * in place by deletions.
     */
    private List<Card_Goods> lists;
    private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
    private Myadapter myadapter;
    /**
     * Replaced with a fresh instance before each request, so parameters from an earlier call never
     * carry over.
     */
    private RequestParams sendData = new RequestParams();
    private CheckBox check_all = null;
    private RelativeLayout rlbottom = null;
    /**
     * Always reallocated with lists' current size, after the first load and after each deletion,
     * so its indexes match lists.
     */
    private boolean array[];//保存每一个条目的选中状态
    private LinearLayout ll_notice = null;
    /**
     * Comes from the constructor or, failing that, from onAttach; the adapter, dialogs and toasts
     * use it.
     */
    private Context context;
    private CheckBox cb_editor;
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    View view;

    /** Used when the system makes the fragment again; onAttach then sets the context. */
    public Shoppingcart_Fragment() {}

    public Shoppingcart_Fragment(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A context passed to the constructor wins; the activity is used only when none was given.
        if (context == null) context = activity;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_shoppingcart,null);
        // The same placeholder is shown while loading, for an empty URI and on failure; RGB_565
        // stores two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
           .showImageOnLoading(R.drawable.default2)
           .showImageForEmptyUri(R.drawable.default2)
           .showImageOnFail(R.drawable.default2)
           .cacheInMemory(true)
           .cacheOnDisc(true)
           .considerExifParams(true)
           .bitmapConfig(Bitmap.Config.RGB_565)
           .build();
        // setupView has to run first because the InitData callback writes to listview, rlbottom
        // and cb_editor; the dialog shown here is closed by that callback on success or failure.
        setupView();
        ProgressDialogTools.showProgressDialog(context);
        InitData();
        addListener();
        return view;
    }

    private void setupView()
    {
        tv3 = (TextView)view.findViewById(R.id.tv3);
        tv4 = (TextView)view.findViewById(R.id.tv4);
        listview = (ListView)view.findViewById(R.id.listview1);
        ll_notice = (LinearLayout)view.findViewById(R.id.ll_notice);
        cb_editor = (CheckBox)view.findViewById(R.id.cb_editor);
        check_all = (CheckBox)view.findViewById(R.id.check_all);
        rlbottom = (RelativeLayout)view.findViewById(R.id.rlbottom);
        tv3.setText("0.00");
    }

    private void InitData()
    {
        String url = "http://shop.example/apps/cart_info_get.php";
        sendData = new RequestParams();
        sendData.addQueryStringParameter("user_id",UserInfo.User_id);
        sendData.addQueryStringParameter("act","get_detail");

        // get_detail returns the whole cart, which Jsonparse turns into Card_Goods rows.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                ProgressDialogTools.closeProgressDialog();
                LogUtil.i("TAG", "-------------取得的数据-------------" + responseInfo.result);
                lists = Jsonparse.GetCard_Gooods(responseInfo.result);
                if(lists.size() > 0)
                {
                    // A new boolean array starts all false, so no row is ticked after loading.
                    array = new boolean[lists.size()];
                    myadapter = new Myadapter();
                    listview.setAdapter(myadapter);

                    rlbottom.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.VISIBLE);

                    // The edit box is enabled only when the cart has rows and starts unchecked,
                    // which is the normal, non-delete mode.
                    cb_editor.setEnabled(true);
                    cb_editor.setButtonDrawable(R.drawable.checkbox_selector3);
                    cb_editor.setChecked(false);
                }else
                {
                    // With an empty cart only the notice is made visible; the list and bottom bar
                    // are not.
                    ll_notice.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the dialog is closed and the error logged; the screen keeps its
                // initial state.
                LogUtil.i("TAG", "--------------错误信息------------" + msg);
                ProgressDialogTools.closeProgressDialog();
            }
        });

    }

    private void addListener() {
        // Copies the ticked rows in list order and passes them, with the total exactly as tv3
        // currently shows it, to the order screen.
        tv4.setOnClickListener(new View.OnClickListener()   //跳转到提交订单界面去提交订单
        {
            @Override
            public void onClick(View v)
            {
                try {
                    List<Card_Goods> list = new ArrayList<>();
                    // Before the cart has loaded lists is null; the resulting exception lands in
                    // the catch below and is only logged.
                    for (int i = 0; i < lists.size(); i++) {

                        if (array[i]) {
                            list.add(lists.get(i));
                        }
                    }
                    // With nothing ticked the user gets a toast and no screen opens.
                    if (list.size() == 0) {
                        ToastTools.showShortToast(context,"亲！请选择你要购买商品");
                        return;
                    }
                    Intent intent = new Intent(context, Submit_CartOrder_Activity.class);
                    intent.putExtra("list", (Serializable) list);
                    intent.putExtra("goods_amount", tv3.getText().toString());
                    startActivity(intent);
                } catch (Exception e)
                {
                    Log.i("TAG", "-------------异常信息-------------" + e);
                }

            }
        });

        // The click has already toggled the box, so isChecked gives the new state: checked means
        // delete mode was entered, unchecked means it is being left.
        cb_editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving delete mode commits the deletion: rec_ids of ticked rows are gathered
                // from the last row back, e.g. array [true, false, true] yields the ids of row 2
                // then row 0.
                if (!cb_editor.isChecked()) {
                    int n = lists.size();

                    List<String> list = new ArrayList<>();

                    for (int i = n - 1; i >= 0; i--) {
                        if (array[i]) {
                            list.add(lists.get(i).getRec_id());
                        }
                    }
                    if (list.size() == 0) {
                        ToastTools.showShortToast(context,"亲！你没有选择删除项");
                    } else {
                        // DeleteQuerry's callback closes the dialog shown right after the request
                        // is queued.
                        DeleteQuerry(list);
                        ProgressDialogTools.showProgressDialog(context);
                    }
                }
                // Entering delete mode clears every tick, blanks the total and unchecks select-all
                // so the user picks rows to delete from scratch.
                if (cb_editor.isChecked() && array != null && myadapter != null)
                {
                    for (int i = 0; i < lists.size(); i++) {
                        array[i] = false;
                    }
                    myadapter.notifyDataSetChanged();
                    tv3.setText("");
                    ToastTools.showShortToast(context,"请选择删除项");
                    check_all.setChecked(false);
                    return;
                }
            }
        });

        check_all.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {   //全选
                if(check_all.isChecked())
                {
                    // Before a successful load there are no rows to tick, so the click does
                    // nothing.
                    if(array==null||myadapter==null)
                        return;
                    // Count_totalmoney then finds every flag set and keeps select-all checked.
                    for(int i = 0; i < array.length; i++)
                    {
                        array[i] = true;
                    }
                    myadapter.notifyDataSetChanged();
                    Count_totalmoney();  //计算总价格
                }else if(!check_all.isChecked())
                {   //全不选
                    if(array==null||myadapter==null)
                        return;
                    for(int i = 0; i < array.length; i++)
                    {
                        array[i] = false;
                    }
                    myadapter.notifyDataSetChanged();
                    Count_totalmoney();  //计算总价格
                }
            }
        });
    }

    /**
     * Builds one row per entry of lists and reads each row's tick from array at the same position.
     */
    private class Myadapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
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
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder;
            // A recycled row keeps its ViewHolder in the tag, so the child views are looked up
            // only when the row is first inflated.
            if(convertView==null)
            {
                convertView = View.inflate(context,R.layout.shop_cart_item,null);
                viewHolder = new ViewHolder();
                viewHolder.iv2 =(ImageView) convertView.findViewById(R.id.iv2);
                viewHolder.tv5 =(TextView)convertView.findViewById(R.id.tv5);
                viewHolder.tv6 =(TextView)convertView.findViewById(R.id.tv6);
                viewHolder.tv8 =(TextView)convertView.findViewById(R.id.tv8);
                viewHolder.number =(TextView)convertView.findViewById(R.id.number);
                viewHolder.sub = (TextView)convertView.findViewById(R.id.sub);
                viewHolder.add =(TextView)convertView.findViewById(R.id.add);
                viewHolder.checkb1 =(CheckBox)convertView.findViewById(R.id.checkb1);

                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            // goods and position are final so the listeners below act on the row being bound, not
            // on whatever row the recycled view last showed.
            final Card_Goods goods = lists.get(position);

            imageLoader.displayImage(lists.get(position).getGoods_thumb(),viewHolder.iv2,options);
            viewHolder.tv5.setText(goods.getGoods_name());
            viewHolder.tv6.setText("￥"+(goods.getGoods_price()));
            viewHolder.tv8.setText(goods.getGoods_attr());
            viewHolder.number.setText(goods.getGoods_number());

            // Listeners are set again on every bind, replacing those left by the row this view
            // showed before.
            viewHolder.sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {   //减少数量
                    // One is the lowest quantity: at "1" no request is sent and no dialog appears.
                    if(goods.getGoods_number().equals("1"))
                    {
                        return;
                    }else{
                        ProgressDialogTools.showProgressDialog(context);
                        Subcount(position);
                    }
                }
            });

            viewHolder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {  //增加数量
                    ProgressDialogTools.showProgressDialog(context);
                    Addcount(position);
                }
            });

            // The listener is replaced before setChecked so the call below writes to this row's
            // flag, not the old row's; e.g. a view reused from ticked row 0 for unticked row 5
            // sets array[5] false and leaves array[0] true.
            viewHolder.checkb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    array[position]=isChecked;//状态改变也就是对对应的位置为true或者为false
                    Count_totalmoney();
                }
            });
            // true表示对应位置为checkbox为true的位置，反之为false
            viewHolder.checkb1.setChecked(array[position]);
            return convertView;
        }

    }

    /**
     * Holds a row's child views so getView can reuse them from the tag.
     */
    class ViewHolder{
        ImageView iv2;
        TextView tv5;
        TextView tv6;
        TextView tv8;
        TextView number;
        TextView sub;
        TextView add;
        CheckBox checkb1;
    }
    //增加数量
    private void Addcount(final int position) {
        // Asks the server to raise the row's quantity by rec_id with act add_goods; the reply
        // carries the new goods_number and total_price.
        String url = "http://shop.example/apps/cart_info_get.php";
        sendData = new RequestParams();
        sendData.addQueryStringParameter("user_id",UserInfo.User_id);
        sendData.addQueryStringParameter("act","add_goods");
        sendData.addQueryStringParameter("rec_id",lists.get(position).getRec_id());

        Log.i("TAG", "-------------user_id-------------" + UserInfo.User_id);
        Log.i("TAG", "-------------rec_id-------------" + lists.get(position).getRec_id());
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                Log.i("TAG", "-------------添加数量-------------" + responseInfo.result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);

                    lists.get(position).setGoods_number(jsonObject.getString("goods_number"));
                    // The row's total_price is stored as its market price, and this value is what
                    // Count_totalmoney adds up for ticked rows.
                    lists.get(position).setMarket_price(jsonObject.getDouble("total_price"));
                    // The dialog is closed only after a successful parse; the catch closes it on a
                    // malformed reply.
                    ProgressDialogTools.closeProgressDialog();
                    myadapter.notifyDataSetChanged();
                    Count_totalmoney();  //计算总价格
                } catch (JSONException e) {
                    Log.i("TAG","--------------异常信息------------" + e);
                    ProgressDialogTools.closeProgressDialog();
                    ToastTools.showShortToast(context,"修改数量失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("TAG", "--------------错误信息------------" + msg);
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }

    //减少数量
    private void Subcount(final int position)
    {
        // Same request as Addcount with act cut_goods; here the dialog is closed before the reply
        // is parsed.
        String url = "http://shop.example/apps/cart_info_get.php";
        sendData = new RequestParams();
        sendData.addQueryStringParameter("user_id",UserInfo.User_id);
        sendData.addQueryStringParameter("act","cut_goods");
        sendData.addQueryStringParameter("rec_id",lists.get(position).getRec_id());

        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                ProgressDialogTools.closeProgressDialog();
                Log.i("TAG", "-------------添加数量-------------" + responseInfo.result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    lists.get(position).setGoods_number(jsonObject.getString("goods_number"));
                    lists.get(position).setMarket_price(jsonObject.getDouble("total_price"));
                    myadapter.notifyDataSetChanged();
                    Count_totalmoney();  //计算总价格
                } catch (JSONException e) {
                    Log.i("TAG","--------------异常信息------------" + e);
                    ToastTools.showShortToast(context,"修改数量失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("TAG","--------------错误信息------------" + msg);
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }

    //计算总价格
    private void Count_totalmoney() {
        // Collects the stored market price of each ticked row, e.g. ticked rows at 10.5 and 4.0
        // give [10.5, 4.0], and NumberUtil.transfer turns that list into the text shown as the
        // total.
        try {
            List<Double> list = new ArrayList<>();
            for (int i = 0; i < lists.size(); i++) {
                if (array[i]) {
                    list.add(lists.get(i).getMarket_price());
                }
            }
            String totalmoney = NumberUtil.transfer(list);

            tv3.setText(totalmoney);

            // Select-all stays checked only when every row is ticked; with zero rows both counts
            // are zero, so it counts as checked.
            if (array.length == list.size()) {
                check_all.setChecked(true);
            } else {
                check_all.setChecked(false);
            }
        } catch (Exception e) {
            Log.i("TAG", "--------------异常信息------------" + e);
        }
    }

    //删除指定项的数据
    private void DeleteQuerry(final List<String> list) {
        // Sends every rec_id to delete in one remove_goods request.
        String url = "http://shop.example/apps/cart_info_get.php";
        sendData = new RequestParams();
        sendData.addQueryStringParameter("user_id",UserInfo.User_id);
        sendData.addQueryStringParameter("act","remove_goods");

        // The regex drops the leading bracket, every space and the trailing bracket from
        // List.toString, e.g. ["12", "7"] gives "[12, 7]" and then "12,7".
        String info = list.toString().replaceAll("^\\[| |\\]$", "");
        sendData.addQueryStringParameter("rec_id",info);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                Log.i("TAG", "-------------添加数量-------------" + responseInfo.result);
                ProgressDialogTools.closeProgressDialog();

                JSONObject jsonObject;
                String info;
                String code;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    info = jsonObject.getString("info");
                    code = jsonObject.getString("code");
                    // The server's info text is shown whatever the code, but rows are removed
                    // locally only when code is "1".
                    ToastTools.showShortToast(context,info);
                    if (code.equals("1"))
                    {
                        // Walks from the end so removing a row does not shift the indexes still to
                        // be visited.
                        for (int i = lists.size() - 1; i >= 0; i--) {
                            if (list.contains(lists.get(i).getRec_id())) {
                                lists.remove(i);
                            }
                        }
                        // A new all-false array matches the shorter list and drops every tick; the
                        // total text is not recalculated here.
                        array = new boolean[lists.size()];
                        myadapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    Log.i("TAG","--------------异常信息------------" + e);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("TAG","--------------错误信息------------" + msg);
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }
}
