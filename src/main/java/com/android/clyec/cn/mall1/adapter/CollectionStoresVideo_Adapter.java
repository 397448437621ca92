/*
 * Binds collected stores to rows that show the store image and name; tapping the image opens the
 * video list screen for that store when it has video settings. A row is inflated once and its
 * views are cached in a ViewHolder on the tag. Each bind loads the image through the shared
 * ImageLoader with the options built in the constructor, sets the name, and attaches a click
 * listener that holds this row's Store2.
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
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.view.activity.MyVideoList_Activity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CollectionStoresVideo_Adapter extends BaseAdapter {
    /**
     * getInstance returns the library's single process-wide loader, which has to be initialised
     * with a configuration before displayImage is used.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    private LayoutInflater mInflater;
    private List<Store2> lists;
    /**
     * Built once in the constructor. Loading, an empty URI and a failed load all show default3,
     * images are cached in memory and on disk, and RGB_565 decoding uses two bytes per pixel
     * instead of four.
     */
    private DisplayImageOptions options;

    public CollectionStoresVideo_Adapter(Context context, List<Store2> lists) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // A null list becomes an empty one so getCount returns 0; a given list is used as-is, not
        // copied.
        if (lists != null) {
            this.lists = lists;
        } else {
            this.lists = new ArrayList<Store2>();
        }
        // 设置默认图片
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default3)
                .showImageForEmptyUri(R.drawable.default3)
                .showImageOnFail(R.drawable.default3).cacheInMemory(true)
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

    /**
     * Returns the live backing list, so edits made through it reach the screen only after
     * notifyDataSetChanged.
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
            convertView = mInflater.inflate(R.layout.collectionvideo_adapter_item, parent,
                    false);

            viewHolder.tvname = (TextView) convertView
                    .findViewById(R.id.tvname);
            viewHolder.ivimage = (ImageView) convertView.findViewById(R.id.ivimage);

            convertView.setTag(viewHolder);

        } else {
            // 取出ViewHolder对象
            viewHolder = (CollectionStoresVideo_Adapter.ViewHolder) convertView.getTag();
        }

        // Final so the click listener below can hold the store bound at this position.
        final Store2 store = lists.get(position);

        imageLoader.displayImage(store.getShop_img(), viewHolder.ivimage, options);
        viewHolder.tvname.setText(store.getShop_name());

        // The listener is set again on every bind and replaces the one from the row's earlier use,
        // so a recycled row opens the store it now shows.
        viewHolder.ivimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The test compares against the four-letter text "null"; if either the key or the
                // user has that text, a short toast appears and no screen opens.
                if (store.getEzviz_key().equals("null") || store.getEzviz_user().equals("null")) {
                    ToastTools.showShortToast(context, "该店铺还没有添加视频！");
                } else {
                    // The intent carries only the shop id and the key; the user value is checked
                    // above but not passed on.
                    Intent intent = new Intent(context, MyVideoList_Activity.class);
                    intent.putExtra("shop_id", store.getShop_id());
                    intent.putExtra("ezviz_key", store.getEzviz_key());
                    context.startActivity(intent);

                }
            }
        });


        return convertView;
    }

    // ViewHolder类
    class ViewHolder {
        ImageView ivimage;
        TextView tvname;
    }
}
