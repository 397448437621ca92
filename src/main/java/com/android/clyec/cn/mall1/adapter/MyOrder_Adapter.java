/*
 * Binds a list of orders to rows that show the order number, a status label, a nested list of the
 * order's goods and up to three action buttons. getView picks the label and buttons from the
 * order, payment, shipping and comment status codes. It then attaches click handlers that act on
 * the button text captured at bind time: some open other screens with order data as extras, others
 * send POST requests. Deleting and cancelling use DeleteQuery, while confirming receipt goes
 * through a password dialog and then SureGoods_Receipt, with the field selected carrying the row
 * between the two; successful responses edit the list and redraw it.
 */
package com.android.clyec.cn.mall1.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.entity.Card_Goods;
import com.android.clyec.cn.mall1.entity.Myorder;
import com.android.clyec.cn.mall1.payui.DialogWidget;
import com.android.clyec.cn.mall1.payui.PayPasswordView;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.view.activity.ApplyReturn_GoodsActivity;
import com.android.clyec.cn.mall1.view.activity.Checkstand_Activity;
import com.android.clyec.cn.mall1.view.activity.GoodsAppraise_Activity;
import com.android.clyec.cn.mall1.view.activity.Look_LogisticsActivity;
import com.android.clyec.cn.mall1.zhangphil.iosdialog.widget.ActionSheetDialog;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.MD5;

public class MyOrder_Adapter extends BaseAdapter
{
    private Context      context;
    private LayoutInflater mInflater;
    private List<Myorder> lists;
    private Activity activity;
    /**
     * Replaced on every getView call, so it holds only the adapter of the row bound last; each
     * child ListView keeps its own adapter.
     */
    private TwoItemAdapter twoItemAdapter;
    //网络变量
    private HttpUtils_2 httpUtils = new HttpUtils_2(6000);
    /**
     * Reassigned with a fresh RequestParams before each request, so parameters from an earlier
     * delete or receipt call are not carried into the next one.
     */
    private RequestParams sendData = new RequestParams();
    /**
     * Position of the row whose confirm-receipt button was tapped; -1 means none, and
     * SureGoods_Receipt sends nothing in that case. It is not reset after a request.
     */
    private int selected = -1;

    //点击事件所需弹出框
    private DialogWidget mDialogWidget;

    /**
     * The context must be an Activity, because it is cast here for starting screens with
     * transitions and for showing the dialog. A null list becomes an empty one, so getCount and
     * addGoods need no null checks.
     */
    public MyOrder_Adapter(Context context, List<Myorder> lists)
    {
        this.context = context;
        this.activity = (Activity) context;
        this.mInflater =  LayoutInflater.from(context);
        this.lists = lists;
        if(lists != null){
            this.lists=lists;
        }else{
            this.lists=new ArrayList<>();
        }
    }


    /**
     * Appends to the current list object, so that list must accept additions. It does not redraw;
     * the caller has to trigger notifyDataSetChanged.
     */
    public void addGoods(List<Myorder> lists){
        this.lists.addAll(lists);
    }
    /**
     * Takes the given list itself rather than a copy, so later removals and status updates made
     * here also change the caller's list; null gives an empty list. Nothing redraws until
     * notifyDataSetChanged runs.
     */
    public void ResetGoods(List<Myorder> lists){
        if(lists != null){
            this.lists=lists;
        }else{
            this.lists= new ArrayList<>();
        }
    }

    public int getCount()
    {
        return lists.size();
    }

    public Object getItem(int position)
    {
        return  lists.get(position);
    }
    /**
     * Empties the list object in place, which is the caller's own list when one was passed in.
     */
    public void ClearData(){
        lists.clear();
    }

    /**
     * Row ids are plain positions, so they shift when a row is removed.
     */
    public long getItemId(int position)
    {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        // Holder pattern: views are inflated and looked up once, then reused from the tag when a
        // row is recycled.
        if(convertView == null)
        {
            convertView = mInflater.inflate(R.layout.myorder_adapter_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            viewHolder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
            viewHolder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
            viewHolder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
            viewHolder.tvordersn = (TextView) convertView.findViewById(R.id.tvordersn);
            viewHolder.listviewchild = (ListView) convertView.findViewById(R.id.listviewchild);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Myorder myorder = lists.get(position);
        viewHolder.tvordersn.setText("订单号:"+myorder.getOrder_sn());

        // Each of these status strings must be non-null, because equals is called on them below.
        String order_status = myorder.getOrder_status();    //订单状态
        String shipping_status = myorder.getShipping_status();  //发货状态
        String pay_status = myorder.getPay_status();    //支付状态
        String is_comment = myorder.getIs_comment();    //是否评论
        // A new child adapter is built on every bind, and the child list is then sized to the full
        // height of its items so that all of the order's goods show inside the row.
        twoItemAdapter = new TwoItemAdapter(context, lists.get(position).getGoods());
        viewHolder.listviewchild.setAdapter(twoItemAdapter);
        setListViewHeightBasedOnChildren(viewHolder.listviewchild);
        // Hiding and blanking the buttons first matters for recycled rows; otherwise a button from
        // the previous order would stay visible with its old text and action.
        viewHolder.tv2.setVisibility(View.GONE);
        viewHolder.tv3.setVisibility(View.GONE);
        viewHolder.tv4.setVisibility(View.GONE);
        viewHolder.tv2.setText("");
        viewHolder.tv3.setText("");
        viewHolder.tv4.setText("");

        // Branches are tested in order and the first match wins. Example: order "1", pay "2",
        // shipping "3" matches the second branch, so only tv2 shows, with the remind-shipping
        // text. An order with status "4" gets the returning label even when is_comment is "1",
        // because that branch comes first.
        if(order_status.equals("0") && pay_status.equals("0") || order_status.equals("1") && pay_status.equals("0")){
            viewHolder.tv1.setText("待付款");
            viewHolder.tv2.setVisibility(View.VISIBLE);
            viewHolder.tv3.setVisibility(View.VISIBLE);
            viewHolder.tv2.setText("立即支付");
            viewHolder.tv3.setText("取消订单");
        }else if(order_status.equals("1") && pay_status.equals("2") && shipping_status.equals("0") ||
                order_status.equals("1") && pay_status.equals("2") && shipping_status.equals("3") ||
                order_status.equals("1") && pay_status.equals("2") && shipping_status.equals("5")){
            viewHolder.tv1.setText("待发货");
            viewHolder.tv2.setVisibility(View.VISIBLE);
            viewHolder.tv2.setText("提醒发货");
        }else if(order_status.equals("5") && pay_status.equals("2") && shipping_status.equals("1")){
            viewHolder.tv1.setText("待收货");
            viewHolder.tv2.setVisibility(View.VISIBLE);
            viewHolder.tv3.setVisibility(View.VISIBLE);
            viewHolder.tv2.setText("确认收货");
            viewHolder.tv3.setText("查看物流");
        }else if(order_status.equals("5") && pay_status.equals("2") && shipping_status.equals("2") && is_comment.equals("0")){
            viewHolder.tv1.setText("待评价");
            viewHolder.tv2.setVisibility(View.VISIBLE);
            viewHolder.tv3.setVisibility(View.VISIBLE);
            viewHolder.tv4.setVisibility(View.VISIBLE);
            viewHolder.tv2.setText("删除订单");
            viewHolder.tv3.setText("去评价");
            viewHolder.tv4.setText("申请退货");
        }else if(order_status.equals("4")){
            viewHolder.tv1.setText("退货中");
        }else if(is_comment.equals("1")){
            viewHolder.tv2.setVisibility(View.VISIBLE);
            viewHolder.tv1.setText("交易成功");
            viewHolder.tv2.setText("删除订单");
        }else if(order_status.equals("2")){
            viewHolder.tv1.setText("交易关闭");
            viewHolder.tv2.setVisibility(View.VISIBLE);
            viewHolder.tv2.setText("删除订单");
        }
        // The button texts are read once here and captured by the listeners, so each handler acts
        // on the labels chosen for this order. A blank button text matches no branch, and a tap on
        // it does nothing.
        final String tv2_content = viewHolder.tv2.getText().toString();
        final String tv3_content = viewHolder.tv3.getText().toString();
        final String tv4_content = viewHolder.tv4.getText().toString();
        viewHolder.tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tv2_content.equals("删除订单")){
                    // The request starts before the progress dialog shows; the request callbacks
                    // close the dialog on success or failure.
                    DeleteQuery(position);
                    ProgressDialogTools.showProgressDialog(context);
                }else if(tv2_content.equals("确认收货")){
                    // Stored so that SureGoods_Receipt, called later from the password dialog,
                    // knows which order to confirm.
                    selected = position;
                    mDialogWidget = new DialogWidget(activity, getDecorViewDialog());
                    mDialogWidget.show();
                }else if(tv2_content.equals("立即支付")){
                    List<String> goods_name = new ArrayList<String>();
                    List<Card_Goods> goods = lists.get(position).getGoods();
                    // The goods names are joined through List.toString, giving text such as "[A,
                    // B]" for the checkout screen.
                    for (int i=0;i<goods.size();i++){
                        goods_name.add(goods.get(i).getGoods_name());
                    }
                    Intent intent = new Intent(context, Checkstand_Activity.class);
                    intent.putExtra("order_id",lists.get(position).getOrder_id());
                    intent.putExtra("out_sn",lists.get(position).getOut_sn());
                    intent.putExtra("order_amount",lists.get(position).getOrder_amount());
                    intent.putExtra("order_amount_fen",lists.get(position).getOrder_amount_fen());
                    intent.putExtra("goods_name",goods_name.toString());
                    intent.putExtra("log_id",lists.get(position).getLog_id());
                    intent.putExtra("TYPE",0);
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                }else if(tv2_content.equals("提醒发货")){
                    // Shows a confirmation toast only; no request is sent.
                    ToastTools.showShortToast(context,"提醒成功");
                }
            }
        });

        viewHolder.tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tv3_content.equals("去评价")){
                    Intent intent = new Intent(context, GoodsAppraise_Activity.class);
                    // The goods list goes into the intent as a Serializable, so its elements must
                    // be serializable for the screen to start.
                    intent.putExtra("lists",(Serializable) lists.get(position).getGoods());
                    intent.putExtra("order_id",lists.get(position).getOrder_id());
                    context.startActivity(intent);
                }else if(tv3_content.equals("取消订单")){
                    // Cancelling asks for confirmation first, then removes the order through the
                    // same request as the delete button.
                    showActionSheet("取消订单",position);
                }else if(tv3_content.equals("查看物流")){
                    Intent intent = new Intent(context, Look_LogisticsActivity.class);
                    intent.putExtra("order_id",lists.get(position).getOrder_id());
                    intent.putExtra("order_sn",lists.get(position).getOrder_sn());
                    context.startActivity(intent);
                }
            }
        });
        viewHolder.tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tv4_content.equals("申请退货")){
                    Intent intent = new Intent(context, ApplyReturn_GoodsActivity.class);
                    intent.putExtra("lists",(Serializable) lists.get(position).getGoods());
                    intent.putExtra("order_id",lists.get(position).getOrder_id());
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }
    /**
     * Measures every item with unspecified size specs and sets the list height to their sum plus
     * one divider between each pair. Example: three items 100 px tall with a 2 px divider give 300
     * + 2 × 2 = 304 px.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, so the height is left unchanged.
        if (listAdapter == null)
        {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++)
        { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度

        listView.setLayoutParams(params);
    }


    class ViewHolder{
        TextView tv1,tv2,tv3,tv4;
        TextView tvordersn;
        ListView listviewchild;
    }
    /**
     * Posts the user id and the order's id. On code "1" it removes the row at the position
     * captured when the button was bound, then redraws. The response's info text is shown as a
     * toast whatever the code, and a body that is not JSON with both keys is only logged.
     */
    private void DeleteQuery(final int position){
        String url = "http://shop.example/apps/order_info_delete.php";
        this.sendData = new RequestParams();
        this.sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        this.sendData.addQueryStringParameter("order_id", lists.get(position).getOrder_id());
        this.httpUtils.send(HttpRequest.HttpMethod.POST,url, this.sendData,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogTools.closeProgressDialog();
                Log.i("TAG","-------------删除数据-------------"+responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String info = jsonObject.getString("info");
                    if(jsonObject.getString("code").equals("1")){
                        lists.remove(position);
                        notifyDataSetChanged();
                    }
                    ToastTools.showShortToast(context,info);
                } catch (JSONException e) {
                    Log.i("TAG","--------------异常信息------------"+e);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("TAG","--------------错误信息------------"+msg);
                ProgressDialogTools.closeProgressDialog();
            }
        });
    }
    /**
     * Only the cancel type shows a sheet; any other type does nothing. Choosing the confirm item
     * calls DeleteQuery for the row, and dismissing the sheet sends nothing.
     */
    private void showActionSheet(String Type,final int position) {
        if(Type.equals("取消订单")){
            //调用底部弹出框
            new ActionSheetDialog(this.context)
                    .builder()
                    .setTitle("请选择操作")
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem("确定", ActionSheetDialog.SheetItemColor.Red,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    DeleteQuery(position);
                                    ProgressDialogTools.showProgressDialog(context);
                                }
                            }).show();
        }
    }
    //确认收货
    private void SureGoods_Receipt(String password){
        // With no row chosen, no request is built or sent.
        if(selected != -1){
            String url = "http://shop.example/apps/order_receive_goods.php";
            this.sendData = new RequestParams();
            this.sendData.addQueryStringParameter("user_id", UserInfo.User_id);
            this.sendData.addQueryStringParameter("act", "verify_receive");
            this.sendData.addQueryStringParameter("order_id", lists.get(selected).getOrder_id());
            // The password travels as its MD5 digest rather than as typed.
            this.sendData.addQueryStringParameter("pay_password", MD5.md5(password));
            this.httpUtils.send(HttpRequest.HttpMethod.POST,url, this.sendData,new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ProgressDialogTools.closeProgressDialog();
                    Log.i("TAG","-------------确认收货结果-------------"+responseInfo.result);
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        String info = jsonObject.getString("info");
                        String code = jsonObject.getString("code");
                        ToastTools.showShortToast(context,info);
                        if(code.equals("1")){
                            // Updating the local copy moves the row to the awaiting-review branch
                            // on the next redraw without reloading the list.
                            lists.get(selected).setShipping_status("2");
                            notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        Log.i("TAG","--------------异常信息------------"+e);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.i("TAG","--------------错误信息------------"+msg);
                    ProgressDialogTools.closeProgressDialog();
                }
            });
        }
    }

    //支付弹出框的输入密码
    private View getDecorViewDialog(){
        // Both callbacks dismiss the dialog and clear mDialogWidget. That field is assigned in the
        // tv2 handler right after this view is built, so it is set before the user can enter a
        // password or cancel.
        PayPasswordView pwdView = PayPasswordView.getInstance("",context, new PayPasswordView.OnPayListener() {

            @Override
            public void onSurePay(String password) {
                mDialogWidget.dismiss();
                mDialogWidget = null;
                // The progress dialog shown here is closed by the callbacks of the receipt
                // request.
                ProgressDialogTools.showProgressDialog(context);
                SureGoods_Receipt(password);
            }

            @Override
            public void onCancelPay() {
                mDialogWidget.dismiss();
                mDialogWidget = null;
                ToastTools.showShortToast(context,"已取消");
            }
        });
        return pwdView.getView();
    }
}
