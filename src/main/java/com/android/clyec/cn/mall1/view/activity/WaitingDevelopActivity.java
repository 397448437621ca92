/*
 * Shows the static activity_waiting_develop layout; its only handled click, the top back icon,
 * finishes the activity.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.android.clyec.cn.mall1.R;

public class WaitingDevelopActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting_develop);
    }
    // 点击事件
    public void doClick(View v) {
        // Any id other than the back icon is ignored.
        switch (v.getId()) {
            // 返回
            case R.id.iv_topback:
                finish();
                break;

            default:
                break;
        }
    }
}
