/*
 * Shows a list of Advertisement records as rows with an image, name, distance and good-review
 * rate, and opens Goods_in_detailActivity when a row's image is tapped. One list backs the
 * adapter; addGoods appends to it, ClearData empties it, getLists hands it out, and getView reads
 * it by position on each bind. Rows are recycled through a ViewHolder kept in each view's tag.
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
import com.android.clyec.cn.mall1.entity.Advertisement;
import com.android.clyec.cn.mall1.view.activity.Goods_in_detailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告推荐适配器
 */
public class Discover_Adapter3 extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	
	/**
	 * The caller's list is kept, not copied, so changes made here or by the caller show up on both
	 * sides.
	 */
	private List<Advertisement> lists;
	// 获取当前实例
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	
	public Discover_Adapter3(Context context, List<Advertisement> lists) {
		super();
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// A null argument becomes an empty list, so getCount returns 0 instead of throwing.
		if (lists != null) {
			this.lists = lists;
		} else {
			this.lists = new ArrayList<Advertisement>();
		}
		// 配置图片加载属性
		options = new DisplayImageOptions.Builder()
				// 设置图片在下载期间显示的图片
				.showImageOnLoading(R.drawable.default1)
				// 设置图片URL为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.default1)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnFail(R.drawable.default1)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true)
				.considerExifParams(true)
				// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	/**
	 * Appends after the existing rows, and a null argument throws from addAll; the list view shows
	 * the new rows once notifyDataSetChanged is called.
	 */
	public void addGoods(List<Advertisement> lists) {
		this.lists.addAll(lists);
	}
	
	public void ClearData() {
		this.lists.clear();
	}
	
	@Override
	public int getCount() {
		return lists.size();
	}
	
	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	public List<Advertisement> getLists() {
		return lists;
	}
	@Override
	public long getItemId(int position) {
		// The position serves as the ID, so an ID names a slot, not an advertisement, after rows
		// are added or cleared.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.discover_adapter_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvjuli = (TextView) convertView.findViewById(R.id.tvjuli);
			viewHolder.tvname = (TextView) convertView.findViewById(R.id.tvname);
			viewHolder.tvhaoping = (TextView) convertView.findViewById(R.id.tvhaoping);
			viewHolder.ivimage = (ImageView) convertView.findViewById(R.id.ivimage);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The item is fetched once at bind time, so the click listener below opens the
		// advertisement this row showed when it was bound.
		final Advertisement advertisement = lists.get(position);
		imageLoader.displayImage(advertisement.getAd_code(), viewHolder.ivimage, options);
		viewHolder.tvname.setText(advertisement.getAd_name());
		// The unit is added with no space, e.g. a distance of 2.5 shows as 2.5km.
		viewHolder.tvjuli.setText(advertisement.getDistance()+"km");
		viewHolder.tvhaoping.setText("好评:"+advertisement.getGoodcom_rate());
		
		// A new listener is set on every bind because a recycled view still carries the listener
		// for the row it showed before.
		viewHolder.ivimage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,Goods_in_detailActivity.class);
				intent.putExtra("number_id", advertisement.getNumber_id());
				intent.putExtra("Type", "ad_good");
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		TextView tvname,tvjuli,tvhaoping;
		ImageView ivimage;
		
	}
}
