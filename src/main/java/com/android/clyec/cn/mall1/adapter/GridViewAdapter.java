/*
 * Binds third-level categories to the cells of a grid, each cell showing a thumbnail and a name,
 * and turns every cell into a link. getView reuses recycled cells through a ViewHolder. It then
 * installs a click listener that starts ClassifyActivity, passing the category's cat_id as the
 * extra "cat_id" and using the context given to the constructor.
 */
package com.android.clyec.cn.mall1.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.entity.Classify_one3;
import com.android.clyec.cn.mall1.view.activity.ClassifyActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级分类适配器: the icon grid inside one ClassifyAdapter row; tapping a cell opens the goods of
 * that category (ClassifyActivity with its cat_id).
 */
public class GridViewAdapter extends BaseAdapter {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    private LayoutInflater mInflater;
    private List<Classify_one3> lists;
    private DisplayImageOptions options;

    public GridViewAdapter(Context context, List<Classify_one3> lists) {
        // Kept so the click listener can call startActivity.
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // Held by reference. Null gives an empty grid.
        if (lists != null) {
            this.lists = lists;
        } else {
            this.lists = new ArrayList<Classify_one3>();
        }
        // Unlike the goods adapters, these options set no placeholder drawables. Images use
        // RGB_565, which takes two bytes per pixel, and are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_gridview, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.typeicon = (ImageView) convertView.findViewById(R.id.typeicon);
            viewHolder.typename = (TextView) convertView.findViewById(R.id.typename);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener below captures this position's category instead of
        // reading the list when tapped.
        final Classify_one3 classify = lists.get(position);
        imageLoader.displayImage(classify.getThumb(), viewHolder.typeicon, options);
        viewHolder.typename.setText(classify.getCat_name());
        // The listener is bound again on every bind, so a recycled cell opens its new category.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ClassifyActivity.class);
                intent.putExtra("cat_id", classify.getCat_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView typeicon;
        TextView typename;
    }
}
