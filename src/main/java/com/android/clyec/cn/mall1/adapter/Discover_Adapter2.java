/*
 * Shows nearby stores in rows with image, name and distance; tapping the image opens the store's
 * detail screen. The caller fills and empties the backing list through addGoods and ClearData, and
 * getView binds each row through a ViewHolder cached on the row's tag. The image loads through the
 * shared ImageLoader with default1 placeholders.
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
import com.android.clyec.cn.mall1.entity.Store2;
import com.android.clyec.cn.mall1.view.activity.Store_DetailsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Discover_Adapter2 extends BaseAdapter {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    private LayoutInflater mInflater;
    private List<Store2> lists;
    /**
     * Built once in the constructor: default1 appears while loading, for an empty URI and on
     * failure, with memory and disk caching and RGB_565 decoding.
     */
    private DisplayImageOptions options;


    public Discover_Adapter2(Context context, List<Store2> lists) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // A null list becomes an empty one; otherwise the caller's list object is used directly.
        if (lists != null) {
            this.lists = lists;
        } else {
            this.lists = new ArrayList<Store2>();
        }
        // 设置默认图片
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default1)
                .showImageForEmptyUri(R.drawable.default1)
                .showImageOnFail(R.drawable.default1).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Appends without notifying, so the caller must call notifyDataSetChanged for the new stores
     * to appear.
     */
    public void addGoods(List<Store2> lists) {
        this.lists.addAll(lists);
    }

    /**
     * Empties the shared backing list in place, which the caller's list and getLists also see; the
     * view updates only after notifyDataSetChanged.
     */
    public void ClearData() {
        lists.clear();
    }


    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Store2> getLists() {
        return lists;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            // 获得ViewHolder对象
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.discover_adapter_item, parent,
                    false);

            viewHolder.tvjuli = (TextView) convertView
                    .findViewById(R.id.tvjuli);
            viewHolder.tvname = (TextView) convertView.findViewById(R.id.tvname);
            viewHolder.tvhaoping = (TextView) convertView.findViewById(R.id.tvhaoping);
            viewHolder.ivimage = (ImageView) convertView.findViewById(R.id.ivimage);

            convertView.setTag(viewHolder);

        } else {
            // 取出ViewHolder对象
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listener can hold the store bound at this position.
        final Store2 store = lists.get(position);

        imageLoader.displayImage(store.getShop_img(), viewHolder.ivimage, options);
        // The distance is appended as it is, with no rounding; for example, 1.5 shows as "1.5km".
        viewHolder.tvjuli.setText(store.getDistance() + "km");
        viewHolder.tvname.setText(store.getShop_name());

        // Set again on each bind, so a recycled row opens the store it now shows.
        viewHolder.ivimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Store_DetailsActivity.class);
                intent.putExtra("shop_id", store.getShop_id());
                context.startActivity(intent);
            }
        });


        return convertView;
    }

    // ViewHolder类
    class ViewHolder {
        ImageView ivimage;
        TextView tvname;
        TextView tvhaoping;
        TextView tvjuli;
    }
}
