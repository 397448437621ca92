/*
 * Checks that tapping the iv13 advert on the home tab opens the web details screen with the
 * advert's title and loads its URL. The recorded start intent is replayed into a freshly built
 * activity, because the shadow only records it.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.MainActivity;
import com.android.clyec.cn.mall1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Store_WebDetailsActivityTest {

    @Test
    public void homeAdvertOpensItsPage() throws Exception {
        Jobs.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View home = main.getSupportFragmentManager().getFragments().get(0).getView();
        // iv13 gets its click listener only once the advert data has arrived, so tapping earlier
        // would do nothing.
        Jobs.waitFor(() -> home.findViewById(R.id.iv13).hasOnClickListeners());
        home.findViewById(R.id.iv13).performClick();
        // Building from the recorded intent carries the advert's extras into the page, as a real
        // start would.
        Store_WebDetailsActivity page = Robolectric.buildActivity(Store_WebDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals("夏季新品", ((TextView) page.findViewById(R.id.tv_toptitle)).getText().toString());
        assertEquals("http://shop.example/ad.php?id=1",
                shadowOf((WebView) page.findViewById(R.id.baseweb_webview)).getLastLoadedUrl());
    }
}
