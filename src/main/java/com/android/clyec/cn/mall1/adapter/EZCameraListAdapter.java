/*
 * Lists cameras as rows whose icon shows whether each camera is online, with a play button that
 * opens EZRealPlay_Activity for that camera. The list starts empty and is filled one camera at a
 * time with addItem or emptied with clearItem. getView reads it by position and recycles rows
 * through a ViewHolder kept in each view's tag.
 */
package com.android.clyec.cn.mall1.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.view.activity.EZRealPlay_Activity;
import com.videogo.openapi.bean.EZCameraInfo;

import java.util.ArrayList;
import java.util.List;

public class EZCameraListAdapter extends BaseAdapter {

    private Context mContext = null;
    /**
     * Created empty in the constructor, so getCount is 0 until addItem is called.
     */
    private List<EZCameraInfo> mCameraInfoList = null;

    public EZCameraListAdapter(Context context) {
        this.mContext = context;
        this.mCameraInfoList = new ArrayList<EZCameraInfo>();
    }

    public static class ViewHolder {
        public ImageView iconIv;
        public ImageView playBtn;
    }

    public void clearImageCache() {
    }

    /**
     * Appends one camera; the list view reflects it after notifyDataSetChanged is called.
     */
    public void addItem(EZCameraInfo item) {
        mCameraInfoList.add(item);
    }

    public void clearItem() {
        mCameraInfoList.clear();
    }

    @Override
    public int getCount() {
        return mCameraInfoList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mCameraInfoList.get(position);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cameralist_small_item, null);
            viewHolder.iconIv = (ImageView) convertView.findViewById(R.id.item_icon);
            viewHolder.playBtn = (ImageView) convertView.findViewById(R.id.item_play_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final EZCameraInfo cameraInfo = mCameraInfoList.get(position);
        // Only a status of exactly 1 counts as online; any other value shows the offline icon and
        // hides the play button, so an offline camera can't be opened from its row.
        if (cameraInfo.getOnlineStatus() == 1) {
            viewHolder.iconIv.setImageResource(R.drawable.ezrealplay_online);
            viewHolder.playBtn.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iconIv.setImageResource(R.drawable.ezrealplay_offline);
            viewHolder.playBtn.setVisibility(View.GONE);
        }
		// The listener is replaced on each bind so it captures the camera now in this row, not one
		// from before the view was recycled; the player receives that camera's id under CameraId.
		viewHolder.playBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mContext, EZRealPlay_Activity.class);
				intent.putExtra("CameraId", cameraInfo.getCameraId());
				mContext.startActivity(intent);

			}
		});
        return convertView;
    }

}
