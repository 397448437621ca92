package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.MainActivity;
import com.android.clyec.cn.mall1.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class Goods_in_detailActivityTest {

    private final Store store = Jobs.server();

    @Test
    public void homeGoodsGoesIntoTheCartThroughTheAttributePicker() throws Exception {
        Jobs.logIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first new goods of the home page (its box rl4 holds the name tv10).
        final TextView name = (TextView) main.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.tv10);
        Jobs.waitFor(() -> name.getText().length() > 0);
        ((View) name.getParent()).performClick();

        final Goods_in_detailActivity detail = Robolectric.buildActivity(Goods_in_detailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Jobs.waitFor(() -> ((TextView) detail.findViewById(R.id.tv4)).getText().length() > 0);
        assertEquals("智能手机X1", ((TextView) detail.findViewById(R.id.tv1)).getText().toString());
        assertEquals("￥1999.00", ((TextView) detail.findViewById(R.id.tv2)).getText().toString());
        assertEquals("数码旗舰店", ((TextView) detail.findViewById(R.id.tv4)).getText().toString());
        int before = quantity("6");
        detail.findViewById(R.id.button4).performClick();

        Intent pick = shadowOf(detail).getNextStartedActivity();
        final SelectGood_attributePopupWindowActivity picker = Robolectric.buildActivity(
                SelectGood_attributePopupWindowActivity.class, pick).setup().get();
        picker.findViewById(R.id.bt_addcart).performClick();
        Jobs.waitFor(() -> picker.isFinishing());
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, quantity("6"));
    }

    @Test
    public void favouriteIsKeptOnTheServer() throws Exception {
        Jobs.logIn("13800000001");
        Intent intent = new Intent().putExtra("number_id", "3").putExtra("Type", "ad_good");
        final Goods_in_detailActivity detail = Robolectric.buildActivity(Goods_in_detailActivity.class, intent).setup().get();
        final TextView collect = (TextView) detail.findViewById(R.id.button3);
        Jobs.waitFor(() -> collect.getText().toString().equals("收藏"));
        collect.performClick();
        Jobs.waitFor(() -> collect.getText().toString().equals("已收藏"));
        assertNotNull(row(store.select("collect_goods", "user_id", "1"), "3"));

        collect.performClick();
        Jobs.waitFor(() -> collect.getText().toString().equals("收藏"));
        assertNull(row(store.select("collect_goods", "user_id", "1"), "3"));
    }

    private int quantity(String goodsId) {
        Map<String, String> row = row(store.select("cart", "user_id", "1"), goodsId);
        return row == null ? 0 : Integer.parseInt(row.get("goods_number"));
    }

    private static Map<String, String> row(List<Map<String, String>> rows, String goodsId) {
        for (Map<String, String> r : rows) {
            if (r.get("goods_id").equals(goodsId)) {
                return r;
            }
        }
        return null;
    }
}
