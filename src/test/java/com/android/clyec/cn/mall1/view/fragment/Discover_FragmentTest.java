package com.android.clyec.cn.mall1.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.entity.Advertisement;
import com.android.clyec.cn.mall1.entity.Store2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The discover tab: nearby stores for the location, goods sorted from the popup, paged by pulling up. */
@RunWith(RobolectricTestRunner.class)
public class Discover_FragmentTest {

    /** The rows of the list (without its loading footer). */
    private static ListAdapter rows(PullToRefreshListView list) {
        // Once a loading footer is added, the list's adapter is a HeaderViewListAdapter;
        // unwrapping keeps the footer out of the counts.
        ListAdapter a = list.getRefreshableView().getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Scrolls to the end of the list and pulls it further up, as a finger would. */
    private static void pullUp(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        // At most 50 half-height scrolls, so a list that never reaches its end cannot loop
        // forever.
        for (int i = 0; i < 50 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) {
            lv.scrollListBy(lv.getHeight() / 2);
        }
        // Touch starts 5 px above the list's bottom, in the coordinates of the pull-to-refresh
        // view.
        int y = ((View) lv.getParent()).getTop() + lv.getBottom() - 5;
        long t = SystemClock.uptimeMillis();
        // 81 events: DOWN, then MOVEs 5 px apart dragging 400 px up over 400 ms; UP follows at 500
        // ms.
        for (int dy = 0; dy <= 400; dy += 5) {
            int action = dy == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, action, 100, y - dy, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, y - 400, 0));
    }

    private static String first(ListAdapter rows) {
        Object o = rows.getItem(0);
        // Store rows are Store2 and goods rows are Advertisement, so the first row's name is read
        // by type.
        return o instanceof Store2 ? ((Store2) o).getShop_name() : ((Advertisement) o).getAd_name();
    }

    @Test
    public void listsNearbyStoresAndSortedPagedGoods() throws Exception {
        Discover_Fragment tab = Tabs.open(R.id.button3, Discover_Fragment.class);
        final PullToRefreshListView list = (PullToRefreshListView) tab.getView().findViewById(R.id.listview);
        // Recommended stores, nearest first (the location stand-in is in central Beijing).
        Jobs.waitFor(() -> rows(list) != null && rows(list).getCount() == 2);
        assertEquals("优品服饰生活馆", first(rows(list)));

        // Sort by distance from the popup: the goods of the nearest store first, ten a page.
        tab.getView().findViewById(R.id.rl5).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv1).performClick();
        // Ten goods a page; the next pull adds the last two for 12, and the pull after finds
        // nothing more.
        Jobs.waitFor(() -> rows(list).getCount() == 10);
        assertEquals("纯棉短袖T恤", first(rows(list)));

        pullUp(list);
        Jobs.waitFor(() -> rows(list).getCount() == 12);
        pullUp(list);
        Jobs.waitFor(() -> "没有更多数据啦".equals(ShadowToast.getTextOfLatestToast()));

        // Sort by rating: the best-rated goods first.
        tab.getView().findViewById(R.id.rl5).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv2).performClick();
        Jobs.waitFor(() -> "商务长袖衬衫".equals(first(rows(list))));
        assertEquals(10, rows(list).getCount());
        // Each query asks with its own parameters only.
        assertEquals("[]", Jobs.server().repeatedParams("/apps/septum_info_get.php").toString());
    }

    /** The requests of the discover list, oldest first. */
    private static List<Map<String, String>> asked() {
        return Jobs.server().select("requests", "path", "/apps/septum_info_get.php");
    }

    @Test
    public void storesTappedBeforeTheLocationPageTheRecommendedStoresShown() throws Exception {
        // The requests table spans the whole server, so counting from this size isolates this
        // test's requests.
        final int before = asked().size();
        Discover_Fragment tab = Tabs.open(R.id.button3, Discover_Fragment.class);
        // The stores tab is tapped before the location comes; the location then shows the recommended stores.
        tab.getView().findViewById(R.id.rl3).performClick();
        final PullToRefreshListView list = (PullToRefreshListView) tab.getView().findViewById(R.id.listview);
        Jobs.waitFor(() -> asked().size() == before + 2 && rows(list).getCount() > 0);
        // A full second passes before the pull so that answers still on their way arrive first and
        // the pull makes the only new request.
        final long end = System.currentTimeMillis() + 1000;
        Jobs.waitFor(() -> System.currentTimeMillis() > end);
        pullUp(list);
        Jobs.waitFor(() -> asked().size() == before + 3);
        String query = asked().get(before + 2).get("query");
        // The query is the failure message; the page after a pull must continue the recommended
        // stores, not switch to the plain store query.
        assertEquals(query, true, query.contains("act=recommend_shop_get") && !query.contains("act=shop_get"));
    }
}
