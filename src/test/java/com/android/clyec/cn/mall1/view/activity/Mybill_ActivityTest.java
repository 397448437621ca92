/*
 * Checks the bill list: a first page of the ten newest bills, older bills by pulling up, newer
 * ones by pulling down, and a month query chosen in a date dialog. Pulls are real touch sequences
 * sent to the PullToRefreshListView. pull() repeats drag() three times, and each drag sends one
 * down, a run of moves and one up through touch(). The month test adds a bill straight into the
 * Store's rows and removes it in a finally block.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.DatePicker;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.adapter.Account_Adapter;
import com.android.clyec.cn.mall1.entity.Account_details;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Store;

/** The date dialog hides the day column as it is laid out in a Chinese locale. */
@Config(qualifiers = "zh-rCN")
@RunWith(RobolectricTestRunner.class)
public class Mybill_ActivityTest {

    @Test
    public void showsBillsOlderByPullingUpNewerByPullingDown() throws Exception {
        Store store = Jobs.server();
        Jobs.logIn("13800000002");
        Mybill_Activity activity = Robolectric.buildActivity(Mybill_Activity.class).setup().get();
        final PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.listview);
        final Account_Adapter bills = (Account_Adapter) ((HeaderViewListAdapter) list.getRefreshableView()
                .getAdapter()).getWrappedAdapter();
        // Pages hold ten bills, newest first.
        Jobs.waitFor(() -> bills.getCount() == 10);
        Account_details newest = (Account_details) bills.getItem(0);
        assertEquals("+88.00", newest.getAmount());
        // The trailing space is part of the text the adapter's item returns.
        assertEquals("06.03 ", newest.getMonth());

        pull(list, false);
        // Pulling up appends the two remaining older bills, twelve in all, and the oldest sits
        // last at index 11.
        Jobs.waitFor(() -> bills.getCount() == 12);
        assertEquals("+100.00", ((Account_details) bills.getItem(11)).getAmount());
        // "[]" means the older-page request sent no parameter twice.
        assertEquals("[]", store.repeatedParams("/apps/account_detail.php").toString());

        Map<String, String> paid = new LinkedHashMap<>();
        paid.put("user_id", "2");
        paid.put("user_money", "+50.00");
        paid.put("change_desc", "收款");
        paid.put("status", "交易成功");
        paid.put("account_logo", "http://store.mall.example/images/bill_collect.png");
        paid.put("time", "2016-06-20 08:00:00");
        paid.put("order_id", "");
        // The new bill is dated after every seeded bill, so pulling down must put it first, making
        // thirteen.
        store.insert("bills", "log_id", paid);
        pull(list, true);
        Jobs.waitFor(() -> bills.getCount() == 13);
        assertEquals("+50.00", ((Account_details) bills.getItem(0)).getAmount());
    }

    @Test
    public void queriesTheBillsOfAMonth() throws Exception {
        Store store = Jobs.server();
        Jobs.logIn("13800000002");
        // an eleventh bill in May, the oldest (log_id 0), for a second page
        Map<String, String> oldest = new LinkedHashMap<>();
        // log_id "0" makes this the oldest bill. It is added to the rows list directly so the
        // given log_id is kept.
        oldest.put("log_id", "0");
        oldest.put("user_id", "2");
        oldest.put("user_money", "+1.00");
        oldest.put("change_desc", "收款");
        oldest.put("status", "交易成功");
        oldest.put("account_logo", "http://store.mall.example/images/bill_collect.png");
        oldest.put("time", "2016-05-01 08:00:00");
        oldest.put("order_id", "");
        store.rows("bills").add(oldest);
        try {
            Mybill_Activity activity = Robolectric.buildActivity(Mybill_Activity.class).setup().get();
            PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.listview);
            final Account_Adapter bills = (Account_Adapter) ((HeaderViewListAdapter) list.getRefreshableView()
                    .getAdapter()).getWrappedAdapter();
            Jobs.waitFor(() -> bills.getCount() == 10);

            pickMonth(activity, 2016, 5);
            assertEquals("2016年05月", ((TextView) activity.findViewById(R.id.tvdate)).getText().toString());
            activity.findViewById(R.id.bt_query).performClick();
            // The May query replaces the list, and its first bill is -8.80.
            Jobs.waitFor(() -> "-8.80".equals(((Account_details) bills.getItem(0)).getAmount()));
            // The first page of May is again ten bills, so the added eleventh is left for the
            // pull.
            assertEquals(10, bills.getCount());
            // the same month again, then pulling up brings its second page
            activity.findViewById(R.id.bt_query).performClick();
            // Waits until the second query's progress dialog has closed, so the pull starts on a
            // settled list.
            Jobs.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            pull(list, false);
            Jobs.waitFor(() -> bills.getCount() == 11);
            assertEquals("+1.00", ((Account_details) bills.getItem(10)).getAmount());
            // Neither month-query request sent a parameter twice.
            assertEquals("[]", store.repeatedParams("/apps/account_detail_time.php").toString());

            pickMonth(activity, 2016, 4);
            activity.findViewById(R.id.bt_query).performClick();
            // April has no bills: the list empties and a toast says the month has no records.
            Jobs.waitFor(() -> bills.getCount() == 0);
            assertEquals("亲，该月没有申请记录哦", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restores the bills table even when an assertion above fails.
            store.rows("bills").remove(oldest);
        }
    }

    /** Picks year and month (1-12) in the date dialog and keeps them. */
    private static void pickMonth(Mybill_Activity activity, int year, int month) {
        activity.findViewById(R.id.tvdate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.dpPicker)).updateDate(year, month - 1, 1);
        dialog.findViewById(R.id.YES).performClick(); // 确定
    }

    /**
     * Scrolls the list to its top and drags it further down (newer bills), or to its end and further up (older
     * bills). A drag that reaches the end of the list only on its way pulls nothing.
     */
    private static void pull(PullToRefreshListView list, boolean down) {
        // A drag that only reaches the end of the list while moving pulls nothing, so the first
        // drag may just scroll there and a later one does the pull.
        for (int i = 0; i < 3; i++) {
            drag(list, down ? 1 : -1);
        }
    }

    private static void drag(PullToRefreshListView list, int sign) {
        // Runs pending main-looper work so the list is laid out and pending answers are applied
        // before its size is read.
        shadowOf(Looper.getMainLooper()).idle();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Moves run from 20 to 400 pixels past the down point in steps of 4, 96 events. A sign of
        // 1 drags down the screen, a sign of -1 drags up.
        for (int d = 20; d <= 400; d += 4) {
            touch(list, MotionEvent.ACTION_MOVE, x, y + sign * d);
        }
        touch(list, MotionEvent.ACTION_UP, x, y + sign * 400);
    }

    private static void touch(PullToRefreshListView list, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0. The event is recycled after
        // dispatch because obtain takes it from a pool.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
    }
}
