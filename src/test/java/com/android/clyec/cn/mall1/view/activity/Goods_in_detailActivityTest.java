/*
 * Tests the goods detail screen against the server store. It covers reaching the screen from the
 * home page or from a list entry, adding to the cart through the attribute picker, and toggling a
 * favourite. It also covers picking attributes that change price, stock and product id, and the
 * login prompt for a logged-out user. Store rows are checked directly after each action. Helpers
 * build the launching intent, find attribute labels in the picker's view tree, and look up cart
 * and favourite rows by goods id.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.MainActivity;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.entity.List_goods;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class Goods_in_detailActivityTest {

    /**
     * Each test instance gets the store from Jobs.server() when the instance is created, before
     * setUp runs.
     */
    private final Store store = Jobs.server();

    @Before
    public void setUp() {
        // Clearing the logged-in user makes each test start logged out; the cart login prompt test
        // relies on this, and the others log in themselves.
        UserInfo.User_id = null;
        UserInfo.User_name = null;
    }

    @Test
    public void homeGoodsGoesIntoTheCartThroughTheAttributePicker() throws Exception {
        Jobs.logIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first new goods of the home page (its box rl4 holds the name tv10).
        final TextView name = (TextView) main.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.tv10);
        // The home page fills the name only after its goods arrive; tapping the name's parent box
        // opens the detail.
        Jobs.waitFor(() -> name.getText().length() > 0);
        ((View) name.getParent()).performClick();

        final Goods_in_detailActivity detail = Robolectric.buildActivity(Goods_in_detailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Waiting on the shop name tv4 makes sure the detail has been filled before the other
        // fields are read.
        Jobs.waitFor(() -> ((TextView) detail.findViewById(R.id.tv4)).getText().length() > 0);
        assertEquals("智能手机X1", ((TextView) detail.findViewById(R.id.tv1)).getText().toString());
        assertEquals("￥1999.00", ((TextView) detail.findViewById(R.id.tv2)).getText().toString());
        assertEquals("数码旗舰店", ((TextView) detail.findViewById(R.id.tv4)).getText().toString());
        // The cart quantity of goods 6 is taken before the add; it reads 0 when no cart row
        // exists.
        int before = quantity("6");
        detail.findViewById(R.id.button4).performClick();

        Intent pick = shadowOf(detail).getNextStartedActivity();
        final SelectGood_attributePopupWindowActivity picker = Robolectric.buildActivity(
                SelectGood_attributePopupWindowActivity.class, pick).setup().get();
        picker.findViewById(R.id.bt_addcart).performClick();
        // The picker finishes once the add-to-cart has been handled, which makes it safe to read
        // the cart.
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
        // the button takes a tap once the favourite check has answered (the layout already says 收藏)
        Jobs.waitFor(() -> ReflectionHelpers.getField(detail, "action") != null);
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        Jobs.waitFor(() -> collect.getText().toString().equals("已收藏"));
        // The favourite row is looked up by goods id among the user's collect_goods rows: present
        // after the first tap, gone after the second.
        assertNotNull(row(store.select("collect_goods", "user_id", "1"), "3"));

        collect.performClick();
        Jobs.waitFor(() -> collect.getText().toString().equals("收藏"));
        assertNull(row(store.select("collect_goods", "user_id", "1"), "3"));
    }

    /** The goods as a list screen hands it on. */
    private List_goods goods(String id) {
        Map<String, String> row = store.find("goods", "goods_id", id);
        List_goods g = new List_goods();
        g.setGoods_id(id);
        g.setGoods_name(row.get("goods_name"));
        g.setShop_price(row.get("shop_price"));
        g.setGoods_thumb(row.get("goods_thumb"));
        g.setGoods_url(row.get("goods_url"));
        g.setGoods_number(row.get("goods_number"));
        g.setSalesnum(row.get("salesnum"));
        return g;
    }

    private static Goods_in_detailActivity open(Intent intent) {
        return Robolectric.buildActivity(Goods_in_detailActivity.class, intent).setup().get();
    }

    private Goods_in_detailActivity openGoods(String id) {
        // A List_goods extra with Type good_good is the launch form of a list entry, while
        // favouriteIsKeptOnTheServer uses number_id with ad_good.
        return open(new Intent().putExtra("goods", goods(id)).putExtra("Type", "good_good"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the attribute value with this label in the picker. */
    private static boolean pick(View v, String label) {
        // Depth-first search: a group returns true as soon as one child matched, so only the first
        // matching label is clicked.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (pick(((ViewGroup) v).getChildAt(i), label)) {
                    return true;
                }
            }
            return false;
        }
        // performClick returns false when no click listener ran, so a label without one does not
        // count as picked and the search goes on.
        return v instanceof TextView && label.equals(((TextView) v).getText().toString()) && v.performClick();
    }

    /** Opens the attribute picker from the detail button and picks the values once they have arrived. */
    private static SelectGood_attributePopupWindowActivity picker(Activity detail, int button, String... labels)
            throws Exception {
        detail.findViewById(button).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(SelectGood_attributePopupWindowActivity.class.getName(), next.getComponent().getClassName());
        final SelectGood_attributePopupWindowActivity p = Robolectric
                .buildActivity(SelectGood_attributePopupWindowActivity.class, next).setup().get();
        // Waiting for the second attribute group to become visible makes sure the attribute values
        // are in the view tree before labels are searched.
        Jobs.waitFor(() -> p.findViewById(R.id.Attribute_l2).getVisibility() == View.VISIBLE);
        for (String label : labels) {
            // Each label is tried in both groups, so sizes and colours may be given in any order.
            pick(p.findViewById(R.id.Attribute_l1), label);
            pick(p.findViewById(R.id.Attribute_l2), label);
        }
        return p;
    }

    @Test
    public void showsGoodsPicksAttributesAndBuysNow() throws Exception {
        Jobs.logIn("13800000001");
        Goods_in_detailActivity detail = openGoods("1");
        assertEquals("纯棉短袖T恤", text(detail, R.id.tv1));
        assertEquals("￥59.00", text(detail, R.id.tv2));
        assertEquals("库存：100件", text(detail, R.id.tv3));

        SelectGood_attributePopupWindowActivity p = picker(detail, R.id.button5, "XL", "黑色");
        // XL with black gives 64.00 against the base 59.00, and M with black gives 59.00, so XL
        // adds 5.00 and black adds nothing.
        assertEquals("64.00", text(p, R.id.tv_goodprice2));
        // M has no extra price: back to the goods price, then XL again
        pick(p.findViewById(R.id.Attribute_l1), "M");
        assertEquals("59.00", text(p, R.id.tv_goodprice2));
        pick(p.findViewById(R.id.Attribute_l1), "XL");
        assertEquals("64.00", text(p, R.id.tv_goodprice2));
        // 10 is the stock of the XL and black product, against 100 for the goods itself.
        assertEquals("库存：10件", text(p, R.id.tv_goodkucun));
        p.findViewById(R.id.bt_gopay).performClick();
        Intent order = shadowOf(p).getNextStartedActivity();
        assertEquals(Submit_Order_Activity.class.getName(), order.getComponent().getClassName());
        // The attribute text joins name:value pairs with two spaces; product 6 is the XL and black
        // combination.
        assertEquals("尺码:XL  颜色:黑色", order.getStringExtra("Attribute"));
        assertEquals("6", order.getStringExtra("product_id"));
        assertEquals("64.00", order.getStringExtra("total_price"));
    }

    /** A colour with no stock entry after a stocked one: the stocked product's id and stock are not kept. */
    @Test
    public void aColourWithoutStockEntryKeepsNoEarlierProduct() throws Exception {
        Jobs.logIn("13800000001");
        Map<String, String> red = new HashMap<>();
        red.put("goods_id", "1");
        red.put("name", "颜色");
        red.put("id", "6");
        red.put("label", "红色");
        // The added colour has an empty price; it is removed in finally, so the shared store is
        // left as the other tests expect.
        red.put("price", "");
        store.rows("goods_attr").add(red);
        try {
            SelectGood_attributePopupWindowActivity p = picker(openGoods("1"), R.id.button5, "XL", "黑色");
            assertEquals("库存：10件", text(p, R.id.tv_goodkucun));
            pick(p.findViewById(R.id.Attribute_l2), "红色");
            // Switching to the colour without a stock entry falls back to the goods stock of 100
            // instead of keeping the 10 of the earlier product.
            assertEquals("库存：100件", text(p, R.id.tv_goodkucun));
            p.findViewById(R.id.bt_gopay).performClick();
            // A product id of 0 shows that no earlier product is carried into the order.
            assertEquals("0", shadowOf(p).getNextStartedActivity().getStringExtra("product_id"));
        } finally {
            store.rows("goods_attr").remove(red);
        }
    }

    @Test
    public void asksForALoginBeforeTheCart() {
        Goods_in_detailActivity detail = openGoods("1");
        detail.findViewById(R.id.button4).performClick();
        assertEquals("亲！你还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    private int quantity(String goodsId) {
        Map<String, String> row = row(store.select("cart", "user_id", "1"), goodsId);
        // A missing cart row counts as quantity 0, so the first add of a goods reads 1.
        return row == null ? 0 : Integer.parseInt(row.get("goods_number"));
    }

    private static Map<String, String> row(List<Map<String, String>> rows, String goodsId) {
        for (Map<String, String> r : rows) {
            // A row without goods_id makes get return null, and equals then throws
            // NullPointerException.
            if (r.get("goods_id").equals(goodsId)) {
                return r;
            }
        }
        return null;
    }
}
