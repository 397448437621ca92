/*
 * Tests the after-sale screens against the stub store: logistics, rating goods, and applying for a
 * return. withGoods builds the intent those screens take from an order's order_goods rows, as a
 * Card_Goods list under "lists" plus the order_id. The rating and return tests then check the
 * store rows the server wrote. The second return also checks that no request parameter was sent
 * twice.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.entity.Card_Goods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Logistics, rating and returns: what My orders opens for a shipped or received order. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleTest {

    /** The goods of the order, as My orders hands them on ("lists"). */
    static Intent withGoods(Store store, String orderId) {
        List<Card_Goods> l = new ArrayList<>();
        for (Map<String, String> row : store.select("order_goods", "order_id", orderId)) {
            Card_Goods g = new Card_Goods();
            g.setRec_id(row.get("rec_id"));
            g.setGoods_id(row.get("goods_id"));
            g.setGoods_name(row.get("goods_name"));
            g.setGoods_price(row.get("goods_price"));
            g.setGoods_number(row.get("goods_number"));
            g.setGoods_attr(row.get("goods_attr"));
            l.add(g);
        }
        // The cast selects the Serializable overload of putExtra; the ArrayList itself is
        // serializable.
        return new Intent().putExtra("lists", (Serializable) l).putExtra("order_id", orderId);
    }

    @Test
    public void logistics() throws Exception {
        Jobs.server();
        Jobs.logIn("13800000004");
        // Order 3 has been shipped, so carrier, tracking number and two tracking steps are shown,
        // newest first.
        final Look_LogisticsActivity a = Robolectric.buildActivity(Look_LogisticsActivity.class,
                new Intent().putExtra("order_id", "3").putExtra("order_sn", "20160520000003")).setup().get();
        final ListView steps = (ListView) a.findViewById(R.id.listview);
        Jobs.waitFor(() -> steps.getAdapter() != null);
        assertEquals("快递公司：顺丰速运", ((TextView) a.findViewById(R.id.tv3)).getText().toString());
        assertEquals("单号：SF1234567890", ((TextView) a.findViewById(R.id.tv4)).getText().toString());
        assertEquals(2, steps.getAdapter().getCount());
        assertEquals("已到达【广州转运中心】", ((TextView) CartTest.row(steps, 0).findViewById(R.id.tv_count)).getText()
                .toString());

        // an order not shipped yet has no parcel
        Robolectric.buildActivity(Look_LogisticsActivity.class,
                new Intent().putExtra("order_id", "2").putExtra("order_sn", "20160520000002")).setup();
        Jobs.waitFor(() -> "亲！还没有该订单的物流信息".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rateTheGoods() throws Exception {
        final Store store = Jobs.server();
        Jobs.logIn("13800000004");
        GoodsAppraise_Activity a = Robolectric.buildActivity(GoodsAppraise_Activity.class, withGoods(store, "4"))
                .setup().get();
        ListView goods = (ListView) a.findViewById(R.id.listview1);
        // Order 4 has two goods, and each one gets its own row with a comment field.
        assertEquals(2, goods.getChildCount());
        ((EditText) goods.getChildAt(0).findViewById(R.id.ed1)).setText("很 好,推荐");
        ((EditText) goods.getChildAt(1).findViewById(R.id.ed1)).setText("合身");
        // Checking checkb2 gives a comment_rank of 4.
        a.findViewById(R.id.checkb2).performClick();
        a.findViewById(R.id.bt_sure).performClick();
        Jobs.waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", store.find("orders", "order_id", "4").get("is_comment"));
        Map<String, String> c = store.find("comments", "rec_id", "4");
        // the text keeps its spaces; its comma may not split the comments (the server splits on ",")
        assertEquals("很 好，推荐", c.get("content"));
        assertEquals("4", c.get("comment_rank"));
        // The second item's comment is found through its own rec_id, taken from the second
        // order_goods row of order 4.
        assertEquals("合身", store.find("comments", "rec_id", store.select("order_goods", "order_id", "4").get(1)
                .get("rec_id")).get("content"));
    }

    @Test
    public void askForReturnWithReason() throws Exception {
        Store store = Jobs.server();
        Jobs.logIn("13800000004");
        // A new order for user 4 is set to statuses 5, 2 and 2, the state that allows a return.
        Map<String, String> o = CheckstandTest.newOrder(store, "4", "29.00");
        o.put("order_status", "5");
        o.put("pay_status", "2");
        o.put("shipping_status", "2");
        // The order's goods row is copied into a new map, so the order has two separate items.
        store.insert("order_goods", "rec_id", new java.util.LinkedHashMap<>(store.find("order_goods", "order_id",
                o.get("order_id"))));
        ApplyReturn_GoodsActivity a = Robolectric.buildActivity(ApplyReturn_GoodsActivity.class,
                withGoods(store, o.get("order_id"))).setup().get();
        ListView goods = (ListView) a.findViewById(R.id.listview1);
        CartTest.row(goods, 0).findViewById(R.id.btreturn).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        // Confirming with no reason chosen only shows a toast and sends nothing.
        reasons.findViewById(R.id.blend_dialog_sure_btn).performClick();
        assertEquals("请选择理由", ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) reasons.findViewById(R.id.listview);
        // Reason index 2 is the text stored as the return's postscript.
        list.performItemClick(CartTest.row(list, 2), 2, 2);
        reasons.findViewById(R.id.blend_dialog_sure_btn).performClick();
        Jobs.waitFor(() -> "退货申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        // After the return request, the order's status changes from 5 to 4.
        assertEquals("4", o.get("order_status"));
        assertEquals("商品需要维修", store.find("returns", "order_id", o.get("order_id")).get("postscript"));

        // the order's other item, from the same screen: each parameter travels once
        CartTest.row(goods, 1).findViewById(R.id.btreturn).performClick();
        Dialog reasons2 = ShadowDialog.getLatestDialog();
        ListView list2 = (ListView) reasons2.findViewById(R.id.listview);
        list2.performItemClick(CartTest.row(list2, 0), 0, 0);
        reasons2.findViewById(R.id.blend_dialog_sure_btn).performClick();
        // The second return adds a second row for the same order instead of replacing the first.
        Jobs.waitFor(() -> store.select("returns", "order_id", o.get("order_id")).size() == 2);
        assertEquals("[]", store.repeatedParams("/apps/order_return.php").toString());
    }
}
