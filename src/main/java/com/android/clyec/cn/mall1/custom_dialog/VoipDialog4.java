/*
 * Shows a two-button dialog with a title and scrollable text. Each button closes the dialog and
 * then runs its own optional listener, and Back closes it too.
 */
package com.android.clyec.cn.mall1.custom_dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;

public class VoipDialog4 extends Dialog {
    private View.OnClickListener rightClick;
    private View.OnClickListener leftClick;
    private String title;
    private String right;
    private String left;
    private String content;
    /**
     * The shared click handler compares this field by reference, along with the final local
     * dialog_right.
     */
    private TextView dialog_left;

    public VoipDialog4(String title, String content, Context context,
                       String right, String left, View.OnClickListener rightClick,
                       View.OnClickListener leftClick) {
        super(context, R.style.Dialog);
        this.title = title;
        this.content = content;
        this.left = left;
        this.right = right;
        this.leftClick = leftClick;
        this.rightClick = rightClick;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voip_dialog4);
        TextView tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
        dialog_left = (TextView) findViewById(R.id.dialog_left);
        final TextView dialog_right = (TextView) findViewById(R.id.dialog_right);
        tv_dialog_title.setText(title);
        // Turns each literal backslash-n pair into a real line break, so text holding the two
        // characters \ and n shows on two lines. content must not be null.
        tv_dialog_content.setText(content.replace("\\n", "\n"));
        // Lets the text scroll when it is longer than its view.
        tv_dialog_content.setMovementMethod(ScrollingMovementMethod
                .getInstance());
        dialog_left.setText(left);
        dialog_right.setText(right);
        View.OnClickListener ck = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One handler serves both buttons. It dismisses first, and a null listener just
                // closes the dialog.
                if (v == dialog_left) {
                    dismiss();
                    if (leftClick != null)
                        leftClick.onClick(v);
                } else if (v == dialog_right) {
                    dismiss();
                    if (rightClick != null) {
                        rightClick.onClick(v);
                    }
                }
            }
        };
        dialog_left.setOnClickListener(ck);
        dialog_right.setOnClickListener(ck);
    }

    /**
     * Back while showing closes the dialog and consumes the key; other keys get default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_BACK) && isShowing()) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
