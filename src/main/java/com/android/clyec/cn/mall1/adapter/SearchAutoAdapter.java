package com.android.clyec.cn.mall1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.entity.SearchAutoData;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史适配器: lists the saved search history and narrows it to the entries that start with
 * the text typed so far. The original list is kept, so deleting text brings entries back.
 */
public class SearchAutoAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Most entries shown; -1 means no limit.
     */
    private int mMaxMatch;
    /**
     * The full history, never changed by filtering, so each new prefix is matched against every
     * entry.
     */
    private ArrayList<SearchAutoData> mOriginalValues;
    /**
     * The entries shown now. performFiltering always replaces this with a new list.
     */
    private List<SearchAutoData> mObjects;

    public SearchAutoAdapter(Context context, int maxMatch, ArrayList<SearchAutoData> mOriginalValues) {
        mInflater = LayoutInflater.from(context);
        this.mMaxMatch = maxMatch;
        if (mOriginalValues != null) {
            this.mOriginalValues = mOriginalValues;
        } else {
            this.mOriginalValues = new ArrayList<SearchAutoData>();
        }
        // Filtering here makes mObjects non-null before getCount is first called.
        performFiltering(null);
    }

    /**
     * 按输入过滤: keeps the history entries starting with prefix (ignoring case); an empty prefix
     * keeps them all. The list redraws at once.
     */
    public void performFiltering(CharSequence prefix) {
        List<SearchAutoData> newValues = new ArrayList<SearchAutoData>();
        // The prefix is lower-cased once, in the default locale, the same way as each entry below.
        String prefixString = prefix == null ? "" : prefix.toString().toLowerCase();
        for (int i = 0; i < mOriginalValues.size(); i++) {
            // The limit is checked before each entry, so with a limit of 3 and 10 matches the
            // first 3 in history order are shown. A limit of 0 shows nothing.
            if (mMaxMatch != -1 && newValues.size() >= mMaxMatch) {
                break;
            }
            SearchAutoData data = mOriginalValues.get(i);
            String content = data.getContent();
            // Entries with null content appear only when the prefix is empty.
            if (prefixString.length() == 0
                    || (content != null && content.toLowerCase().startsWith(prefixString))) {
                newValues.add(data);
            }
        }
        mObjects = newValues;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.auto_seach_list_item, parent, false);
            holder = new ViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.auto_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.content.setText(mObjects.get(position).getContent());
        return convertView;
    }

    class ViewHolder {
        TextView content;
    }
}
