/*
 * Transfer menu: sets the title and sends taps on the two rows to the two transfer screens, while
 * the back icon closes the screen.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.utils.UIutil;

public class Transfer_accountsActivity extends Activity {

    private TextView tv_toptitle = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_accounts);
        initview();
    }

    private void initview() {
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("转账");
    }

    /**
     * Each transfer screen is opened on top of this one, so returning from it comes back to this
     * menu.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topback:
                finish();
                break;
            case R.id.rl2:
                UIutil.JumpActivity(Transfer_accountsActivity.this, Transfer_accounts_CfbActivity.class);
                break;
            case R.id.rl3:
                UIutil.JumpActivity(Transfer_accountsActivity.this, Transfer_accounts_bankcardActivity.class);
                break;
        }
    }
}
