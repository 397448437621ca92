/*
 * Shows the signed-in user's available balance and opens other wallet screens when menu views are
 * tapped. onCreate inflates the layout and binds the balance TextView. onResume then shows the
 * balance cached in the static UserInfo.User_Available_Money, or posts the user id to the balance
 * endpoint when that cache is null. Because the cache is shared static state, once a fetch stores
 * a value, later resumes display it without asking the server again. doClick maps a clicked view's
 * id to launching a screen or closing this one.
 */
package com.android.clyec.cn.mall1.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.LogUtil;
import com.android.clyec.cn.mall1.utils.UIutil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//我的钱包
public class MyWallet_Activity extends Activity{

    /**
     * Assigned in initView from onCreate, which runs before onResume, so it is bound by the time
     * onResume or the request callback writes to it.
     */
    private TextView tvtotalamount = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        initView();

    }

    @Override
    protected void onResume() {
        try{
            // Only a null cache triggers a fetch; any non-null value is shown as is, even if it is
            // out of date. The text is the yuan sign plus the raw string, so "12.50" displays as
            // "￥12.50".
            if(UserInfo.User_Available_Money == null)
            {
                initData();
            }
            else
            {
                tvtotalamount.setText("￥" +UserInfo.User_Available_Money );
            }
        }catch (NullPointerException e)
        {
            // A NullPointerException here is only logged, so the screen stays open with no balance
            // shown.
            LogUtil.i("TAG", "----------异常信息--------" + e);
        }
        super.onResume();
    }

    private void initData() {

        RequestParams params = new RequestParams("http://store.shop.example/apps/user_money_get.php");
        params.addBodyParameter("user_id", UserInfo.User_id);
        // The post is asynchronous: onResume returns at once, and the balance appears only when
        // onSuccess runs later.
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.i("TAG","-----------余额2222---------------" + result);


                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A code of "1" means info is an object holding user_money; any other code
                    // treats info as a message string for a toast. A missing key or wrong type
                    // throws JSONException, which is only logged.
                    if(jsonObject.getString("code").equals("1")){
                    // Caching here is what lets later resumes skip the request.
                    UserInfo.User_Available_Money = jsonObject.getJSONObject("info").getString("user_money");

                        tvtotalamount.setText("￥" +UserInfo.User_Available_Money );
                    }else{
                        ToastTools.showShortToast(MyWallet_Activity.this, jsonObject.getString("info"));
                    }
                }catch (JSONException e)
                {
                    LogUtil.i("TAG", "异常信息--------------------------" + e);
                }


            }

            // On error or cancellation the cache stays null, so the next onResume requests the
            // balance again.
            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void initView() {
        tvtotalamount = (TextView) findViewById(R.id.tvtotalamount);

    }

    public void doClick(View v){
        // An id not listed here does nothing, and rl7 and rl8 open the same screen.
        switch (v.getId())
        {   case R.id.tv_mybill://我的账单
                UIutil.JumpActivity(MyWallet_Activity.this,Mybill_Activity.class);
                break;
            case R.id.iv_topback://返回
                finish();
                break;
            case R.id.rl2://收款码
                UIutil.JumpActivity(MyWallet_Activity.this,Collection_Activity.class);
                break;
            case R.id.rl3://我的银行卡
                UIutil.JumpActivity(MyWallet_Activity.this,MyBank_cardActivity.class);
                break;
            case R.id.rl4://提现
                UIutil.JumpActivity(MyWallet_Activity.this,Extractd_cashActivity.class);
                break;
            case R.id.rl5://转账
                UIutil.JumpActivity(MyWallet_Activity.this,Transfer_accountsActivity.class);
                break;
            case R.id.rl6://贷款
                UIutil.JumpActivity(MyWallet_Activity.this,Loan_Activity.class);
                break;
            case R.id.rl7://待开发
                UIutil.JumpActivity(MyWallet_Activity.this,WaitingDevelopActivity.class);
                break;
            case R.id.rl8://待开发
                UIutil.JumpActivity(MyWallet_Activity.this,WaitingDevelopActivity.class);
                break;
            case R.id.rl9://保险
                UIutil.JumpActivity(MyWallet_Activity.this,Insurance_Activity.class);
                break;
            case R.id.rl10://信用卡
                UIutil.JumpActivity(MyWallet_Activity.this,Creditcard_Activity.class);
                break;
        case R.id.rl12://支付密码
            UIutil.JumpActivity(MyWallet_Activity.this, PayPassword_Activity.class);
            break;
            case R.id.rl13://实名认证
                UIutil.JumpActivity(MyWallet_Activity.this, Realname_Authenticate_Activity.class);
                break;

        }
    }
}
