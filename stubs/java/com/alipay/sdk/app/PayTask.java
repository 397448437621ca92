// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing): no Alipay here, so every payment
// comes back unpaid ("6001", user cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String payInfo) {
        return "resultStatus={6001};result={};memo={用户取消}";
    }

    /**
     * Always false; Alipay's checks for an account.
     */
    public boolean checkAccountIfExist() {
        return false;
    }
}
