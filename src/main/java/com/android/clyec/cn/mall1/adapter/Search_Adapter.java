/*
 * Binds search results to list rows that show a thumbnail, a name and a price with ￥ in front. The
 * adapter keeps the caller's list by reference. addGoods appends to it, ClearData empties it in
 * place and Getlists hands it out; none of them notifies, so the owner calls notifyDataSetChanged
 * after a change. Rows are recycled through a ViewHolder.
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
 * 搜索结果适配器: one row per goods (or hotel) found, with thumb, name and price. Taps are handled
 * by Search_ResultActivity through Getlists.
 */
public class Search_Adapter extends BaseAdapter {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private LayoutInflater mInflater;
    private List<List_goods> lists;
    private DisplayImageOptions options;

    public Search_Adapter(Context context, List<List_goods> lists) {
        mInflater = LayoutInflater.from(context);
        // Null becomes an empty list, so getCount returns 0.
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

    public void addGoods(List<List_goods> lists) {
        // A null argument makes addAll throw NullPointerException.
        this.lists.addAll(lists);
    }

    public void ClearData() {
        // Clears the list passed to the constructor, if any, since that list is not a copy.
        lists.clear();
    }

    public List<List_goods> Getlists() {
        // Live list: position p in the list view maps to index p here.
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_goodimage = (ImageView) convertView.findViewById(R.id.tv_goodimage);
            viewHolder.tv_goodname = (TextView) convertView.findViewById(R.id.tv_goodname);
            viewHolder.tv_goodPresentprice = (TextView) convertView.findViewById(R.id.tv_goodPresentprice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        List_goods goods = lists.get(position);
        // default2 is shown while loading, for an empty url and after a failed load, so a recycled
        // row does not keep the previous goods' image.
        imageLoader.displayImage(goods.getGoods_thumb(), viewHolder.tv_goodimage, options);
        viewHolder.tv_goodname.setText(goods.getGoods_name());
        viewHolder.tv_goodPresentprice.setText("￥" + goods.getShop_price());
        return convertView;
    }

    class ViewHolder {
        ImageView tv_goodimage;
        TextView tv_goodname;
        TextView tv_goodPresentprice;
    }
}
