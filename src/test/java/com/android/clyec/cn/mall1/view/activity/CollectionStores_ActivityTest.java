/*
 * Checks the favourite stores grid for logged-in users. The first card must show the shop's name
 * and follower count, and its enter button must open the store details for that shop. Two removals
 * in a row must each shrink both the grid and the store's collect_shops rows, and the favourites
 * endpoint must record no repeated parameters.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CollectionStores_ActivityTest {

    private Store store;

    @Before
    public void setUp() {
        store = Jobs.server();
    }

    private static CollectionStores_Activity open(String mobile) {
        Jobs.logIn(mobile);
        return Robolectric.buildActivity(CollectionStores_Activity.class).setup().get();
    }

    @Test
    public void listsTheFavouriteStoresAndEntersOne() throws Exception {
        CollectionStores_Activity activity = open("13800000003");
        final GridView grid = (GridView) activity.findViewById(R.id.gridView);
        Jobs.waitFor(() -> grid.getAdapter() != null);
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("数码旗舰店", ((TextView) row.findViewById(R.id.tv_goodname)).getText().toString());
        // The count text is the number of collect_shops rows for shop 2 followed by the suffix, so
        // it follows the seeded data.
        assertEquals(store.select("collect_shops", "shop_id", "2").size() + "人收藏",
                ((TextView) row.findViewById(R.id.tv1)).getText().toString());
        row.findViewById(R.id.tv_enter).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Store_DetailsActivity.class.getName(), next.getComponent().getClassName());
        // The store details screen gets the shop id as a string extra.
        assertEquals("2", next.getStringExtra("shop_id"));
    }

    @Test
    public void removesTwo() throws Exception {
        Map<String, String> second = new HashMap<>();
        second.put("user_id", "2");
        second.put("shop_id", "2");
        // Adds a favourite for user 2 straight into the store's list without any request, so the
        // grid is expected to show 2 cards.
        store.rows("collect_shops").add(second);
        final GridView grid = (GridView) open("13800000002").findViewById(R.id.gridView);
        // The adapter may still be null right after opening, so the wait checks for it before
        // counting.
        Jobs.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // Each cancel acts on card 0, built fresh from the adapter, so the second tap hits the
        // card left over after the first removal.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_cancel).performClick();
        Jobs.waitFor(() -> grid.getAdapter().getCount() == 1);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_cancel).performClick();
        Jobs.waitFor(() -> grid.getAdapter().getCount() == 0);
        // Both rows are gone from the store and not only from the grid.
        assertEquals(0, store.select("collect_shops", "user_id", "2").size());
        // The stub's repeated-parameter record for the favourites endpoint must stay empty across
        // the two cancel requests.
        assertEquals("[]", store.repeatedParams("/apps/collect_shops_goods.php").toString());
    }
}
