/*
 * Shows the user's saved shipping addresses in a screen-wide popup list and returns the one picked
 * to the caller. onCreate widens the window, finds the list, posts a get_address request for
 * UserInfo.User_id and installs the row click listener. The response fills lists, and only then is
 * a Myadapter created and attached. Tapping a row or its radio button marks that position, puts
 * the ShopAddress in the result intent with code 200 and finishes. The delete button, unhandled
 * touches and the back key finish without setting a result, and the add button opens
 * Add_address_Activity instead.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.entity.ShopAddress;
import com.android.clyec.cn.mall1.parsejson.Jsonparse;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class SelectAddress_PopupWindowActivity extends Activity {
    private ListView listview;
    private List<ShopAddress> lists;
    private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
    private Myadapter myadapter;
    private RequestParams sendData = new RequestParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address__popup_window);

        //调整整个布局的宽度
        DisplayMetrics d = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参值
        // Only the width is overridden; the height stays as the window's theme and layout give it.
        p.width = d.widthPixels; // 宽度设置为屏幕的宽度
        getWindow().setAttributes(p);
        // InitView must run first because InitData and Addlistener both use listview. myadapter is
        // still null when the listener is installed, but a row can only be clicked once the
        // adapter exists.
        InitView();
        InitData();
        Addlistener();
    }

    /**
     * 初始化控件
     */
    private void InitView() {
        listview = (ListView) findViewById(R.id.listview1);
    }

    /**
     * 实现“删除”按钮和“添加地址”按钮的功能
     *
     * @param view
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.pop_del:
                finish();
                // Called right after finish so that the close plays the slide-to-bottom animations
                // instead of the default transition.
                overridePendingTransition(R.anim.push_bottom_in,
                        R.anim.push_bottom_out);
                break;
            case R.id.ivadd:
                Intent intent = new Intent(this, Add_address_Activity.class);
                intent.putExtra("Flag", "Add");
                startActivity(intent);
                // The popup closes as soon as the add screen starts, so returning from it does not
                // come back to this list, and this path sets no result.
                finish();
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
                // Marks the row and redraws the radio buttons before the activity closes.
                myadapter.setSelectID(position);
                myadapter.notifyDataSetChanged();
                Intent intent = new Intent(SelectAddress_PopupWindowActivity.this, Submit_Order_Activity.class);
                // The caller reads the whole ShopAddress from "shopadress"; it goes in as a
                // Serializable, which the entity is.
                intent.putExtra("shopadress", lists.get(position));
                // 200 is the code the caller has to check. The radio-button path in getView sets
                // the same code and "shopadress" extra, so the caller cannot tell the two paths
                // apart.
                setResult(200, intent);
                finish();
                overridePendingTransition(R.anim.push_bottom_in,
                        R.anim.push_bottom_out);
            }
        });
    }

    /**
     * 点击PopupWindow外部关闭
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only gets touches that no view in the window handled, so a tap on
        // empty space closes the popup. Returning true marks the event as consumed.
        finish();
        overridePendingTransition(R.anim.push_bottom_in,
                R.anim.push_bottom_out);
        return true;
    }

    /**
     * 请求网络初始化数据
     */
    private void InitData() {
        String url = "http://store.shop.example/apps/address_info.php";
        // The parameters go in the query string even though the request method is POST.
        sendData.addQueryStringParameter("act", "get_address");
        sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.i("TAG", "-----------responseInfo-------------" + responseInfo.result);
                // lists must be set before the adapter is created, because getCount and getView
                // read this field directly.
                lists = Jsonparse.GetAdresslists(responseInfo.result);

                // Each successful load builds a fresh adapter, so selectID starts again at -1.
                myadapter = new Myadapter();
                listview.setAdapter(myadapter);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the error is only logged, and the list is left with no adapter.
                LogUtil.i("TAG", "错误信息--------------------------"+msg);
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
        // This returns true for every key code, not just back, so all key-down events are consumed
        // here.
        return true;
    }

    /**
     * 自定义适配器
     */
    public class Myadapter extends BaseAdapter {
        /**
         * -1 matches no position, so no radio button is checked until the user picks a row.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are recycled. The widgets are looked up once per inflated view and cached in
            // its tag as a ViewHolder.
            if (convertView == null) {
                convertView = View.inflate(SelectAddress_PopupWindowActivity.this, R.layout.shop_address_select_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.shop_address_item_name);
                viewHolder.phone = (TextView) convertView.findViewById(R.id.shop_address_item_phone);
                viewHolder.address = (TextView) convertView.findViewById(R.id.shop_address_item_city);
                viewHolder.radioBtn = (RadioButton) convertView.findViewById(R.id.radioBtn);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ShopAddress Sa = lists.get(position);
            viewHolder.name.setText(Sa.getConsignee());
            viewHolder.phone.setText(Sa.getMobile());
            // The parts are joined with no separator: province, city, district, then street
            // address.
            viewHolder.address.setText(Sa.getProvince() + Sa.getCity() + Sa.getDistrict() + Sa.getAddress());
            // Both branches are needed, because a recycled view may still show the checked state
            // of the row it displayed before.
            if (selectID == position) {
                viewHolder.radioBtn.setChecked(true);
            } else {
                viewHolder.radioBtn.setChecked(false);
            }
            // A new listener is attached on every bind and captures this row's position, so a
            // recycled view always reports the row it currently shows.
            viewHolder.radioBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectID = position;
                    notifyDataSetInvalidated();
                    Intent intent = new Intent(SelectAddress_PopupWindowActivity.this, Submit_Order_Activity.class);
                    intent.putExtra("shopadress", lists.get(position));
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
     * Holds one row's widgets so that getView skips findViewById on recycled views.
     */
    class ViewHolder {
        TextView name, phone, address;
        RadioButton radioBtn;
    }

}
