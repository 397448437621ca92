/*
 * Checks the favourite goods list: a first page of ten rows, the rest loaded by pulling up,
 * removal of the last row on the page, and the notice for a user with no favourites. Expected
 * counts come from the stub's collect_goods rows, so the checks follow the seeded data.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.entity.List_goods;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CollectionGoods_ActivityTest {

    private Store store;

    @Before
    public void setUp() {
        store = Jobs.server();
    }

    /** The pull list of the screen, opened for the user with this phone. */
    private static PullToRefreshListView open(String mobile) {
        // Logs in before building the activity so that its first load is for this user.
        Jobs.logIn(mobile);
        return (PullToRefreshListView) Robolectric.buildActivity(CollectionGoods_Activity.class).setup().get()
                .findViewById(R.id.listview);
    }

    /** The goods rows shown (the pull list adds a header and a footer row). */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - 2;
    }

    @Test
    public void listsTheFavouritesPageByPage() throws Exception {
        final int n = store.select("collect_goods", "user_id", "3").size();
        // More than 10 favourites are needed for a second page to exist.
        assertTrue(n > 10);
        PullToRefreshListView pull = open("13800000003");
        final ListView list = pull.getRefreshableView();
        Jobs.waitFor(() -> rows(list) == 10);
        // Position 1 is the first goods row because position 0 is the header.
        assertEquals("原味腰果", ((List_goods) list.getAdapter().getItem(1)).getGoods_name());
        Search_ResultActivityTest.pullUp(pull);
        // One pull up brings in the rest, so all n rows are shown.
        Jobs.waitFor(() -> rows(list) == n);
    }

    @Test
    public void removesOne() throws Exception {
        final ListView list = open("13800000003").getRefreshableView();
        Jobs.waitFor(() -> rows(list) == 10);
        // Position 10 is the tenth goods row, the last one on the first page. The id is read
        // before the tap because the row then leaves the list.
        String goodsId = ((List_goods) list.getAdapter().getItem(10)).getGoods_id();   // the last row, not the newest
        list.getAdapter().getView(10, null, list).findViewById(R.id.tv_highpraise).performClick();
        Jobs.waitFor(() -> rows(list) == 9);
        // where keeps the user's rows with that goods_id, and none may be left.
        assertEquals(0, Store.where(store.select("collect_goods", "user_id", "3"), "goods_id", goodsId).size());
    }

    @Test
    public void saysWhenThereAreNone() throws Exception {
        // The notice is looked up from the root view because it sits outside the list.
        final View notice = open("13800000002").getRootView().findViewById(R.id.ll_notice);
        Jobs.waitFor(() -> notice.getVisibility() == View.VISIBLE);
    }
}
