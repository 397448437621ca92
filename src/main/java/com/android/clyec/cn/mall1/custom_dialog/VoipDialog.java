/*
 * Shows a message with a cancel button on the left and a sure button on the right, with all texts
 * passed to the constructor. onCreate runs on first show, fills the views, and attaches one shared
 * listener to both buttons that tells them apart by identity. The back key also dismisses the
 * dialog, without calling either listener.
 */
package com.android.clyec.cn.mall1.custom_dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;

/**
 * Two-button question dialog with a fixed title ("提示", in the layout). The right button is the
 * sure button, the left one the cancel button; each dismisses before calling its listener, and
 * either listener may be null.
 */
public class VoipDialog extends Dialog {
    private String message;
    private String sureText;
    private String cancelText;
    private View.OnClickListener sureClick;
    private View.OnClickListener cancelClick;

    public VoipDialog(String message, Context context, String sureText, String cancelText,
                      View.OnClickListener sureClick, View.OnClickListener cancelClick) {
        // R.style.Dialog supplies the window styling; the message and button texts are only
        // applied in onCreate.
        super(context, R.style.Dialog);
        this.message = message;
        this.sureText = sureText;
        this.cancelText = cancelText;
        this.sureClick = sureClick;
        this.cancelClick = cancelClick;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voip_dialog);
        TextView tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
        final TextView dialog_left = (TextView) findViewById(R.id.dialog_left);
        final TextView dialog_right = (TextView) findViewById(R.id.dialog_right);
        tv_dialog_content.setText(message);
        dialog_left.setText(cancelText);
        dialog_right.setText(sureText);
        View.OnClickListener ck = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Identity test: any view other than the right button counts as cancel.
                View.OnClickListener listener = v == dialog_right ? sureClick : cancelClick;
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
        dialog_left.setOnClickListener(ck);
        dialog_right.setOnClickListener(ck);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is handled. Returning true consumes it, so the default back
        // handling does not also run.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_BACK) && isShowing()) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
