/*
 * Opens the goods grid with a single intent extra, cat_id for a category or number_id for a brand,
 * and checks the loaded items against the stub's goods. The tests cover the first cell's name and
 * sales text, the two sort headers, the end-of-data toast on pulling up, the detail screen opened
 * by a tap and the notice shown for an empty category.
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
import com.android.clyec.cn.mall1.entity.List_goods;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClassifyActivityTest {

    @Before
    public void setUp() {
        // None of these tests logs in, so only the stub store is set up here.
        Jobs.server();
    }

    private static ClassifyActivity open(String extra, String id) {
        // The extra key decides which listing loads, as the tests passing cat_id and number_id
        // show.
        return Robolectric.buildActivity(ClassifyActivity.class, new Intent().putExtra(extra, id)).setup().get();
    }

    private static String name(GridView grid, int i) {
        // Reads the adapter item and not a cell view, so sort order can be checked without
        // building views.
        return ((List_goods) grid.getAdapter().getItem(i)).getGoods_name();
    }

    @Test
    public void listsSortsAndPagesTheGoodsOfACategory() throws Exception {
        ClassifyActivity activity = open("cat_id", "1");
        PullToRefreshGridView pull = (PullToRefreshGridView) activity.findViewById(R.id.gridview);
        final GridView grid = pull.getRefreshableView();
        // Category 1 has 5 goods in the stub, so the pull up below finds nothing more to load.
        Jobs.waitFor(() -> grid.getAdapter().getCount() == 5);
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("纯棉短袖T恤", ((TextView) cell.findViewById(R.id.id_index_gallery_item_text)).getText().toString());
        assertEquals("已销售12件", ((TextView) cell.findViewById(R.id.tvsales)).getText().toString());

        // Each header tap reloads the grid in a new order, so the test waits on the first item's
        // name instead of reading it at once.
        activity.findViewById(R.id.rl3).performClick();   // best-selling first
        Jobs.waitFor(() -> "修身牛仔裤".equals(name(grid, 0)));
        activity.findViewById(R.id.rl4).performClick();   // price, low to high
        // Price from low to high puts the T-shirt first and the dress fifth, the last of the five.
        Jobs.waitFor(() -> "纯棉短袖T恤".equals(name(grid, 0)) && "碎花连衣裙".equals(name(grid, 4)));

        Search_ResultActivityTest.pullUp(pull);
        Jobs.waitFor(() -> "没有更多数据啦！".equals(ShadowToast.getTextOfLatestToast()));

        // A null view with position 4 and id 4 taps the last item. The detail intent carries that
        // item as a serializable extra.
        grid.performItemClick(null, 4, 4);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Goods_in_detailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("碎花连衣裙", ((List_goods) next.getSerializableExtra("goods")).getGoods_name());
    }

    @Test
    public void listsTheGoodsOfABrand() throws Exception {
        final GridView grid = ((PullToRefreshGridView) open("number_id", "3").findViewById(R.id.gridview))
                .getRefreshableView();
        // Brand 3 has 3 goods, and the phone comes first.
        Jobs.waitFor(() -> grid.getAdapter().getCount() == 3);
        assertEquals("智能手机X1", name(grid, 0));
    }

    @Test
    public void saysWhenACategoryHasNoGoods() throws Exception {
        final ClassifyActivity activity = open("cat_id", "12");
        // Category 12 has no goods, so the notice layout has to become visible.
        Jobs.waitFor(() -> activity.findViewById(R.id.ll_notice).getVisibility() == View.VISIBLE);
    }
}
