/*
 * Lists a user's collected stores with image, name and collector count. Each row has a cancel
 * control that removes the store from the collection on the server and an enter control that opens
 * the store's detail screen. getView binds the row and gives both controls the shop id; cancel
 * also passes the row position to CollectionQuerry. CollectionQuerry posts the removal with fresh
 * parameters and, when the JSON reply has code "1", removes the item at that position and
 * refreshes. A progress dialog covers the request from tap to callback.
 */
package com.android.clyec.cn.mall1.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.entity.Store2;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.android.clyec.cn.mall1.view.activity.Store_DetailsActivity;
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

import org.json.JSONObject;

public class Collectionstores_Adapter extends BaseAdapter {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    private LayoutInflater mInflater;
    private List<Store2> lists;
    private DisplayImageOptions options;
    /**
     * One client object is shared by every removal request from this adapter.
     */
    private HttpUtils_2 httpUtils = new HttpUtils_2(1000 * 6);
    /**
     * The parameters of the latest removal request; each request starts a fresh object.
     */
    private RequestParams sendData = new RequestParams();

    public Collectionstores_Adapter(Context context, List<Store2> lists) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // A null list becomes an empty ArrayList, so getCount returns 0 instead of throwing.
        if (lists != null) {
            this.lists = lists;
        } else {
            this.lists = new ArrayList<Store2>();
        }
        // 设置默认图片
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default2)
                .showImageForEmptyUri(R.drawable.default2)
                .showImageOnFail(R.drawable.default2).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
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
        // The position is used as the id, so ids change when an item is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            // 获得ViewHolder对象
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.collectionstores_item, parent,
                    false);

            viewHolder.tv_goodimage = (ImageView) convertView
                    .findViewById(R.id.tv_goodimage);
            viewHolder.tv_goodname = (TextView) convertView.findViewById(R.id.tv_goodname);

            viewHolder.tv1 = (TextView) convertView
                    .findViewById(R.id.tv1);
            viewHolder.tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);

            viewHolder.tv_enter = (TextView) convertView.findViewById(R.id.tv_enter);

            // The holder is kept on the row so later binds of a recycled row skip findViewById.
            convertView.setTag(viewHolder);

        } else {
            // 取出ViewHolder对象
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Store2 store = lists.get(position);

        imageLoader.displayImage(store.getShop_img(), viewHolder.tv_goodimage, options);
        viewHolder.tv_goodname.setText(store.getShop_name());

        // For example, a col_count of 8 shows as "8人收藏".
        viewHolder.tv1.setText(store.getCol_count() + "人收藏");
        final String shop_id = store.getShop_id();

        // Both listeners are set again on every bind, so a recycled row acts on the store it now
        // shows.
        viewHolder.tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog opens before the request; only the two callbacks close it.
                ProgressDialogTools.showProgressDialog(context);
                CollectionQuerry(shop_id, position);
            }
        });

        viewHolder.tv_enter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the store needs only the shop id; it sends no request and makes no
                // change to the list.
                Intent intent = new Intent(context, Store_DetailsActivity.class);
                intent.putExtra("shop_id", shop_id);
                context.startActivity(intent);
            }
        });


        return convertView;
    }


    //取消收藏
    private void CollectionQuerry(String shop_id, final int position) {
        String url = "http://store.mall.example/apps/collect_shops_goods.php";
        // Creating a new object here keeps parameters from an earlier removal out of this request.
        sendData = new RequestParams();
        sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        sendData.addQueryStringParameter("act", "collect_shops_remove");
        sendData.addQueryStringParameter("shop_id", shop_id);
        // Sent as POST with the values in the query string.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.i("TAG", "---------收藏------------" + responseInfo.result);
                // The dialog closes first, so a reply that fails to parse still dismisses it.
                ProgressDialogTools.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);

                    // The server's info text is shown for any code, failures included.
                    ToastTools.showShortToast(context, jsonObject.getString("info"));
                    // Only code "1" removes the item at the captured position and redraws; for
                    // example, taking position 0 from 3 stores leaves 2, which shift to positions
                    // 0 and 1.
                    if (jsonObject.getString("code").equals("1")) {
                        lists.remove(position);
                        notifyDataSetChanged();
                    }


                } catch (Exception e) {
                    // A parse error or missing key is only logged; the list does not change.
                    LogUtil.i("TAG", "---------异常信息------------" + e);
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure logs the message and closes the dialog; the store stays in the
                // list.
                Log.i("TAG", "--------------错误信息------------" + msg);
                ProgressDialogTools.closeProgressDialog();

            }

        });
    }

    // ViewHolder类
    class ViewHolder {
        ImageView tv_goodimage;
        TextView tv_goodname;
        TextView tv1;
        TextView tv_cancel;
        TextView tv_enter;

    }
}
