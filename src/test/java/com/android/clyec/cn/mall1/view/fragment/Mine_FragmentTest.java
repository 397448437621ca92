/*
 * Robolectric tests of the main page's mine tab against the stub server: the logged-in user's
 * name, avatar and four order counters, the screens its entries start, and how often the counters
 * are requested. The expected counters are not fixed numbers; count() works them out from the
 * server's stored orders using OrderApi.inTab. The first test adds an order to the server's orders
 * list before opening the tab and removes it in finally, so the list is restored whether the
 * counter checks pass or fail. The taps after that block go through Tabs.tap, which also opens
 * each started screen and waits for its progress dialog to close.
 */
package com.android.clyec.cn.mall1.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.MainActivity;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.view.activity.Change_UserData_Activity;
import com.android.clyec.cn.mall1.view.activity.MyBank_cardActivity;
import com.android.clyec.cn.mall1.view.activity.MyOrder_ClassifyActivity;
import com.android.clyec.cn.mall1.view.activity.MyWallet_Activity;
import com.android.clyec.cn.mall1.view.activity.Seting_Activity;
import com.android.clyec.cn.mall1.view.activity.SpaceImageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.OrderApi;

/** The mine tab: the user's name, avatar and order counters, and the screens of its entries. */
@RunWith(RobolectricTestRunner.class)
public class Mine_FragmentTest {

    /**
     * Casts without checking, so an id that is not a TextView throws ClassCastException.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** How many of the user's stored orders the server counts under the order tab act. */
    private static String count(String userId, String act) {
        // Counts the user's rows that inTab places under act, as text so it compares directly with
        // the counter's text; e.g. two rows with one in wait_pay gives "1", and a user with no
        // rows gives "0".
        int n = 0;
        for (Map<String, String> order : Jobs.server().select("orders", "user_id", userId)) {
            n += OrderApi.inTab(act, order) ? 1 : 0;
        }
        return String.valueOf(n);
    }

    @Test
    public void showsTheUserAndOrderCounters() throws Exception {
        Jobs.logIn("13800000003");
        List<Map<String, String>> orders = Jobs.server().rows("orders");
        // An order with order_status 1 and pay, shipping and comment all 0, added so the counters
        // read the extra row as well. The same user_id 3 goes to count(), so both sides see it.
        Map<String, String> unpaid = new HashMap<String, String>();
        unpaid.put("user_id", "3");
        unpaid.put("order_status", "1");
        unpaid.put("pay_status", "0");
        unpaid.put("shipping_status", "0");
        unpaid.put("is_comment", "0");
        orders.add(unpaid);
        Mine_Fragment tab;
        try {
            tab = Tabs.open(R.id.button5, Mine_Fragment.class);
            final View v = tab.getView();
            final String waitPay = count("3", "wait_pay");
            // Waits for tv1 to match the wait_pay count and for the avatar to get a drawable, then
            // reads the other three counters at once. They are assumed to be filled in by the time
            // tv1 is.
            Jobs.waitFor(() -> text(v, R.id.tv1).equals(waitPay) && ((ImageView) v.findViewById(R.id.userhead)).getDrawable() != null);
            assertEquals("王五", text(v, R.id.tvuser_name));
            assertEquals(count("3", "wait_send"), text(v, R.id.tv2));
            assertEquals(count("3", "wait_receive"), text(v, R.id.tv3));
            assertEquals(count("3", "wait_comment"), text(v, R.id.tv4));
        } finally {
            orders.remove(unpaid);
        }

        // The added order has been removed by here, so the taps below run on the server's own
        // data.
        View v = tab.getView();
        // Tapping rl3 must start the order list with act "wait_pay", the same tab name count()
        // uses for tv1.
        assertEquals("wait_pay", Tabs.tap(tab, v.findViewById(R.id.rl3), MyOrder_ClassifyActivity.class).getStringExtra("act"));
        Tabs.tap(tab, v.findViewById(R.id.rl24), MyWallet_Activity.class);
        Tabs.tap(tab, v.findViewById(R.id.userseting), Seting_Activity.class);
        // Takes only the first child of the pager. This makes sure rl2 is the tile on that page
        // and not a view with the same id on another page.
        View features = ((ViewPager) v.findViewById(R.id.viewPager)).getChildAt(0);
        Tabs.tap(tab, features.findViewById(R.id.rl2), MyBank_cardActivity.class);
    }

    @Test
    public void mineTabOpensProfileEditAndAvatar() throws Exception {
        Jobs.logIn("13800000001");
        // Builds MainActivity directly and finds views through it instead of through Tabs.open, so
        // it also covers lookups across the whole activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button5).performClick();
        Jobs.waitFor(() -> main.findViewById(R.id.tvuser_name) != null);
        assertEquals("张三", ((TextView) main.findViewById(R.id.tvuser_name)).getText().toString());

        // getNextStartedActivity removes each intent as it reads it, so each check sees the intent
        // started by the click just before it.
        main.findViewById(R.id.iv_changeuserdata).performClick();
        assertEquals(Change_UserData_Activity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.userhead).performClick();
        Intent avatar = shadowOf(main).getNextStartedActivity();
        assertEquals(SpaceImageDetailActivity.class.getName(), avatar.getComponent().getClassName());
        assertEquals("head", avatar.getStringExtra("flag"));
    }

    @Test
    public void asksForTheCountsWithOneUserAgainOnReturn() throws Exception {
        Jobs.logIn("13800000003");
        // Counts earlier requests to the count endpoint first, so rows the store already holds do
        // not affect the expected total.
        final int before = Jobs.server().select("requests", "path", "/apps/order_count_get.php").size();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(R.id.button5).performClick();
        c.get().getSupportFragmentManager().executePendingTransactions();
        // Pausing and resuming acts as a return to the page. The wait expects exactly two new
        // requests: one from showing the tab and one from the resume.
        c.pause().resume();
        Jobs.waitFor(() -> Jobs.server().select("requests", "path", "/apps/order_count_get.php").size() == before + 2);
        // The assertion expects the repeated parameters of that endpoint to print as an empty
        // list.
        assertEquals("[]", Jobs.server().repeatedParams("/apps/order_count_get.php").toString());
    }
}
