/*
 * Shows the shipping tracking record for one order. onCreate takes order_id and order_sn from the
 * launching Intent, binds the views, then initData posts them together with the logged-in user id.
 * The response is parsed into a Logistics object: its carrier name and tracking number fill two
 * text views, and its list of Logistics2 entries backs the ListView through the inner adapter. The
 * adapter reads the activity's lists field directly, so it is only created after that field has
 * been filled.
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.entity.Logistics;
import com.android.clyec.cn.mall1.entity.Logistics2;
import com.android.clyec.cn.mall1.parsejson.Jsonparse;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 物流查询
 * 需要传递的参数：user_id  order_id  order_sn
 */

public class Look_LogisticsActivity extends Activity {

    /**
     * Holds this activity so the anonymous callback and the adapter can show toasts and dialogs
     * and inflate rows.
     */
    private Context context;
    HttpUtils_2 httpUtils = new HttpUtils_2(6000);
    /**
     * A single parameter set used for the one request initData sends; each addQueryStringParameter
     * call adds to it.
     */
    RequestParams sendData = new RequestParams();
    private String order_id = null;
    private String order_sn = null;
    private ListView listview=null;
    private TextView tv2=null;
    private TextView tv3=null;
    private TextView tv4=null;
    private Logistics logistics=null;
    /**
     * Tracking entries from the last response; stays null until onSuccess runs, and Myadapter
     * reads it for every count and row.
     */
    private List<Logistics2> lists=null;
    private TextView tv_toptitle = null;
    private Myadapter adapter=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look__logistics);
        Intent intent=getIntent();
        // Both extras are null if the caller omits them, and they are then sent as they are.
        order_id=intent.getStringExtra("order_id");
        order_sn=intent.getStringExtra("order_sn");
        context = this;
        initview();
        initData();
    }

    private void initview() {
        listview= (ListView)findViewById(R.id.listview);
        tv2= (TextView) findViewById(R.id.tv2);
        tv3= (TextView) findViewById(R.id.tv3);
        tv4= (TextView) findViewById(R.id.tv4);
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("物流查询");
    }

    private void initData() {
        // The dialog opened here is closed in both onSuccess and onFailure, so it is dismissed
        // whichever way the request ends.
        ProgressDialogTools.showProgressDialog(context);
        String url="http://store.shop.example/apps/mail_info_get.php";
        // UserInfo.User_id is read at send time, so the request carries whichever user is logged
        // in when the screen opens.
        sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        sendData.addQueryStringParameter("order_id", order_id);
        sendData.addQueryStringParameter("order_sn",order_sn);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogTools.closeProgressDialog();
                Log.i("TAG","-------------取得的数据-------------"+responseInfo.result);

                // Parsing is done by Jsonparse.GetLogistics; the two setText calls below
                // dereference the result, so this code expects a non-null Logistics.
                logistics=Jsonparse.GetLogistics(responseInfo.result);
                tv3.setText("快递公司："+logistics.getName());
                tv4.setText("单号："+logistics.getOrder());
                lists=logistics.getLists();
                // A null list means there are no tracking entries, and a toast is shown instead of
                // a list; an empty but non-null list still gets an adapter, which shows no rows.
                if (lists!=null){
                    adapter=new Myadapter();
                    listview.setAdapter(adapter);
                }else{
                    ToastTools.showShortToast(context,"亲！还没有该订单的物流信息");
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
     * Click handler dispatched by view id; only the top back icon is handled, and it closes the
     * screen.
     */
    public void doClick(View view){
        switch (view.getId()){
            case R.id.iv_topback:
                finish();

                break;
        }
    }

    /**
     * Adapter over the outer lists field; getItemId returns the position itself, since entries
     * carry no id here.
     */
    public class  Myadapter extends BaseAdapter
    {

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

            ViewHolder holder=null;

            // Each row is inflated once and its child views are cached in a ViewHolder stored as
            // the tag, so recycled rows skip the findViewById lookups.
            if(convertView==null)
            {
                convertView=View.inflate(context, R.layout.my_logistics_item, null);
                holder=new ViewHolder();
                holder.bank_name=(TextView)convertView.findViewById(R.id.bank_name);
                holder.tv_count=(TextView)convertView.findViewById(R.id.tv_count);
                holder.radioBtn=(RadioButton)convertView.findViewById(R.id.radioBtn);
                holder.view1=convertView.findViewById(R.id.view1);
                convertView.setTag(holder);
            }
            else
            {
                holder=(ViewHolder)convertView.getTag();
            }
            // The first entry is styled differently: its RadioButton gets margins of 30 pixels
            // left and 24 pixels top, the view1 line is hidden and the checkbox3 drawable is used.
            if(position==0){
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.radioBtn.getLayoutParams();
                layoutParams.setMargins(30, 24, 0, 0);
                holder.radioBtn.setLayoutParams(layoutParams);
                holder.view1.setVisibility(View.INVISIBLE);
                holder.radioBtn.setButtonDrawable(R.drawable.checkbox3);



            }

            Logistics2 logistics2 = lists.get(position);

            // Each row shows the entry's time in bank_name and its content text in tv_count.
            holder.bank_name.setText(logistics2.getTime());
            holder.tv_count.setText(logistics2.getContent());
            return convertView;
        }

    }

    /**
     * Cached child views of one my_logistics_item row.
     */
    class  ViewHolder {
        TextView bank_name;
        TextView tv_count;
        RadioButton radioBtn;
        View view1 ;
    }
}
