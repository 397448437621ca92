/*
 * Shows goods as rows with a thumbnail, name, current price and sales count, and opens
 * Goods_in_detailActivity with the item when the thumbnail is tapped. One list backs the adapter;
 * the constructor takes it, addGoods appends to it, ClearData empties it, and getView reads it by
 * position. Thumbnails load through the shared ImageLoader singleton, with default2 shown while
 * loading, for an empty URI and on failure. Rows are recycled through a ViewHolder kept in each
 * view's tag.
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
import com.android.clyec.cn.mall1.entity.List_goods;
import com.android.clyec.cn.mall1.view.activity.Goods_in_detailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品适配器
 */
public class ListviewHomePage_Adapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	
	private List<List_goods> lists;
	// 获取当前实例
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	
	public ListviewHomePage_Adapter(Context context, List<List_goods> lists) {
		super();
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// The caller's list is kept, not copied, so changes on either side show up in both; null
		// becomes an empty list, so getCount returns 0.
		if (lists != null) {
			this.lists = lists;
		} else {
			this.lists = new ArrayList<List_goods>();
		}
		// 配置图片加载属性
		options = new DisplayImageOptions.Builder()
				// 设置图片在下载期间显示的图片
				.showImageOnLoading(R.drawable.default2)
				// 设置图片URL为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.default2)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnFail(R.drawable.default2)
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
	 * them after notifyDataSetChanged.
	 */
	public void addGoods(List<List_goods> lists) {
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

	@Override
	public long getItemId(int position) {
		// Position serves as the ID, so an ID names a slot, not a product, once the list changes.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// With no recycled view the layout is inflated once and its children are cached in the
		// tag, so later binds skip the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.listviewhomepage_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tv_goodimage = (ImageView) convertView.findViewById(R.id.tv_goodimage);
			viewHolder.tv_goodname = (TextView) convertView.findViewById(R.id.tv_goodname);
			viewHolder.tv_goodPresentprice = (TextView) convertView.findViewById(R.id.tv_goodPresentprice);
			viewHolder.tvsales = (TextView) convertView.findViewById(R.id.tvsales);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		imageLoader.displayImage(lists.get(position).getGoods_thumb(), viewHolder.tv_goodimage, options);
		viewHolder.tv_goodname.setText(lists.get(position).getGoods_name());
		viewHolder.tv_goodPresentprice.setText(lists.get(position).getShop_price());
		// The count is wrapped in the sales label, e.g. a count of 15 shows as 已销售15件.
		viewHolder.tvsales.setText("已销售"+lists.get(position).getSalesnum()+"件");
		
		// Only the position is captured and the list is read again on click, so a tap sends
		// whatever item sits at that position at that moment. If the list is cleared before the
		// tap, that read can throw.
		viewHolder.tv_goodimage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,Goods_in_detailActivity.class);
				// The item goes in as a Serializable, which List_goods is. This adapter sends the
				// whole item under "goods" with Type "good_good",
				// while Discover_Adapter3 sends only "number_id" with "ad_good".
				intent.putExtra("goods", lists.get(position));
				intent.putExtra("Type", "good_good");
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		ImageView tv_goodimage;
		TextView tv_goodname;
		TextView tv_goodPresentprice;
		TextView tvsales;
	}
}
