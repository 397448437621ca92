/*
 * Shows one radio button per string and checks only the row whose position equals the stored
 * index. SetChecked and GetChecked just store and return that index. SetChecked does not redraw,
 * so notifyDataSetChanged must follow it for the change to show.
 */
package com.android.clyec.cn.mall1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.android.clyec.cn.mall1.R;

import java.util.ArrayList;

/**
 * 单选适配器: one radio row per text; at most one row is checked. The dialog sets the checked
 * row on item click and reads it back on confirm.
 */
public class SingleselectAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<String> lists;
    /**
     * Index of the checked row, -1 while nothing is checked.
     */
    private int checked = -1;

    public SingleselectAdapter(Context context, ArrayList<String> lists) {
        mInflater = LayoutInflater.from(context);
        if (lists != null) {
            this.lists = lists;
        } else {
            this.lists = new ArrayList<String>();
        }
    }

    public void SetChecked(int position) {
        // Any int is accepted. A value outside 0 to getCount()-1 leaves every row unchecked.
        checked = position;
    }

    public int GetChecked() {
        return checked;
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
            convertView = mInflater.inflate(R.layout.listview_singleselect_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.radioBtn = (RadioButton) convertView.findViewById(R.id.radioBtn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.radioBtn.setText(lists.get(position));
        // Set on every bind, checked or not, because a recycled row still carries its old state.
        // Example: with checked at 2, row 2 is checked and rows 0, 1 and 3 are cleared.
        viewHolder.radioBtn.setChecked(position == checked);
        return convertView;
    }

    class ViewHolder {
        RadioButton radioBtn;
    }
}
