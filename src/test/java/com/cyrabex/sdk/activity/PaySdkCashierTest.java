/*
 * Runs the pay SDK's cashier and coupon screens against the stub server the way a calling app
 * would. caller() stores the service URL, sets the tokens and app info on the shared QTPayCommon
 * and waits for the settings to load. After that, a QTHolder order is passed to the cashier in the
 * "qt" extra. Amounts are in hundredths of a yuan: 5900 shows as ￥59.00. Payments go through the
 * Alipay stub, which always answers cancelled, so the tests expect pay_result 2 and an unpaid
 * server order. Results are checked by reading the rows the SDK wrote to the Store.
 */
package com.cyrabex.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.cyrabex.sdk.common.QTCallBack;
import com.cyrabex.sdk.common.QTPayCommon;
import com.cyrabex.sdk.entity.Good;
import com.cyrabex.sdk.entity.QTHolder;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The pay SDK's own cashier and coupon screens, started by a caller as the README shows. */
@RunWith(RobolectricTestRunner.class)
public class PaySdkCashierTest {

    /**
     * The SDK looks up its resources by name at run time with R.id(context, type, name), so the
     * tests do the same instead of using compiled ids.
     */
    static int id(String type, String name) {
        return com.cyrabex.sdk.R.id(RuntimeEnvironment.getApplication(), type, name);
    }

    static String text(Activity a, String name) {
        return ((TextView) a.findViewById(id("id", name))).getText().toString();
    }

    /** A caller's callback that keeps the success answer. */
    static final class Got implements QTCallBack {
        /**
         * Stays null until onSuccess runs. onError keeps nothing, so after an error map stays
         * null.
         */
        Map<String, Object> map;

        @Override
        public void onSuccess(Map<String, Object> map) {
            this.map = map;
        }

        @Override
        public void onError(Map<String, String> map) {
        }
    }

    /** The caller's part: the pay service, the user and order tokens, the settings. */
    public static void caller() throws Exception {
        // commit writes the URL at once, so it is in the "qt_sdk" preferences before QTPayCommon
        // is set up on the next line.
        RuntimeEnvironment.getApplication().getSharedPreferences("qt_sdk", Context.MODE_PRIVATE).edit()
                .putString("API_URL", "http://127.0.0.1").commit();
        // getInstance is also called later in the tests for closeOrder and queryRule, and the
        // tokens set here are expected to still apply then.
        QTPayCommon qt = QTPayCommon.getInstance(RuntimeEnvironment.getApplication());
        qt.setUserToken("user_4");
        qt.setAppInfo("mall", "mall_key", "wx_app_id");
        qt.setOutOrderToken("2016060101");
        // A one-element array lets the callback set a flag that the lambda below can read.
        final boolean[] settings = {false};
        qt.getSettingConfiguration("2016060101", new QTCallBack() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                settings[0] = true;
            }

            @Override
            public void onError(Map<String, String> map) {
            }
        });
        Jobs.waitFor(() -> settings[0]);
    }

    @Test
    public void couponPickedAndPaymentAnsweredUnpaid() throws Exception {
        final Store store = Jobs.server();
        caller();
        QTHolder holder = new QTHolder();
        holder.serviceType = 2;
        holder.totalAmt = 5900;
        holder.goods = new ArrayList<>();
        // A single good with quantity 1 at 5900, which matches totalAmt.
        holder.goods.add(new Good("纯棉短袖T恤", 1, 5900, "尺码:L"));
        holder.mobile = "13800000004";
        ActivityController<CashierActivity> c = Robolectric.buildActivity(CashierActivity.class,
                new Intent().putExtra("qt", holder)).setup();
        final CashierActivity cashier = c.get();
        Jobs.waitFor(() -> "有2张优惠券".equals(text(cashier, "tv_has_coupon_qt")));
        assertEquals("￥59.00", text(cashier, "tv_total_amt_qt"));
        // The payment-type list must offer three entries.
        assertEquals(3, ((ListView) cashier.findViewById(id("id", "ll_payment_type_qt"))).getAdapter().getCount());

        // the coupons: pick the first and go back
        cashier.findViewById(id("id", "ll_my_account_qt")).performClick();
        Intent asked = shadowOf(cashier).getNextStartedActivity();
        UserAccountActivity coupons = Robolectric.buildActivity(UserAccountActivity.class, asked).setup().get();
        ListView list = ((PullToRefreshListView) coupons.findViewById(id("id", "pull_refresh_list_qt")))
                .getRefreshableView();
        // Position 1 is the first coupon. The adapter from getRefreshableView includes the header
        // PullToRefreshListView adds, so position 0 is that header.
        assertEquals("满50减5", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(id("id", "tv_condition_qt"))).getText().toString());
        assertEquals("5.00", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(id("id", "tv_amt_qt"))).getText().toString());
        list.performItemClick(null, 1, 1);
        list.getAdapter().getView(1, null, list);
        coupons.findViewById(id("id", "back_qt")).performClick();
        // The coupon page answers with the list position it was given, here 1.
        assertEquals(1, shadowOf(coupons).getResultIntent().getIntExtra("position", -1));
        // Passes the coupon page's result intent back to the cashier as its activity result.
        shadowOf(cashier).receiveResult(asked, 0, shadowOf(coupons).getResultIntent());
        assertEquals("￥5.00", text(cashier, "tv_coupon_amt_qt"));
        // 59.00 total minus the 5.00 coupon gives 54.00, which reaches the server as pay_amt 5400
        // below.
        assertEquals("￥54.00", text(cashier, "tv_need_pay_amt_qt"));

        // pay with Alipay (preselected): the pay service keeps the order unpaid
        cashier.findViewById(id("id", "tv_pay_qt")).performClick();
        // The server order is identified by the picked coupon's code.
        Jobs.waitFor(() -> store.find("pay_orders", "coupon_code", "C0001") != null);
        assertEquals("5400", store.find("pay_orders", "coupon_code", "C0001").get("pay_amt"));
        // the Back key while paying keeps the page, as its back button does
        cashier.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("请等待支付结果！", ShadowToast.getTextOfLatestToast());
        assertFalse(cashier.isFinishing());
        // Pausing and resuming stands in for the return from Alipay. The stub's answer is "6001",
        // so the cashier shows the failure toast and answers pay_result 2.
        c.pause().resume(); // back from Alipay
        Jobs.waitFor(() -> "支付失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
        assertEquals(2, shadowOf(cashier).getResultIntent().getIntExtra("pay_result", -1));

        // the caller closes the order it names, not the one made last
        Map<String, String> other = store.insert("pay_orders", "order_id", new HashMap<String, String>());
        other.put("state", "unpaid");
        final Got closed = new Got();
        QTPayCommon.getInstance(RuntimeEnvironment.getApplication()).closeOrder(other.get("order_id"), closed);
        Jobs.waitFor(() -> closed.map != null);
        assertEquals("closed", other.get("state"));
        assertEquals("unpaid", store.find("pay_orders", "coupon_code", "C0001").get("state"));
    }

    @Test
    public void startedWithoutOrderEndsQuietly() throws Exception {
        ActivityController<CashierActivity> c = Robolectric.buildActivity(CashierActivity.class).setup();
        // Without the "qt" extra, the cashier must set result code 3 during setup.
        assertEquals(3, shadowOf(c.get()).getResultCode());
        c.destroy();
    }

    @Test
    public void rechargeShowsTheAwardAndIsAnsweredUnpaid() throws Exception {
        final Store store = Jobs.server();
        caller();
        QTHolder holder = new QTHolder();
        holder.serviceType = 1;
        // A recharge of 10000, that is ￥100.00, which reaches the 100-yuan award rule.
        holder.totalAmt = 10000;
        holder.mobile = "13800000004";
        ActivityController<CashierActivity> c = Robolectric.buildActivity(CashierActivity.class,
                new Intent().putExtra("qt", holder)).setup();
        final CashierActivity cashier = c.get();
        // 100 yuan reaches the rule 充100送15
        Jobs.waitFor(() -> "￥15.00".equals(text(cashier, "tv_recharge_award_amt_qt")));
        assertEquals("￥100.00", text(cashier, "tv_recharge_real_amt_qt"));

        cashier.findViewById(id("id", "tv_pay_qt")).performClick();
        // This row is found by amount instead of coupon code because a recharge uses no coupon.
        Jobs.waitFor(() -> store.find("pay_orders", "pay_amt", "10000") != null);
        assertEquals("unpaid", store.find("pay_orders", "pay_amt", "10000").get("state"));
        c.pause().resume(); // back from Alipay
        Jobs.waitFor(() -> "支付失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, shadowOf(cashier).getResultIntent().getIntExtra("pay_result", -1));

        // the caller reads that rule
        final Got rule = new Got();
        QTPayCommon.getInstance(RuntimeEnvironment.getApplication()).queryRule("2", rule);
        Jobs.waitFor(() -> rule.map != null);
        // The boxed 1 is compared with Object equality, so the count must be an Integer; a Long or
        // a String would fail.
        assertEquals(1, rule.map.get("count"));
    }
}
