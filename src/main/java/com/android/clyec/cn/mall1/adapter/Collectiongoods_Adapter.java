/*
 * Lists a user's collected goods with image, name, price and sales count, and a tap on the praise
 * label removes that item from the collection on the server. getView binds each row and connects
 * the label to CollectionQuerry with the goods id and row position. That method posts a removal
 * request through the shared HttpUtils_2; when the JSON reply has code "1", it removes the item at
 * that position and refreshes the list. The tap shows a progress dialog, and both the success and
 * failure callbacks close it.
 */
package com.android.clyec.cn.mall1.adapter;

import android.content.Context;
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
import com.android.clyec.cn.mall1.entity.List_goods;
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

import org.json.JSONObject;

public class Collectiongoods_Adapter extends BaseAdapter {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    private LayoutInflater mInflater;
    private ArrayList<List_goods> lists;
    private DisplayImageOptions options;
    /**
     * One client object serves every removal request this adapter sends.
     */
    private HttpUtils_2 httpUtils = new HttpUtils_2(1000 * 6);
    /**
     * A single parameter object lasts for the whole adapter, and each CollectionQuerry call adds
     * its three query parameters to it.
     */
    private RequestParams sendData = new RequestParams();

    public Collectiongoods_Adapter(Context context, ArrayList<List_goods> lists) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // A null list becomes an empty ArrayList; otherwise the caller's list object is used
        // directly.
        if (lists != null) {
            this.lists = lists;
        } else {
            this.lists = new ArrayList<List_goods>();
        }
        // 设置默认图片
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default2)
                .showImageForEmptyUri(R.drawable.default2)
                .showImageOnFail(R.drawable.default2).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Appends to the backing list without notifying the view; the caller must call
     * notifyDataSetChanged afterwards for new rows to appear.
     */
    public void addGoods(List<List_goods> lists) {
        this.lists.addAll(lists);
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
        return position;
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<List_goods> Getlists() {
        return lists;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            // 获得ViewHolder对象
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.collectiongoods_item, parent,
                    false);

            viewHolder.mImg = (ImageView) convertView
                    .findViewById(R.id.id_index_gallery_item_image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.id_index_gallery_item_text);

            viewHolder.price = (TextView) convertView
                    .findViewById(R.id.id_index_gallery_item_price);
            viewHolder.tv_highpraise = (TextView) convertView.findViewById(R.id.tv_highpraise);

            viewHolder.tvsales = (TextView) convertView.findViewById(R.id.tvsales);

            convertView.setTag(viewHolder);

        } else {
            // 取出ViewHolder对象
            viewHolder = (ViewHolder) convertView.getTag();
        }


        //图片
        imageLoader.displayImage(lists.get(position).getGoods_thumb(),
                viewHolder.mImg, options);

        viewHolder.name.setText(lists.get(position).getGoods_name());

        viewHolder.price.setText(lists.get(position).getShop_price());
        // The count is wrapped in fixed text; for example, a salesnum of 12 shows as "已销售12件".
        viewHolder.tvsales.setText(("已销售" + lists.get(position).getSalesnum() + "件"));
        final String goods_id = lists.get(position).getGoods_id();

        // Set on every bind so the listener carries the goods id and position of the item the row
        // now shows, not those from the row's earlier use.
        viewHolder.tv_highpraise.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog opens before the request is sent; the success and failure callbacks
                // both close it.
                ProgressDialogTools.showProgressDialog(context);
                CollectionQuerry(goods_id, position);
            }
        });

        return convertView;
    }


    //取消收藏
    private void CollectionQuerry(String goods_id, final int position) {
        String url = "http://store.mall.example/apps/collect_shops_goods.php";
        sendData.addQueryStringParameter("user_id", UserInfo.User_id);
        sendData.addQueryStringParameter("act", "collect_goods_remove");
        sendData.addQueryStringParameter("goods_id", goods_id);
        // Although the method is POST, the parameters are added as query-string parameters, so
        // they travel in the URL.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, sendData, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.i("TAG", "---------收藏------------" + responseInfo.result);
                // The dialog closes before parsing, so a reply that cannot be parsed still
                // dismisses it.
                ProgressDialogTools.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);

                    // The server's info text is shown whatever the code is.
                    ToastTools.showShortToast(context, jsonObject.getString("info"));
                    // Only code "1" means success. The item at the captured position is removed
                    // and the list redraws; for example, removing position 2 from 5 items leaves
                    // 4, and the former positions 3 and 4 become 2 and 3.
                    if (jsonObject.getString("code").equals("1")) {
                        lists.remove(position);
                        notifyDataSetChanged();
                    }


                } catch (Exception e) {
                    // Bad JSON or a missing key ends up here; it is only logged and the list stays
                    // as it was.
                    LogUtil.i("TAG", "---------异常信息------------" + e);
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure only logs the message and closes the dialog; no item is
                // removed.
                Log.i("TAG", "--------------错误信息------------" + msg);
                ProgressDialogTools.closeProgressDialog();

            }

        });
    }

    // ViewHolder类
    class ViewHolder {
        TextView name;
        ImageView mImg;
        TextView tv_highpraise;
        TextView price;
        TextView tvsales;

    }
}
