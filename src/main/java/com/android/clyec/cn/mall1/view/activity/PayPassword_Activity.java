/*
 * Menu screen for payment password settings. It sets the title and, through doClick, opens the
 * screen that sets a pay password (rl2) or the one that changes it (rl3), or closes when the back
 * icon is tapped.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.utils.UIutil;

public class PayPassword_Activity extends Activity {
    private TextView tv_toptitle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_password);
        initview();
    }

    private void initview() {
        tv_toptitle = (TextView)findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("支付密码");
    }

    /**
     * The view's id picks the action. Any id that matches no case is ignored.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.rl2:
                UIutil.JumpActivity(this, SetPay_PassWordActivity.class);
                break;
            case R.id.rl3:
                UIutil.JumpActivity(this, Change_Paypassword_Activity.class);
                break;
            case R.id.iv_topback:
                finish();
                break;
        }
    }
}
