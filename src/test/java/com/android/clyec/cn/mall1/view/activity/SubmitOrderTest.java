/*
 * Tests placing an order from the cart and from a single goods item, plus the refusal when the
 * user has no delivery address. pickCourier and cashier are shared steps: the first feeds a chosen
 * courier back as an activity result, and the second waits for the success toast and returns the
 * checkout intent. Each test starts the stub server and logs in by mobile number, then checks the
 * orders, cart and goods rows the order changed.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.entity.Card_Goods;
import com.android.clyec.cn.mall1.entity.Courier;
import com.android.clyec.cn.mall1.entity.List_goods;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class SubmitOrderTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks the delivery method: the courier screen opens and hands one back. */
    static void pickCourier(Activity a) {
        // Tapping rl5 must start SelectCourier_Activity. That screen never runs; its answer is
        // simulated on the next lines.
        a.findViewById(R.id.rl5).performClick();
        Intent asked = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectCourier_Activity.class.getName(), asked.getComponent().getClassName());
        Courier c = new Courier();
        c.setShipping_id("1");
        c.setShipping_name("顺丰速运");
        // Delivers the Courier extra with result code 200 through onActivityResult, as if the
        // courier screen had finished.
        shadowOf(a).receiveResult(asked, 200, new Intent().putExtra("courier", c));
    }

    /** Waits for the order to be placed and gives the cashier the screen opened. */
    static Intent cashier(final Activity a) throws Exception {
        // The toast marks the order as placed; only after it is the Checkstand_Activity start
        // recorded.
        Jobs.waitFor(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Checkstand_Activity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void cartOrderGoesToCashier() throws Exception {
        Store store = Jobs.server();
        Jobs.logIn("13800000004");
        // A LinkedHashMap is used so the column order of the inserted cart row is kept.
        Map<String, String> row = new LinkedHashMap<>();
        row.put("user_id", "4");
        row.put("goods_id", "6");
        row.put("product_id", "0");
        row.put("goods_attr", "  ");
        row.put("goods_price", "1999.00");
        row.put("goods_number", "1");
        store.insert("cart", "rec_id", row);
        Card_Goods g = new Card_Goods();
        // The Card_Goods shares rec_id with the inserted row, so the cart entry asserted gone at
        // the end is this one.
        g.setRec_id(row.get("rec_id"));
        g.setGoods_name("智能手机X1");
        g.setGoods_price("1999.00");
        g.setGoods_number("1");
        List<Card_Goods> list = new ArrayList<>();
        list.add(g);
        // putExtra needs a Serializable, and ArrayList is one, so the cast only selects that
        // overload.
        Intent start = new Intent().putExtra("list", (java.io.Serializable) list).putExtra("goods_amount", "1999.00");
        final Submit_CartOrder_Activity a = Robolectric.buildActivity(Submit_CartOrder_Activity.class, start).setup().get();
        // The default address loads asynchronously, so the test waits for it before picking a
        // courier.
        Jobs.waitFor(() -> text(a, R.id.tv15).contains("体育西路1号"));
        assertEquals("收货地址:广东省广州市天河区体育西路1号", text(a, R.id.tv15));
        pickCourier(a);
        assertEquals("顺丰速运", text(a, R.id.tv_peisong));

        a.findViewById(R.id.bt_Submitcart_Order).performClick();
        Intent next = cashier(a);
        Map<String, String> order = store.find("orders", "order_id", next.getStringExtra("order_id"));
        assertEquals("1999.00", order.get("order_amount"));
        assertEquals("0", order.get("pay_status"));
        // The cashier gets the amount in fen: 1999.00 × 100 = 199900.
        assertEquals("199900", next.getStringExtra("order_amount_fen"));
        // Placing the order removes the ordered rec_id from the cart table.
        assertEquals(null, store.find("cart", "rec_id", row.get("rec_id")));
    }

    @Test
    public void singleGoodsOrderGoesToCashier() throws Exception {
        Store store = Jobs.server();
        Jobs.logIn("13800000004");
        // The stock is read before ordering so the decrease by the ordered quantity can be
        // checked.
        int stock = Integer.parseInt(store.find("goods", "goods_id", "5").get("goods_number"));
        List_goods goods = new List_goods();
        goods.setGoods_id("5");
        goods.setGoods_name("修身牛仔裤");
        Intent start = new Intent().putExtra("goods", goods).putExtra("total_price", "159.00").putExtra("sum", "2")
                .putExtra("Attribute", "尺码:L  ").putExtra("product_id", "0");
        final Submit_Order_Activity a = Robolectric.buildActivity(Submit_Order_Activity.class, start).setup().get();
        // Shown with no wait: unit price 159.00 × sum 2 = 318.00, computed from the extras alone.
        assertEquals("318.00", text(a, R.id.tv2));
        Jobs.waitFor(() -> text(a, R.id.tv11).contains("周八"));
        pickCourier(a);

        a.findViewById(R.id.bt_Submit_Order).performClick();
        Intent next = cashier(a);
        assertEquals("318.00", next.getStringExtra("order_amount"));
        assertEquals("修身牛仔裤", next.getStringExtra("goods_name"));
        // Stock falls by the sum of 2 that was ordered.
        assertEquals(String.valueOf(stock - 2), store.find("goods", "goods_id", "5").get("goods_number"));
    }

    /** The order screen for one 修身牛仔裤, as 立即购买 opens it. */
    static Submit_Order_Activity buyOne() {
        List_goods goods = new List_goods();
        goods.setGoods_id("5");
        Intent start = new Intent().putExtra("goods", goods).putExtra("total_price", "159.00").putExtra("sum", "1")
                .putExtra("Attribute", "  ").putExtra("product_id", "0");
        // One unit with a blank attribute string and product_id 0.
        return Robolectric.buildActivity(Submit_Order_Activity.class, start).setup().get();
    }

    @Test
    public void noDefaultAddressYet() throws Exception {
        Jobs.server();
        Jobs.logIn("13800000005");
        final Submit_Order_Activity a = buyOne();
        // tvgone becomes visible once the address request finds no default address for this user.
        Jobs.waitFor(() -> a.findViewById(R.id.tvgone).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.bt_Submit_Order).performClick();
        // The submit is refused with a toast, so there is no order and no cashier screen.
        assertEquals("亲！你还没有添加收货地址", ShadowToast.getTextOfLatestToast());
    }
}
