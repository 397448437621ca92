/*
 * Runs Alipay's PayTask on worker threads and sends each outcome back through one static Handler,
 * which only logs it. init keeps a single instance bound to the first Context it is given. check
 * asks whether an Alipay account exists. pay submits the order string that QTPayCommon.createOrder
 * or recharge stored in CommonValue.alipayTradeInfo, so one of those must have succeeded first.
 * Both workers post a Message tagged SDK_CHECK_FLAG or SDK_PAY_FLAG, and handleMessage dispatches
 * on that tag.
 */
package com.cyrabex.sdk.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.cyrabex.sdk.payment.alipay.Result;
import com.cyrabex.sdk.utils.T;

public class AlipayQT  {
    private Activity mContext;
    private static AlipayQT mAlipay;

    private AlipayQT(Context context) {
        // The Context must be an Activity, because this cast throws ClassCastException otherwise;
        // every PayTask is built from it.
        mContext = (Activity)context;
    }


    public static AlipayQT init(Context context) {
        // Later init calls return the existing instance and ignore their Context, so the first
        // Activity stays in use.
        if (mAlipay == null) {
            mAlipay = new AlipayQT(context);
        }
        return mAlipay;
    }

    public void check() {
        Runnable checkRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask calls block, which is why they run on a new Thread rather than the
                // caller's.
                PayTask payTask = new PayTask(mContext);
                boolean isExist = payTask.checkAccountIfExist();

                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;
                msg.obj = isExist;
                mAlipayAandler.sendMessage(msg);
            }
        };

        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     *
     */
    public void pay() {
        // Read on the calling thread before the worker starts, so a later change to
        // alipayTradeInfo does not affect this payment.
        final String payInfo = getOrderInfo();
        T.i("payInfo = " + payInfo);

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                String result = alipay.pay(payInfo);
                T.i("支付宝支付结果 = " + result);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mAlipayAandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_CHECK_FLAG = 2;

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class,
     * so results are logged there and not on the workers.
     */
    @SuppressLint("HandlerLeak")
    static Handler mAlipayAandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Result parses the raw string returned by PayTask.pay, and only its
                    // resultStatus decides which message is logged.
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;

                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        T.d("支付宝返回交易成功");

                    } else {
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            T.d("支付宝返回交易结果确认中");

                        } else {
                            // “6001”为用户取消，其他值为支付失败
                            if(resultStatus.equals("6001")){
                                T.d("用户取消操作");
                            }else{
                                T.d("支付宝返回交易失败 , rspcode= "+resultStatus);
                            }
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    T.d("检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 返回服务端下发的支付宝订单信息
     *
     */
    private String getOrderInfo() {
        return CommonValue.alipayTradeInfo;
    }
}
