/*
 * Robolectric tests for the store detail screen, run against the stub server that Jobs.server()
 * starts. They cover loading a store's name, rating, address and goods grid, re-sorting the goods,
 * opening the video list, toggling the shop favourite after logging in, and which page owns the
 * progress dialog once a page is destroyed. setUp clears the static login fields, so every test
 * starts logged out. The kept Store handle lets tests read table rows and the parameters the
 * server recorded.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.entity.List_goods;
import com.android.clyec.cn.mall1.tools.ProgressDialogTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class Store_DetailsActivityTest {

    /**
     * Stub server handle from setUp, used to query tables such as collect_shops and to check
     * recorded request parameters.
     */
    private Store store;

    @Before
    public void setUp() {
        store = Jobs.server();
        // UserInfo fields are static and outlive a test, so they are cleared here; the favourite
        // test relies on starting logged out so that its first tap is sent to login.
        UserInfo.User_id = null;
        UserInfo.User_name = null;
    }

    /**
     * setup() runs the activity through create, start and resume with the shop_id extra; data
     * arrives later, so callers poll with Jobs.waitFor before asserting.
     */
    private static Store_DetailsActivity open(String shopId) {
        return Robolectric.buildActivity(Store_DetailsActivity.class, new Intent().putExtra("shop_id", shopId)).setup()
                .get();
    }

    private static String text(Store_DetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoreItsGoodsTabsAndVideos() throws Exception {
        final Store_DetailsActivity activity = open("1");
        final GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // The condition needs both the name and seven goods, so the assertions below never run
        // against a half-filled page.
        Jobs.waitFor(() -> "优品服饰生活馆".equals(text(activity, R.id.tvname)) && grid.getAdapter().getCount() == 7);
        assertEquals("好评率:98%", text(activity, R.id.tv2));
        assertEquals("北京市朝阳区建国路88号", text(activity, R.id.tvaddress));

        activity.findViewById(R.id.tv7).performClick();   // best-selling first
        Jobs.waitFor(() -> "每日坚果礼盒".equals(((List_goods) grid.getAdapter().getItem(0)).getGoods_name()));
        // An empty list means the server saw no parameter repeated in the goods requests sent for
        // the re-sort.
        assertEquals("[]", store.repeatedParams("/apps/septum_goods_detail_get.php").toString());

        activity.findViewById(R.id.iv_video).performClick();
        // The shadow only records the started intent and pops it here, so the test checks its
        // class and the ezviz_key extra without running the video screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyVideoList_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("ezviz_key_1", next.getStringExtra("ezviz_key"));
    }

    @Test
    public void togglesTheFavouriteTwiceAfterLoggingInFromThePage() throws Exception {
        // The controller is kept, not just the activity, so the page can be paused and resumed
        // after logging in.
        ActivityController<Store_DetailsActivity> page = Robolectric.buildActivity(Store_DetailsActivity.class,
                new Intent().putExtra("shop_id", "3")).setup();
        final Store_DetailsActivity activity = page.get();
        activity.findViewById(R.id.iv_collection).performClick();
        // While logged out, the favourite tap shows this toast and starts LoginActivity; the
        // collection is not changed.
        assertEquals("亲！你还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Jobs.logIn("13800000001");
        // pause().resume() runs the page's resume path again, which is where it picks up the new
        // login.
        page.pause().resume();
        // The private field action names the request the next favourite tap sends. Before any tap
        // it is collect_shops_add.
        Jobs.waitFor(() -> "collect_shops_add".equals(ReflectionHelpers.getField(activity, "action")));
        activity.findViewById(R.id.iv_collection).performClick();
        Jobs.waitFor(() -> "collect_shops_remove".equals(ReflectionHelpers.getField(activity, "action")));
        // Trace: the first tap added the row, so one row exists and action flipped to remove. The
        // second tap below deletes it (0 rows) and flips action back to add.
        assertEquals(1, Store.where(store.select("collect_shops", "user_id", "1"), "shop_id", "3").size());
        activity.findViewById(R.id.iv_collection).performClick();
        Jobs.waitFor(() -> "collect_shops_add".equals(ReflectionHelpers.getField(activity, "action")));
        assertEquals(0, Store.where(store.select("collect_shops", "user_id", "1"), "shop_id", "3").size());
        assertEquals("[]", store.repeatedParams("/apps/collect_shops_goods.php").toString());
    }

    /** A page left with its progress dialog open: the next page shows a dialog of its own. */
    @Test
    public void theNextPageGetsItsOwnProgressDialog() throws Exception {
        // The first page is kept as a controller so it can be destroyed while its dialog is still
        // showing.
        ActivityController<Store_DetailsActivity> left = Robolectric.buildActivity(Store_DetailsActivity.class,
                new Intent().putExtra("shop_id", "1")).setup();
        final GridView grid = (GridView) left.get().findViewById(R.id.gridview);
        Jobs.waitFor(() -> grid.getAdapter().getCount() == 7);
        // The dialog is opened on the first page and never dismissed before that page is
        // destroyed.
        ProgressDialogTools.showProgressDialog(left.get());
        left.pause().stop().destroy();
        Store_DetailsActivity next = open("2");
        // The latest dialog must belong to the new page, not the destroyed one.
        assertSame(next, ShadowDialog.getLatestDialog().getOwnerActivity());
    }
}
