/*
 * Checks the order lists. orders() unwraps the adapter behind the pull-to-refresh list, and row()
 * finds an order by id and asks that adapter for its view, so each test reads labels and buttons
 * exactly as the adapter builds them. open() logs in and waits for the first page.
 * tabsAndRowActions walks one user's orders through pay, remind, confirm receipt and cancel,
 * checking both the screen and the Store. pagesOfOneStatus checks that paging within one status
 * tab neither loses nor repeats orders.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.entity.Myorder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

    static ListAdapter orders(Activity a) {
        ListAdapter l = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView().getAdapter();
        // A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter.
        // Unwrapping gives positions that count only orders.
        return l instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) l).getWrappedAdapter() : l;
    }

    /** The row of the order with this id, as the list shows it. */
    static View row(Activity a, String orderId) {
        return row(a, orderId, null);
    }

    /** The same, in the row view given (a row the list reuses as it scrolls), or a new one for null. */
    static View row(Activity a, String orderId, View reused) {
        ListAdapter l = orders(a);
        ListView parent = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
        // Searches by order id, since positions shift with tabs and cancellations.
        for (int i = 0; i < l.getCount(); i++) {
            if (((Myorder) l.getItem(i)).getOrder_id().equals(orderId)) {
                // A non-null reused view exercises the adapter's convertView path, where settings
                // made for an earlier order must be undone.
                return l.getView(i, reused, parent);
            }
        }
        throw new AssertionError("no order " + orderId + " in the list");
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static MyOrder_Activity open(String mobile) throws Exception {
        Jobs.server();
        Jobs.logIn(mobile);
        final MyOrder_Activity a = Robolectric.buildActivity(MyOrder_Activity.class).setup().get();
        // Waits until the first answer has put at least one order in the list.
        Jobs.waitFor(() -> orders(a).getCount() > 0);
        return a;
    }

    @Test
    public void tabsAndRowActions() throws Exception {
        Store store = Jobs.server();
        final MyOrder_Activity a = open("13800000004");
        View waitPay = row(a, "1");
        assertEquals("待付款", text(waitPay, R.id.tv1));
        assertEquals("条纹圆领T恤", text(((ListView) waitPay.findViewById(R.id.listviewchild)).getAdapter()
                .getView(0, null, null), R.id.tv5));

        // pay: the cashier opens for the order
        waitPay.findViewById(R.id.tv2).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(Checkstand_Activity.class.getName(), pay.getComponent().getClassName());
        // The cashier receives the order amount as a two-decimal string.
        assertEquals("69.00", pay.getStringExtra("order_amount"));

        // a row reused for an order waiting to be sent shows only that order's button
        View reused = row(a, "2", row(a, "1"));
        assertEquals(View.GONE, reused.findViewById(R.id.tv3).getVisibility());
        assertEquals("提醒发货", text(reused, R.id.tv2));

        // remind
        row(a, "2").findViewById(R.id.tv2).performClick();
        assertEquals("提醒成功", ShadowToast.getTextOfLatestToast());

        // confirm receipt with the pay password
        row(a, "3").findViewById(R.id.tv2).performClick();
        // Confirming receipt asks for the pay password, which CheckstandTest's helper types in.
        CheckstandTest.typePayPassword("654321");
        Jobs.waitFor(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        // The Store marks the received order with shipping_status "2".
        assertEquals("2", store.find("orders", "order_id", "3").get("shipping_status"));
        // the row shows the order's new state at once
        assertEquals("待评价", text(row(a, "3"), R.id.tv1));

        // cancel, confirmed in the sheet
        row(a, "1").findViewById(R.id.tv3).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((LinearLayout) sheet.findViewById(R.id.lLayout_content)).getChildAt(0).performClick();
        Jobs.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> cancelled = store.find("orders", "order_id", "1");
        // The cancelled order is stored with order_status "2".
        assertEquals("2", cancelled.get("order_status"));
        // the rows' second request carries each parameter once
        assertEquals("[]", store.repeatedParams("/apps/order_info_delete.php").toString());

        // the received order now waits for its rating: the tab's answer lists only such orders
        a.findViewById(R.id.rl6).performClick();
        // The condition is true only when every row the adapter builds is labelled as waiting for
        // a rating. An empty list also passes, but row(a, "3") below throws if order 3 is not
        // listed.
        Jobs.waitFor(() -> {
            for (int i = 0; i < orders(a).getCount(); i++) {
                if (!"待评价".equals(text(orders(a).getView(i, null, null), R.id.tv1))) {
                    return false;
                }
            }
            return true;
        });
        assertEquals("去评价", text(row(a, "3"), R.id.tv3));
    }

    @Test
    public void pagesOfOneStatus() throws Exception {
        final Store store = Jobs.server();
        Jobs.logIn("13800000005");
        // Eleven more orders, all with pay_status "2", are added for this user, so the wait_send
        // tab spans more than one page.
        for (int i = 0; i < 11; i++) {
            Map<String, String> o = CheckstandTest.newOrder(store, "5", "9.00");
            o.put("pay_status", "2");
        }
        final MyOrder_ClassifyActivity a = Robolectric.buildActivity(MyOrder_ClassifyActivity.class,
                new Intent().putExtra("act", "wait_send")).setup().get();
        assertEquals("待发货", ((TextView) a.findViewById(R.id.tv_toptitle)).getText().toString());
        // The first page holds ten orders.
        Jobs.waitFor(() -> orders(a).getCount() == 10);
        // the pull up: what the list's touch handling calls when the user lets go
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.listview);
        // Reads the private refresh listener by reflection and calls it directly, as the pull-up
        // gesture would, without simulating touches.
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener<ListView>>getField(ptr, "mOnRefreshListener").onRefresh(ptr);
        Jobs.waitFor(() -> orders(a).getCount() > 10);
        int all = 0;
        for (Map<String, String> o : store.select("orders", "user_id", "5")) {
            // OrderApi.inTab decides for each stored order whether it belongs to wait_send. The
            // list must end up holding exactly that many orders.
            all += stubserver.OrderApi.inTab("wait_send", o) ? 1 : 0;
        }
        assertEquals(all, orders(a).getCount());
    }
}
