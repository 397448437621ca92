/*
 * Tests the result list opened with a "search" extra. Results load from the server into a
 * PullToRefreshListView, whose inner ListView counts a header and a footer row besides the goods.
 * pullUp calls the listener the activity registered, which is what a pull-up gesture would
 * trigger. The test then checks the end-of-data toast, a new search from the box, a tap that opens
 * the goods detail, and the toast for a search with no hits.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.entity.List_goods;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Search_ResultActivityTest {

    @Before
    public void setUp() {
        Jobs.server();
    }

    /**
     * Passes the term under the same "search" extra that SearchActivity sets.
     */
    private static Search_ResultActivity open(String text) {
        return Robolectric.buildActivity(Search_ResultActivity.class,
                new Intent().putExtra("search", text)).setup().get();
    }

    /** What a pull-up gesture ends in: the list's own refresh listener, as the activity registered it. */
    @SuppressWarnings("unchecked")
    static <V extends View> void pullUp(PullToRefreshBase<V> view) {
        ((PullToRefreshBase.OnRefreshListener<V>) ReflectionHelpers.getField(view, "mOnRefreshListener")).onRefresh(view);
    }

    @Test
    public void findsGoodsPagesAndSearchesAgain() throws Exception {
        Search_ResultActivity activity = open("手机");
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.listview);
        final ListView list = pull.getRefreshableView();
        Jobs.waitFor(() -> list.getAdapter().getCount() == 3 + 2);   // header and footer rows of the pull list
        // Position 0 is the header row, so the first goods item is at position 1.
        assertEquals("智能手机X1", ((List_goods) list.getAdapter().getItem(1)).getGoods_name());

        // Asks for the next page; the server has no more than the three goods already shown.
        pullUp(pull);
        Jobs.waitFor(() -> "没有更多数据啦".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the page request nor the later search sends a parameter twice.
        assertEquals("[]", Jobs.server().repeatedParams("/apps/search.php").toString());

        ((EditText) activity.findViewById(R.id.main_layout1_sreach)).setText("笔记本");
        activity.findViewById(R.id.rlsearch).performClick();
        // The new search replaces the list with two goods, plus the header and footer rows.
        Jobs.waitFor(() -> list.getAdapter().getCount() == 2 + 2);
        assertEquals("[]", Jobs.server().repeatedParams("/apps/search.php").toString());
        // Position 1 is the first goods row after the header.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Goods_in_detailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("轻薄笔记本电脑", ((List_goods) next.getSerializableExtra("goods")).getGoods_name());
    }

    @Test
    public void saysWhenNothingIsFound() throws Exception {
        Search_ResultActivity activity = open("不存在的商品");
        Jobs.waitFor(() -> "没有搜索到相关结果".equals(ShadowToast.getTextOfLatestToast()));
        // Subtracting the header and footer rows leaves the number of goods, which must be zero.
        assertEquals(0, ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView()
                .getAdapter().getCount() - 2);
    }
}
