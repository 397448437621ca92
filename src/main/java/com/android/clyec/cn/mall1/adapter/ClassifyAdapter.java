/*
 * Feeds a list of category entries into a list view where each row shows the entry's name above a
 * nested grid of that entry's own sub-items. getView inflates a row only when none is recycled and
 * caches its two child views in a ViewHolder stored as the row's tag. Every bind sets the title
 * text and gives the grid a new GridViewAdapter built from the entry's list.
 */
package com.android.clyec.cn.mall1.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.custom_view.CustomGridView;
import com.android.clyec.cn.mall1.entity.Classify_one2;

import java.util.ArrayList;
import java.util.List;

public class ClassifyAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<Classify_one2> lists;
    /**
     * Holds only the grid adapter from the latest getView call; each bind overwrites it, so it is
     * not tied to any particular row.
     */
    private GridViewAdapter adapter;

    public ClassifyAdapter(Context context, List<Classify_one2> lists) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // A null list is swapped for an empty one so getCount returns 0 instead of throwing; a
        // non-null list is kept as the same object, so the caller's later changes show after
        // notifyDataSetChanged.
        if (lists != null) {
            this.lists = lists;
        } else {
            this.lists = new ArrayList<Classify_one2>();
        }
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
        // The position doubles as the id, so ids shift whenever items are added or removed.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // Inflation and findViewById run only for a new row; a recycled row reuses the holder from
        // its tag, which works because every row comes from the same layout.
        if (convertView == null) {
            // 获得ViewHolder对象
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.classify_item2, parent, false);


            viewHolder.childgridview = (CustomGridView) convertView
                    .findViewById(R.id.gridView);
            // 一般应用界面上，下拉选中项，背景应该是透明的，这样能去除listSelector
            viewHolder.childgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

            viewHolder.reg_date = (TextView) convertView.findViewById(R.id.reg_date);

            convertView.setTag(viewHolder);


        } else {
            // 取出ViewHolder对象
            viewHolder = (ViewHolder) convertView.getTag();
        }


        Classify_one2 classify_one = lists.get(position);


        viewHolder.reg_date.setText(classify_one.getCat_name());
        // A new grid adapter is made on every bind, recycled rows included, so the nested grid
        // always shows this position's sub-items and never the ones the row held before.
        adapter = new GridViewAdapter(context, classify_one.getLists());
        viewHolder.childgridview.setAdapter(adapter);


        return convertView;
    }

    // ViewHolder类
    class ViewHolder {
        CustomGridView childgridview;

        TextView reg_date;

    }


}
