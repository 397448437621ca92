/*
 * Tests the courier picker started for a result from the order screen. The order is built from a
 * purchase intent with a single product, the picker lists three couriers from the server, and
 * tapping the first returns code 200 and the courier name to the order screen.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.entity.List_goods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SelectCourier_ActivityTest {

    @Test
    public void orderGetsTheChosenCourier() throws Exception {
        Jobs.logIn("13800000001");
        // The goods are filled in by hand with the fields the order screen reads.
        List_goods goods = new List_goods();
        goods.setGoods_id("6");
        goods.setGoods_name("智能手机X1");
        goods.setShop_price("1999.00");
        goods.setGoods_number("30");
        // The intent the attribute picker's "buy now" builds.
        Intent buy = new Intent().putExtra("goods", goods).putExtra("Size", "").putExtra("Color", "")
                .putExtra("Attribute", "  ").putExtra("sum", "1").putExtra("product_id", "0")
                .putExtra("total_price", "1999.00");
        // The order screen is built from that intent, then asked to start the courier picker.
        Submit_Order_Activity order = Robolectric.buildActivity(Submit_Order_Activity.class, buy).setup().get();
        order.findViewById(R.id.rl5).performClick();
        IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
        SelectCourier_Activity picker = Robolectric.buildActivity(SelectCourier_Activity.class, pick.intent).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.listview1);
        // The adapter is set only once the courier list has loaded.
        Jobs.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());

        // Position 0 is the first courier.
        list.performItemClick(null, 0, 0);
        assertEquals(200, shadowOf(picker).getResultCode());
        // Robolectric does not deliver results between activities, so the picker's result is
        // passed to the order screen by hand.
        shadowOf(order).receiveResult(pick.intent, 200, shadowOf(picker).getResultIntent());
        assertEquals("顺丰速运", ((TextView) order.findViewById(R.id.tv_peisong)).getText().toString());
    }
}
