/*
 * Binds order line items to rows showing a thumbnail, a name, a ￥ price, an x-prefixed quantity
 * and the attribute text. Rows are recycled through a ViewHolder when a convertView is given and
 * inflated fresh otherwise. The list is held by reference and this adapter has no mutators, so its
 * contents are set by the caller.
 */
package com.android.clyec.cn.mall1.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.entity.Card_Goods;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单商品适配器: the goods lines inside one MyOrder_Adapter row (thumb, name, price, number,
 * attributes). MyOrder_Adapter measures every row built with a null convertView to size the
 * nested list.
 */
public class TwoItemAdapter extends BaseAdapter {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private LayoutInflater mInflater;
    private List<Card_Goods> lists;
    private DisplayImageOptions options;

    public TwoItemAdapter(Context context, List<Card_Goods> lists) {
        mInflater = LayoutInflater.from(context);
        // Null becomes an empty list, giving an order with no rows.
        if (lists != null) {
            this.lists = lists;
        } else {
            this.lists = new ArrayList<Card_Goods>();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder v;
        if (convertView == null) {
            // Inflating against parent without attaching keeps the layout params from the XML,
            // which the measured row height depends on.
            convertView = mInflater.inflate(R.layout.myorder_adapter_twoitem, parent, false);
            v = new ViewHolder();
            v.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
            v.tv5 = (TextView) convertView.findViewById(R.id.tv5);
            v.tv6 = (TextView) convertView.findViewById(R.id.tv6);
            v.tv7 = (TextView) convertView.findViewById(R.id.tv7);
            v.tv8 = (TextView) convertView.findViewById(R.id.tv8);
            convertView.setTag(v);
        } else {
            v = (ViewHolder) convertView.getTag();
        }

        // Example: a goods_number of 3 shows as x3 and a goods_price of 9.90 as ￥9.90. The
        // attribute text is shown unchanged.
        Card_Goods goods = lists.get(position);
        // default2 covers loading, an empty url and failure. RGB_565 halves pixel memory compared
        // with ARGB_8888.
        imageLoader.displayImage(goods.getGoods_thumb(), v.iv2, options);
        v.tv5.setText(goods.getGoods_name());
        v.tv6.setText("￥" + goods.getGoods_price());
        v.tv7.setText("x" + goods.getGoods_number());
        v.tv8.setText(goods.getGoods_attr());
        return convertView;
    }

    class ViewHolder {
        ImageView iv2;
        TextView tv5;
        TextView tv6;
        TextView tv7;
        TextView tv8;
    }
}
