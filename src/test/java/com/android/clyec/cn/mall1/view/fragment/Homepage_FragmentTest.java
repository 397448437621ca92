/*
 * Tests the home tab opened from button1: each block filled from the stub server's adverts and
 * goods, the headline notice and its rolling timer, a server with fewer adverts and no headlines,
 * and the screens the buttons start. loadedHome polls until every block has its answer, since each
 * arrives on its own. Tabs.tap asserts the screen a tapped view starts and returns its intent.
 */
package com.android.clyec.cn.mall1.view.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.MainActivity;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.entity.List_goods;
import com.android.clyec.cn.mall1.view.activity.ClassifyActivity;
import com.android.clyec.cn.mall1.view.activity.Goods_in_detailActivity;
import com.android.clyec.cn.mall1.view.activity.LoginActivity;
import com.android.clyec.cn.mall1.view.activity.MessageCenter_Activity;
import com.android.clyec.cn.mall1.view.activity.SearchActivity;
import com.android.clyec.cn.mall1.view.activity.Store_WebDetailsActivity;
import com.android.clyec.cn.mall1.view.activity.WaitingDevelopActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home tab: adverts and goods from the server, and the screens its buttons open. */
@RunWith(RobolectricTestRunner.class)
public class Homepage_FragmentTest {

    /** The home tab once every block has its answer (the last ad blocks set their click handlers). */
    private static View loadedHome(final Homepage_Fragment home) throws Exception {
        final View v = home.getView();
        // Waits for the advert click handlers, the new goods text, the notice view, the gallery
        // and the guess-you-like grid. notice_tv is only in the tree once headlines arrive, so it
        // is polled for presence.
        Jobs.waitFor(() -> v.findViewById(R.id.iv28).hasOnClickListeners() && v.findViewById(R.id.iv23).hasOnClickListeners()
                && v.findViewById(R.id.iv17).hasOnClickListeners() && v.findViewById(R.id.iv16).hasOnClickListeners()
                && v.findViewById(R.id.iv2).hasOnClickListeners() && v.findViewById(R.id.iv12).hasOnClickListeners()
                && v.findViewById(R.id.iv10).hasOnClickListeners() && v.findViewById(R.id.iv9).hasOnClickListeners()
                && text(v, R.id.tv10).length() > 0 && v.findViewById(R.id.notice_tv) != null
                && ((ViewGroup) v.findViewById(R.id.id_gallery)).getChildCount() > 0
                && ((GridView) v.findViewById(R.id.gridview)).getAdapter().getCount() > 0);
        return v;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAdvertsAndGoodsOfTheServer() throws Exception {
        View v = loadedHome(Tabs.open(R.id.button1, Homepage_Fragment.class));
        // New goods, newest first.
        assertEquals("智能手机X1", text(v, R.id.tv10));
        // The price is shown with ￥ before it and 元 after it.
        assertEquals("￥1999.00元", text(v, R.id.tv11));
        assertEquals("条纹圆领T恤", text(v, R.id.tv18));
        // Merchant gallery: the best goods.
        ViewGroup gallery = (ViewGroup) v.findViewById(R.id.id_gallery);
        // The merchant gallery holds five goods, starting with 纯棉短袖T恤.
        assertEquals(5, gallery.getChildCount());
        assertEquals("纯棉短袖T恤", text(gallery.getChildAt(0), R.id.id_index_gallery_item_text));
        // Guess-you-like: the first page of goods.
        assertEquals(10, ((GridView) v.findViewById(R.id.gridview)).getAdapter().getCount());
        // The headlines roll in the notice.
        assertEquals("数码节限时特惠，手机直降200元", text(v, R.id.notice_tv));
        // Each block asks with its own parameters only.
        assertEquals("[]", Jobs.server().repeatedParams("/apps/goods_index_get.php").toString());
        // No parameter may repeat in the advert requests either.
        assertEquals("[]", Jobs.server().repeatedParams("/apps/ad_index_get_andro.php").toString());
    }

    /** The live threads of java.util.Timer. */
    private static Set<Thread> timers() {
        // java.util.Timer names its threads Timer-N, so they are picked out by that prefix and
        // kept only while alive.
        Set<Thread> s = new HashSet<Thread>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-") && t.isAlive()) {
                s.add(t);
            }
        }
        return s;
    }

    @Test
    public void headlinesStopRollingWhenTheHomeCloses() throws Exception {
        // Timer threads already running are recorded first, so threads left by earlier tests are
        // not counted.
        Set<Thread> before = timers();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Homepage_Fragment home = null;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            // Keeps the last Homepage_Fragment among the fragments; the other fragments leave home
            // unchanged.
            home = f instanceof Homepage_Fragment ? (Homepage_Fragment) f : home;
        }
        loadedHome(home);
        final Set<Thread> rolling = timers();
        rolling.removeAll(before);
        // Exactly one new timer appears once the home tab has loaded; that timer rolls the
        // headlines.
        assertEquals(1, rolling.size());
        c.pause().stop().destroy();
        // Destroying the activity must end that timer thread; the test waits until it is no longer
        // alive.
        Jobs.waitFor(() -> !rolling.iterator().next().isAlive());
    }

    @Test
    public void opensWithFewerAdvertsAndNoHeadlines() throws Exception {
        // The server has no headlines and only three of the ten adverts around the brand sale.
        List<Map<String, String>> ads = Jobs.server().rows("ads"), taken = new ArrayList<Map<String, String>>();
        // Counts brand-sale adverts seen so far; the first three are kept.
        int around = 0;
        for (Iterator<Map<String, String>> i = ads.iterator(); i.hasNext();) {
            Map<String, String> ad = i.next();
            String pos = ad.get("position");
            // && binds tighter than ||, so every is_today_head advert is removed, while ++around
            // runs only for is_brand_special_around adverts and removes the fourth and later ones.
            if (pos.equals("is_today_head") || pos.equals("is_brand_special_around") && ++around > 3) {
                taken.add(ad);
                // Removing through the iterator avoids a ConcurrentModificationException; the
                // removed adverts disappear from the server's table until the finally block.
                i.remove();
            }
        }
        try {
            final View v = Tabs.open(R.id.button1, Homepage_Fragment.class).getView();
            Jobs.waitFor(() -> v.findViewById(R.id.iv23).hasOnClickListeners() && v.findViewById(R.id.iv17).hasOnClickListeners()
                    && v.findViewById(R.id.iv16).hasOnClickListeners() && v.findViewById(R.id.iv2).hasOnClickListeners()
                    && v.findViewById(R.id.iv12).hasOnClickListeners() && v.findViewById(R.id.iv9).hasOnClickListeners()
                    && v.findViewById(R.id.iv10).hasOnClickListeners() && text(v, R.id.tv10).length() > 0
                    && ((GridView) v.findViewById(R.id.gridview)).getAdapter().getCount() > 0);
            // A second more for the last answers to come in.
            final long end = System.currentTimeMillis() + 1000;
            // The absence of headlines cannot be waited for, so a fixed second passes before
            // asserting.
            Jobs.waitFor(() -> System.currentTimeMillis() > end);
            assertEquals("智能手机X1", text(v, R.id.tv10));
            // With no headlines, the notice view is never added.
            assertEquals(null, v.findViewById(R.id.notice_tv));
        } finally {
            // The removed adverts are put back, at the end of the table, even if an assertion
            // failed, so later tests see them all.
            ads.addAll(taken);
        }
    }

    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        Homepage_Fragment home = Tabs.open(R.id.button1, Homepage_Fragment.class);
        View v = loadedHome(home);
        Tabs.tap(home, v.findViewById(R.id.main_layout1_sreach), SearchActivity.class);
        Tabs.tap(home, v.findViewById(R.id.tv2), MessageCenter_Activity.class);
        // The first new goods (rl4 holds tv10; the feature page has an rl4 of its own).
        Intent goods = Tabs.tap(home, (View) v.findViewById(R.id.tv10).getParent(), Goods_in_detailActivity.class);
        assertEquals("6", ((List_goods) goods.getSerializableExtra("goods")).getGoods_id());
        // The iv9 advert opens goods details with number_id 1.
        assertEquals("1", Tabs.tap(home, v.findViewById(R.id.iv9), Goods_in_detailActivity.class).getStringExtra("number_id"));
        assertEquals("1", Tabs.tap(home, v.findViewById(R.id.iv18), ClassifyActivity.class).getStringExtra("number_id"));
        assertEquals("http://shop.example/ad.php?id=1",
                Tabs.tap(home, v.findViewById(R.id.iv13), Store_WebDetailsActivity.class).getStringExtra("url"));

        // The feature pages in the pager (ride-hailing: RideHailingTest).
        View features = ((ViewPager) v.findViewById(R.id.viewPager1)).getChildAt(0);
        // Child 0 of the pager is the first feature page; its rl1 leads to the placeholder screen.
        Tabs.tap(home, features.findViewById(R.id.rl1), WaitingDevelopActivity.class);
        // While logged out, rl5 shows a login prompt and starts LoginActivity.
        Tabs.tap(home, features.findViewById(R.id.rl5), LoginActivity.class);
        assertEquals("你还没有登录，请登录！", ShadowToast.getTextOfLatestToast());
    }
}
