/*
 * Feeds a ListView with bill entries. The constructor takes the caller's list as its backing
 * store, the add, reset and clear methods change that list, and getView binds each entry into a
 * recycled row held by a ViewHolder. None of the mutators calls notifyDataSetChanged, so the owner
 * must call it after each change for the list to redraw. Thumbnails come from the shared
 * ImageLoader, using one set of display options built once per adapter.
 */
package com.android.clyec.cn.mall1.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.entity.Account_details;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 账单适配器: one row per bill entry (date, icon, type, amount, status). Rows are newest first, so
 * the year header rl1 is shown on the first row and wherever the year changes from the row above.
 */
public class Account_Adapter extends BaseAdapter {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private LayoutInflater mInflater;
    private ArrayList<Account_details> lists;
    private DisplayImageOptions options;

    public Account_Adapter(Context context, ArrayList<Account_details> lists) {
        mInflater = LayoutInflater.from(context);
        // The given list is kept by reference, not copied, so later changes by the caller show up
        // here. Null becomes an empty list, so getCount returns 0.
        if (lists != null) {
            this.lists = lists;
        } else {
            this.lists = new ArrayList<Account_details>();
        }
        // RGB_565 stores two bytes per pixel instead of four and drops alpha. Images are cached
        // both in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Appends older entries (pull-up paging); the caller calls notifyDataSetChanged.
     */
    public void addAccounts(ArrayList<Account_details> lists) {
        // ArrayList.addAll throws NullPointerException on a null argument, so callers must pass a
        // list, even an empty one.
        this.lists.addAll(lists);
    }

    /**
     * Puts newer entries (pull-down refresh) in front of the shown ones.
     */
    public void addFirstAccounts(ArrayList<Account_details> lists) {
        this.lists.addAll(0, lists);
    }

    /**
     * Replaces the shown entries, e.g. with the bills of a queried month.
     */
    public void ResetAccounts(ArrayList<Account_details> lists) {
        // Swaps the backing reference instead of copying into it, so a later ClearData empties the
        // very list passed here.
        if (lists != null) {
            this.lists = lists;
        } else {
            this.lists = new ArrayList<Account_details>();
        }
    }

    public void ClearData() {
        // Empties the backing list in place, which is the caller's own list if one was passed in.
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.account_details_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.rl1 = (RelativeLayout) convertView.findViewById(R.id.rl1);
            viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            viewHolder.tv5 = (TextView) convertView.findViewById(R.id.tv5);
            viewHolder.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
            viewHolder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
            viewHolder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
            viewHolder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Account_details account = lists.get(position);
        // Example with years 2016, 2016, 2015: row 0 shows 2016年, row 1 hides the header because
        // its year matches row 0, and row 2 shows 2015年. Position 0 is tested first, so
        // lists.get(-1) is never reached, and a null year always shows the header.
        String year = account.getYear();
        // 年份标题: first row, or the year differs from the row above
        if (position == 0 || year == null || !year.equals(lists.get(position - 1).getYear())) {
            viewHolder.rl1.setVisibility(View.VISIBLE);
            viewHolder.tv1.setText(year + "年");
        } else {
            // GONE is set explicitly because a recycled row may still show a header from its
            // previous position.
            viewHolder.rl1.setVisibility(View.GONE);
        }
        viewHolder.tv5.setText(account.getMonth());
        imageLoader.displayImage(account.getAccount_logo(), viewHolder.iv1, options);
        viewHolder.tv2.setText(account.getType());
        viewHolder.tv3.setText(account.getAmount());
        viewHolder.tv4.setText(account.getChange_desc());
        return convertView;
    }

    class ViewHolder {
        RelativeLayout rl1;
        TextView tv1;
        TextView tv5;
        ImageView iv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
    }
}
