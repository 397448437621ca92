/*
 * Shows the About screen, in one of two states chosen by the caller's "TAG" extra. With "0" it
 * shows only the current version in the no-update views. Otherwise it fills in the current
 * version, the version available for update, the release notes and an update button. The button
 * passes the download url received in the intent to ApkDownLoad.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.update.ApkDownLoad;

/**
 * 关于：显示版本信息与更新
 */
public class CopyRight_Activity extends Activity {
    private TextView tv_version;
    private TextView tv_versionnotice;
    private TextView tv_versionnoupdate;
    private TextView tv_toptitle;
    private TextView tv_versionnoupdate2 = null;
    private TextView tv_CopyRightcount;
    private Button bt_CopyRight = null;
    /**
     * Copied from the intent in initdata; url and toversion are set only in the update branch.
     */
    private String url, content, version, toversion = null;
    private RelativeLayout CopyRight_rl1 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copy_right);
        initview();
        // initdata must run after initview, because it writes into the views that initview looks
        // up.
        initdata();
        addlistener();

    }

    private void addlistener() {

//        添加点击更新的监听
        bt_CopyRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new ApkDownLoad task is built and executed on each tap, using the url read in
                // the update branch of initdata.
                ApkDownLoad apkdownload = new ApkDownLoad(CopyRight_Activity.this, url, "示例应用", "");
                apkdownload.execute();
            }
        });
    }

    //    初始化数据
    private void initdata() {

//      判断是从哪个界面进来
        Intent intent = getIntent();
        // "0" selects the no-update layout; any other TAG value is taken as "an update exists" and
        // reads url, content and toversion from the intent.
        if (intent.getStringExtra("TAG").equals("0")) {
            version = intent.getStringExtra("version");
            tv_versionnoupdate.setText(version);
            tv_versionnoupdate.setVisibility(View.VISIBLE);
            tv_versionnoupdate2.setVisibility(View.VISIBLE);

        } else {
            url = intent.getStringExtra("url");
            content = intent.getStringExtra("content");
            version = intent.getStringExtra("version");
            toversion = intent.getStringExtra("toversion");
            tv_version.setText("当前版本：" + version);
            tv_versionnotice.setText("可更新至：" + toversion);
            // The notes can arrive with a literal backslash followed by n; replace turns each such
            // pair into a real line break before display.
            tv_CopyRightcount.setText(content.replace("\\n", "\n"));
            bt_CopyRight.setText("点击更新");
            // The update block, release notes and button are made visible only here, so the
            // no-update path shows just the version lines.
            CopyRight_rl1.setVisibility(View.VISIBLE);
            tv_CopyRightcount.setVisibility(View.VISIBLE);
            bt_CopyRight.setVisibility(View.VISIBLE);


        }
    }

    private void initview() {
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_version = ((TextView) findViewById(R.id.tv_version));
        tv_versionnotice = ((TextView) findViewById(R.id.tv_versionnotice));
        tv_CopyRightcount = (TextView) findViewById(R.id.tv_CopyRightcount);
        bt_CopyRight = (Button) findViewById(R.id.bt_CopyRight);
        CopyRight_rl1 = ((RelativeLayout) findViewById(R.id.CopyRight_rl1));
        tv_versionnoupdate = ((TextView) findViewById(R.id.tv_versionnoupdate));
        tv_versionnoupdate2 = ((TextView) findViewById(R.id.tv_versionnoupdate2));
        tv_toptitle.setText("关于");
    }

    public void doClick(View view) {

        switch (view.getId()) {
            case R.id.iv_topback:
                finish();
                break;
        }
    }

}
