/*
 * Shows a nearly full-screen single-choice list with a title, cancel and confirm. onCreate builds
 * the views and sizes the window, so initListViewData must follow it to bind the strings. Tapping
 * a row marks it through the adapter, and confirm passes the checked index and its text to the
 * listener.
 */
package com.android.clyec.cn.mall1.custom_dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.adapter.SingleselectAdapter;
import com.android.clyec.cn.mall1.tools.ToastTools;

import java.util.ArrayList;

/**
 * 单选
 *
 */

public class PickDialog2 extends Dialog {
	/**
	 * Strings shown in the list; confirm reads the chosen text from here by the adapter index.
	 */
	private ArrayList<String> lists;
	private Context context;
	private String title;
	private PickDialogListener2 pickDialogListener;

	private ListView listview;

	private SingleselectAdapter adapter;

	public PickDialog2(Context context, String title,
					   final PickDialogListener2 pickDialogListener) {
		super(context, R.style.MyDialogStyleBottom);
		this.context = context;
		this.title = title;
		this.pickDialogListener = pickDialogListener;
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RelativeLayout dialogLayout = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.blend_dialog_preview_layout2, null);

		TextView titleTextview = (TextView) dialogLayout
				.findViewById(R.id.blend_dialog_title);
		titleTextview.setText(title);

		TextView cancleTextView = (TextView) dialogLayout.findViewById(R.id.blend_dialog_cancle_btn);
		TextView sureTextView = (TextView) dialogLayout.findViewById(R.id.blend_dialog_sure_btn);

		listview = (ListView) dialogLayout.findViewById(R.id.listview);

		setCanceledOnTouchOutside(true);

		cancleTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This only closes the dialog; onCancel is not called.
				dismiss();
			}
		});

		sureTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener, confirm does nothing and the dialog stays open. GetChecked
				// returns -1 when no row is chosen, which shows a toast and keeps the dialog.
				// Otherwise the dialog closes first and then reports, e.g. row 2 gives onSure(2,
				// lists.get(2)).
				if (pickDialogListener != null) {
					int index = adapter.GetChecked();
					if (index != -1) {
						dismiss();
						pickDialogListener.onSure(index, lists.get(index));
					} else {
						ToastTools.showShortToast(context, "请选择理由");
					}
				}
			}
		});

		setContentView(dialogLayout);
		setCanceledOnTouchOutside(true);

		// The context must be an Activity for the cast below. The window takes the full screen
		// width and the screen height less 60 pixels, e.g. 1080 by 1920 gives 1080 by 1860.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 获取屏幕高宽
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
//获取对话框当前的参数值
		WindowManager.LayoutParams params =
				getWindow().getAttributes();
//宽度为屏幕宽度
		params.width = screenWidth;
//高度为屏幕高度减60
		params.height = screenHeight-60;
//设置对话框大小
		getWindow().setAttributes(params);
	}

	/**
	 * 初始化列表数据和设置事件
	 * 
	 * @param listdata
	 *            列表的数据
	 * 
	 */
	public void initListViewData(ArrayList<String> listdata) {
		// Null is taken as an empty list, so the adapter always receives a list.
		if(listdata != null){
			lists = listdata;
		}else {
			lists = new ArrayList<String>();
		}

		adapter = new SingleselectAdapter(context, lists);

		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Redraws the rows so the mark moves to the tapped one.
				adapter.SetChecked(position);
				adapter.notifyDataSetChanged();
			}
		});
	}
}
