// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing): no Alipay here, so every payment
// comes back unpaid ("6001", user cancelled) unless a test sets it paid with setPaidForTest.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paidForTest = false;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes pay() answer paid ("9000"). App code never calls it. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public String pay(String payInfo) {
        if (paidForTest) {
            return "resultStatus={9000};result={" + payInfo + "};memo={}";
        }
        return "resultStatus={6001};result={};memo={用户取消}";
    }

    public boolean checkAccountIfExist() {
        return false;
    }
}
