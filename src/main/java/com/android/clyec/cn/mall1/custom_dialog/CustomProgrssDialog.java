/*
 * Builds a centered, themed loading dialog whose image background is a frame animation and whose
 * text line shows a message. Callers can only get an instance through createProgrssDialog, which
 * sets the layout before any view lookup. The animation starts on window focus changes, and Back
 * closes the dialog.
 */
package com.android.clyec.cn.mall1.custom_dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;

/**
 * 自定义进度条
 */
public class CustomProgrssDialog extends Dialog {

    /**
     * The dialog itself, for setMessage and the focus handler. Not static, so a closed screen is not
     * kept alive through its dialog.
     */
    private CustomProgrssDialog m_progrssDialog = this;

    private CustomProgrssDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * This is the only way to get an instance, since the constructor is private. The content view
     * is set here so that setMessage can find its text view.
     */
    public static CustomProgrssDialog createProgrssDialog(Context context) {
        CustomProgrssDialog m_progrssDialog = new CustomProgrssDialog(context, R.style.SF_pressDialogCustom);
        m_progrssDialog.setContentView(R.layout.custom_progress_dialog);
        m_progrssDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        if (context instanceof Activity)// 记下所属页面，别的页面不再用这个对话框
            m_progrssDialog.setOwnerActivity((Activity) context);

        return m_progrssDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (m_progrssDialog == null) {
            return;
        }

        // This runs on both focus gain and focus loss, and start() is called each time.
        ImageView loadingImageView = (ImageView)m_progrssDialog.findViewById(R.id.sf_iv_progress_dialog_loading);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView.getBackground();
        animationDrawable.start();
    }

    public CustomProgrssDialog setMessage(String str) {
        TextView loadingTextView = (TextView)m_progrssDialog.findViewById(R.id.sf_tv_progress_dialog_loading);
        // Null and empty both clear the text. The dialog is returned for chaining, e.g.
        // createProgrssDialog(ctx).setMessage(msg).show().
        if (!TextUtils.isEmpty(str))
            loadingTextView.setText(str);
        else
            loadingTextView.setText("");
        return m_progrssDialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while showing is consumed and closes the dialog; any other key goes to default
        // handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && isShowing()) {
            dismiss();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
