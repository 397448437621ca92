/*
 * Follows a hotel booking from search to payment as a logged-in user. The search results open a
 * hotel, and its first room opens the order form, where a date and counts are set and the booking
 * is sent. The stored order is then read from the server store and found again in the user's order
 * list. That list's pay button opens the cashier with the same order number and amount.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class HotelTest {

    @Test
    public void findsHotelBooksRoomAndPaysAtCashier() throws Exception {
        final Store store = Jobs.server();
        Jobs.logIn("13800000003");
        Intent search = new Intent().putExtra("search", "酒店");
        Search_ResultActivity results = Robolectric.buildActivity(Search_ResultActivity.class, search).setup().get();
        final ListView list = ((PullToRefreshListView) results.findViewById(R.id.listview)).getRefreshableView();
        // Entry 1 is clicked rather than 0, so the wait asks for more than one entry; the click
        // passes no view.
        Jobs.waitFor(() -> list.getAdapter().getCount() > 1);
        list.performItemClick(null, 1, 0);

        Intent detail = shadowOf(results).getNextStartedActivity();
        final Hotel_in_detailActivity hotel = Robolectric.buildActivity(Hotel_in_detailActivity.class, detail).setup().get();
        final ListView rooms = (ListView) hotel.findViewById(R.id.listview);
        // The room list's adapter is only set later, so it is polled before the two rooms are
        // read.
        Jobs.waitFor(() -> rooms.getAdapter() != null);
        ListAdapter adapter = rooms.getAdapter();
        assertEquals(2, adapter.getCount());
        android.view.View room = adapter.getView(0, null, rooms);
        assertEquals("大床房", ((TextView) room.findViewById(R.id.bank_name)).getText().toString());
        assertEquals("￥268.00", ((TextView) room.findViewById(R.id.tvweihao)).getText().toString());
        // tv_enter on the room row starts the booking form for that room.
        room.findViewById(R.id.tv_enter).performClick();

        Intent book = shadowOf(hotel).getNextStartedActivity();
        Hotel_SubmitOrder_Activity order = Robolectric.buildActivity(Hotel_SubmitOrder_Activity.class, book).setup().get();
        assertEquals("大床房", ((TextView) order.findViewById(R.id.tv_checked)).getText().toString());
        order.findViewById(R.id.rl3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.dpPicker)).updateDate(2026, 11, 24);
        dialog.findViewById(R.id.YES).performClick();
        assertEquals("2026年12月24日", ((TextView) order.findViewById(R.id.tv_date)).getText().toString());
        order.findViewById(R.id.add).performClick();
        // One tap each on add and add2; the stored amount of 1072.00 is four times the 268.00 room
        // price.
        order.findViewById(R.id.add2).performClick();
        ((EditText) order.findViewById(R.id.etname)).setText("王五");
        ((EditText) order.findViewById(R.id.etphone)).setText("13800000003");
        order.findViewById(R.id.bt_sure).performClick();
        // The success toast marks the server's reply, so only then is the order read.
        Jobs.waitFor(() -> "预订成功".equals(ShadowToast.getTextOfLatestToast()));

        // Store.where keeps only the user's orders of type hotel, and the first of them is taken
        // as this booking.
        final Map<String, String> row = Store.where(store.select("orders", "user_id", "3"), "type", "hotel").get(0);
        assertEquals("2026年12月24日", row.get("checkin"));
        assertEquals("1072.00", row.get("order_amount"));

        // the unpaid order's 立即支付 in the mine tab's order list opens the cashier
        final MyOrder_Activity mine = Robolectric.buildActivity(MyOrder_Activity.class).setup().get();
        // The order list loads asynchronously; MyOrderTest's helpers find the row by order id, and
        // its tv2 is the pay button.
        Jobs.waitFor(() -> MyOrderTest.orders(mine).getCount() > 0);
        MyOrderTest.row(mine, row.get("order_id")).findViewById(R.id.tv2).performClick();
        Intent pay = shadowOf(mine).getNextStartedActivity();
        Checkstand_Activity cashier = Robolectric.buildActivity(Checkstand_Activity.class, pay).setup().get();
        // The cashier shows the order's out_sn, not its order_id.
        assertEquals("订单号：" + row.get("out_sn"),
                ((TextView) cashier.findViewById(R.id.Checkstand_tvorderid)).getText().toString());
        assertEquals("￥1072.00", ((TextView) cashier.findViewById(R.id.Checkstand_tvamount)).getText().toString());
    }
}
