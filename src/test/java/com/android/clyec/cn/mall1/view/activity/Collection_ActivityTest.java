/*
 * Drives the collection keypad screen for a logged-in user: digit and dot keys build an amount
 * shown in tv_total. The confirm button then creates an unpaid order in the server store and opens
 * the checkout screen, passing the amount in yuan and in fen.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class Collection_ActivityTest {

    @Test
    public void keypadAmountGoesToTheCheckout() throws Exception {
        Store store = Jobs.server();
        Jobs.logIn("13800000001");
        final Collection_Activity activity = Robolectric.buildActivity(Collection_Activity.class).setup().get();
        TextView total = (TextView) activity.findViewById(R.id.tv_total);
        // The keys spell 1, 2, dot, 5, 6, 7. The display is expected to stop at two decimals, so
        // the trailing 7 leaves ￥12.56.
        for (int key : new int[] {R.id.iv_one, R.id.iv_two, R.id.iv_dot, R.id.iv_five, R.id.iv_six, R.id.iv_seven}) {
            activity.findViewById(key).performClick();
        }
        assertEquals("￥12.56", total.getText().toString());

        activity.findViewById(R.id.bt_sure).performClick();
        // Confirming goes through the server, so the started activity only appears after the reply
        // and is polled for.
        Jobs.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals(Checkstand_Activity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("12.56", checkout.getStringExtra("order_amount"));
        // The fen extra is the yuan amount times 100: 12.56 becomes 1256.
        assertEquals("1256", checkout.getStringExtra("order_amount_fen"));
        assertEquals(1, checkout.getIntExtra("TYPE", 0));
        Map<String, String> order = store.find("orders", "order_id", checkout.getStringExtra("order_id"));
        assertEquals("1", order.get("user_id"));
        assertEquals("0", order.get("pay_status"));
    }
}
