/*
 * Shows a nearly full-screen dialog with one line of text and a confirm button; the button closes
 * the dialog and then passes the click to the caller's listener.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;

public class VoipDialog3 extends Dialog {
    private Context context;
    private String content;
    private View.OnClickListener sureClick;

    public VoipDialog3(Context context, String content,
                       final View.OnClickListener sureClick) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
        this.content = content;
        this.sureClick = sureClick;
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout dialogLayout = (RelativeLayout) LayoutInflater.from(
                context).inflate(R.layout.voip_dialog3, null);
        TextView titleTextview = (TextView) dialogLayout
                .findViewById(R.id.PickDialog3_tvamount);
        titleTextview.setText(content);
        TextView sureTextView = (TextView) dialogLayout
                .findViewById(R.id.blend_dialog_sure_btn);
        View.OnClickListener ck = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before forwarding. sureClick is called without a null check, so it
                // must be supplied.
                dismiss();
                sureClick.onClick(v);
            }
        };
        sureTextView.setOnClickListener(ck);
        setCanceledOnTouchOutside(true);
        setContentView(dialogLayout);
        setCanceledOnTouchOutside(true);
        // Needs an Activity context for the cast. The width is the screen width and the height is
        // the screen height minus 60 pixels, e.g. 720 by 1280 gives 720 by 1220. The attributes
        // are applied after setContentView.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // 获取屏幕高宽
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // 获取对话框当前的参数值
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 宽度为屏幕宽度
        params.width = screenWidth;
        // 高度为屏幕高度减60
        params.height = screenHeight - 60;
        // 设置对话框大小
        getWindow().setAttributes(params);
    }
}
