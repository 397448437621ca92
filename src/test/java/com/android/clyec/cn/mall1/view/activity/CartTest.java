/*
 * Drives the cart screens under Robolectric against the stub store from Jobs.server(), after
 * logging in a seeded phone number so that the screens load that user's cart. Each test taps row
 * buttons, the select-all box, the editor box and the settle button. It then checks the shown
 * totals and toasts against the cart rows the store holds afterwards. To delete, a test clicks the
 * editor box, ticks a row and clicks the box again. Two tests also remove a row from the store
 * behind the screen so that the server refuses later changes.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.MainActivity;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.entity.Card_Goods;
import com.android.clyec.cn.mall1.view.fragment.Shoppingcart_Fragment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /** The row view at position of the list, as the user sees it. */
    static View row(ListView list, int position) {
        // Passing a null convertView builds a fresh row from the adapter's current item on every
        // call, so the text and check boxes reflect the latest data and not a recycled view.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void countsSelectAllDeleteAndCheckout() throws Exception {
        final Store store = Jobs.server();
        Jobs.logIn("13800000004");
        final Shopping_cart_Activity a = Robolectric.buildActivity(Shopping_cart_Activity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.listview1);
        // The cart loads asynchronously and the adapter is null until then, so this wait has to
        // come before any row is read.
        Jobs.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("纯棉短袖T恤", ((TextView) row(list, 0).findViewById(R.id.tv5)).getText().toString());
        assertEquals("￥59.00", ((TextView) row(list, 0).findViewById(R.id.tv6)).getText().toString());

        // one more of the first row, then all rows: 3 x 59.00 + 129.00
        row(list, 0).findViewById(R.id.add).performClick();
        // Waiting on the adapter item's goods_number makes sure the server's answer to the plus
        // tap has been applied before the total is read.
        Jobs.waitFor(() -> "3".equals(((Card_Goods) list.getAdapter().getItem(0)).getGoods_number()));
        CheckBox all = (CheckBox) a.findViewById(R.id.check_all);
        // Select-all ticks both rows: 3 x 59.00 = 177.00, plus 129.00 for the second row, gives
        // 306.00, shown with two decimals and no currency sign.
        all.performClick();
        final TextView total = (TextView) a.findViewById(R.id.tv3);
        assertEquals("306.00", total.getText().toString());
        // rec_id 1 is the store record of the first row, so the new quantity reached the server
        // and not just the screen.
        assertEquals("3", store.find("cart", "rec_id", "1").get("goods_number"));

        // delete the second row
        CheckBox editor = (CheckBox) a.findViewById(R.id.cb_editor);
        // The first click enters edit mode, ticking checkb1 marks the row, and the second click
        // deletes the ticked rows.
        editor.performClick();
        ((CheckBox) row(list, 1).findViewById(R.id.checkb1)).setChecked(true);
        editor.performClick();
        // Deletion answers asynchronously, so the test waits for the success toast before counting
        // rows.
        Jobs.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getCount());
        // find returns null once no cart row with rec_id 2 is left in the store.
        assertEquals(null, store.find("cart", "rec_id", "2"));

        // check out the row left
        ((CheckBox) row(list, 0).findViewById(R.id.checkb1)).setChecked(true);
        // Only the remaining row is ticked, so the total is 3 x 59.00 = 177.00.
        assertEquals("177.00", total.getText().toString());
        a.findViewById(R.id.tv4).performClick();
        // The settle tap starts the order screen with the total as a string extra and the ticked
        // rows as a serializable list, one item here.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Submit_CartOrder_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("177.00", next.getStringExtra("goods_amount"));
        assertEquals(1, ((List<?>) next.getSerializableExtra("list")).size());
    }

    @Test
    public void cartTabOfTheMainScreen() throws Exception {
        final Store store = Jobs.server();
        Jobs.logIn("13800000005");
        // Two rows are seeded for user 5: 1 x 159.00 and 2 x 39.00. insert writes the new rec_id
        // into each map, and the later find on jeans relies on that.
        Map<String, String> jeans = new LinkedHashMap<>();
        jeans.put("user_id", "5");
        jeans.put("goods_id", "5");
        jeans.put("product_id", "0");
        jeans.put("goods_attr", "  ");
        jeans.put("goods_price", "159.00");
        jeans.put("goods_number", "1");
        store.insert("cart", "rec_id", jeans);
        Map<String, String> row = new LinkedHashMap<>();
        row.put("user_id", "5");
        row.put("goods_id", "12");
        row.put("product_id", "0");
        row.put("goods_attr", "  ");
        row.put("goods_price", "39.00");
        row.put("goods_number", "2");
        store.insert("cart", "rec_id", row);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // button4 switches the main screen to the cart tab. The fragment's list view only exists
        // after the switch, hence the two-part wait.
        main.findViewById(R.id.button4).performClick();
        Jobs.waitFor(() -> main.findViewById(R.id.listview1) != null
                && ((ListView) main.findViewById(R.id.listview1)).getAdapter() != null);
        final ListView list = (ListView) main.findViewById(R.id.listview1);
        // Only checks that the cart fragment class can be created by name; this instance is never
        // attached.
        assertNotNull(Fragment.instantiate(main, Shoppingcart_Fragment.class.getName()));
        // delete the first row: no row is ticked afterwards
        CheckBox editor = (CheckBox) main.findViewById(R.id.cb_editor);
        editor.performClick();
        ((CheckBox) row(list, 0).findViewById(R.id.checkb1)).setChecked(true);
        editor.performClick();
        Jobs.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, store.find("cart", "rec_id", jeans.get("rec_id")));
        // No row is ticked after the delete, so settling shows the prompt toast and starts no
        // activity.
        main.findViewById(R.id.tv4).performClick();
        assertEquals("亲！请选择你要购买商品", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        assertEquals("原味腰果", ((TextView) row(list, 0).findViewById(R.id.tv5)).getText().toString());
        ((CheckBox) main.findViewById(R.id.check_all)).performClick();
        // Select-all on the one row left gives 2 x 39.00 = 78.00.
        assertEquals("78.00", ((TextView) main.findViewById(R.id.tv3)).getText().toString());

        // One tap on minus lowers the count to 1, so the total becomes 1 x 39.00 = 39.00. row is
        // the map the store holds, so its goods_number shows the server-side change.
        row(list, 0).findViewById(R.id.sub).performClick();
        Jobs.waitFor(() -> "39.00".equals(((TextView) main.findViewById(R.id.tv3)).getText().toString()));
        assertEquals("1", row.get("goods_number"));
        // The stub's repeated-parameter record for the cart info endpoint must stay empty after
        // the quantity change.
        assertEquals("[]", store.repeatedParams("/apps/cart_info_get.php").toString());
        main.findViewById(R.id.tv4).performClick();
        assertEquals(Submit_CartOrder_Activity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the row is gone from the server already: the server refuses the delete and the row stays
        store.rows("cart").remove(row);
        editor.performClick();
        ((CheckBox) row(list, 0).findViewById(R.id.checkb1)).setChecked(true);
        editor.performClick();
        Jobs.waitFor(() -> "购物车里没有该商品".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getCount());
    }

    /** Waits for the toast and checks that no progress dialog is left open. */
    static void toldAndClosed(final String toast) throws Exception {
        // The toast follows an asynchronous server answer, so the helper polls for it instead of
        // reading it once.
        Jobs.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        Dialog d = ShadowDialog.getLatestDialog();
        // Passes when there is no dialog at all or the latest one is dismissed, so a progress
        // dialog left showing after a failure fails the test.
        assertFalse(d != null && d.isShowing());
        // Clearing matters when two calls in a row expect the same text. Without it, the second
        // wait would match the first toast at once.
        ShadowToast.reset();
    }

    @Test
    public void settleEarlyAndARowGoneFromTheServer() throws Exception {
        final Store store = Jobs.server();
        Jobs.logIn("13800000003");
        Map<String, String> row = new LinkedHashMap<>();
        row.put("user_id", "3");
        row.put("goods_id", "2");
        row.put("product_id", "0");
        row.put("goods_attr", "  ");
        row.put("goods_price", "69.00");
        row.put("goods_number", "2");
        store.insert("cart", "rec_id", row);
        // create() alone, unlike setup(), leaves the activity unstarted, and the settle tap below
        // comes before the cart has loaded.
        final Shopping_cart_Activity a = Robolectric.buildActivity(Shopping_cart_Activity.class).create().get();
        // 结算 before the cart has loaded
        a.findViewById(R.id.tv4).performClick();
        // Settling with nothing loaded must only show the prompt toast.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        final ListView list = (ListView) a.findViewById(R.id.listview1);
        Jobs.waitFor(() -> list.getAdapter() != null);
        // n counts every row of the user's cart. The row inserted above is taken to be the last
        // one, at index n - 1.
        final int n = list.getAdapter().getCount();

        // the row is gone from the server: more, less and delete are refused, the row stays
        store.rows("cart").remove(row);
        // The reset means the following waits see only toasts raised after the row was removed.
        ShadowToast.reset();
        row(list, n - 1).findViewById(R.id.add).performClick();
        toldAndClosed("修改数量失败");
        // The failed quantity change must leave the stub's repeated-parameter record for the cart
        // info endpoint empty.
        assertEquals("[]", store.repeatedParams("/apps/cart_info_get.php").toString());
        row(list, n - 1).findViewById(R.id.sub).performClick();
        toldAndClosed("修改数量失败");
        CheckBox editor = (CheckBox) a.findViewById(R.id.cb_editor);
        editor.performClick();
        ((CheckBox) row(list, n - 1).findViewById(R.id.checkb1)).setChecked(true);
        editor.performClick();
        toldAndClosed("购物车里没有该商品");
        // All three refusals leave the row count at n.
        assertEquals(n, list.getAdapter().getCount());
    }
}
