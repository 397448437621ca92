/*
 * Binds category goods to a GridView in one of two layouts, chosen by the public Type field.
 * getView tags each view it builds with a holder that records the Type the view was made for. A
 * recycled view is reused only when that Type matches; otherwise the layout for the current Type
 * is inflated. Both layouts must contain tvsales and tv_highpraise, because those are looked up by
 * the same ids in either case. The list is held by reference and the mutators do not notify, so
 * the owner calls notifyDataSetChanged.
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
import com.android.clyec.cn.mall1.entity.List_goods;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类商品适配器: goods of one category or brand. Type 2 draws grid cells (classifypage_item) for
 * two columns, Type 1 draws list rows (listviewhomepage_item2) for one column; ClassifyActivity
 * sets Type and then sets the adapter again so every cell is rebuilt.
 */
public class ClassifyPage_Adapter extends BaseAdapter {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private LayoutInflater mInflater;
    private List<List_goods> lists;
    private DisplayImageOptions options;
    /**
     * 1: 单列, 2: 两列 (the grid starts with two columns).
     */
    public int Type = 2;

    public ClassifyPage_Adapter(Context context, ArrayList<List_goods> lists) {
        mInflater = LayoutInflater.from(context);
        // Kept by reference, not copied. Null becomes an empty list.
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

    public void addGoods(ArrayList<List_goods> lists) {
        // A null argument makes addAll throw. Nothing here notifies the view.
        this.lists.addAll(lists);
    }

    /**
     * Replaces the shown goods, e.g. after a new sort order.
     */
    public void ResetGoods(ArrayList<List_goods> lists) {
        if (lists != null) {
            this.lists = lists;
        } else {
            this.lists = new ArrayList<List_goods>();
        }
    }

    /**
     * Returns the live backing list, so edits made through it change what the grid shows.
     */
    public List<List_goods> Getlists() {
        return lists;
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
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A view made for the other Type is not reused.
        if (viewHolder == null || viewHolder.type != Type) {
            // Example: after Type changes from 2 to 1, a recycled grid cell carries a holder with
            // type 2, so a list row is inflated instead. A convertView with no holder tag also
            // takes this branch.
            viewHolder = new ViewHolder();
            viewHolder.type = Type;
            if (Type == 1) {
                convertView = mInflater.inflate(R.layout.listviewhomepage_item2, parent, false);
                viewHolder.mImg = (ImageView) convertView.findViewById(R.id.tv_goodimage);
                viewHolder.name = (TextView) convertView.findViewById(R.id.tv_goodname);
                viewHolder.price = (TextView) convertView.findViewById(R.id.tv_goodPresentprice);
            } else {
                convertView = mInflater.inflate(R.layout.classifypage_item, parent, false);
                viewHolder.mImg = (ImageView) convertView.findViewById(R.id.id_index_gallery_item_image);
                viewHolder.name = (TextView) convertView.findViewById(R.id.id_index_gallery_item_text);
                viewHolder.price = (TextView) convertView.findViewById(R.id.id_index_gallery_item_price);
            }
            viewHolder.tvsales = (TextView) convertView.findViewById(R.id.tvsales);
            viewHolder.tv_highpraise = (TextView) convertView.findViewById(R.id.tv_highpraise);
            convertView.setTag(viewHolder);
        }

        List_goods goods = lists.get(position);
        imageLoader.displayImage(goods.getGoods_thumb(), viewHolder.mImg, options);
        viewHolder.name.setText(goods.getGoods_name());
        // The price gets a ￥ prefix, and a salesnum of 12 shows as 已销售12件.
        viewHolder.price.setText("￥" + goods.getShop_price());
        viewHolder.tvsales.setText("已销售" + goods.getSalesnum() + "件");
        viewHolder.tv_highpraise.setText("好评率" + goods.getGoodcom_rate());
        return convertView;
    }

    class ViewHolder {
        int type;
        ImageView mImg;
        TextView name;
        TextView price;
        TextView tvsales;
        TextView tv_highpraise;
    }
}
