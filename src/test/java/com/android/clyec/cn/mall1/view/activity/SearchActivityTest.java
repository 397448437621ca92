/*
 * Tests the search screen's history and hot keywords. History is kept as one comma-separated
 * string in the SharedPreferences file and key named SearchActivity.SEARCH_HISTORY. The list
 * filters as the user types, and a new search is put first in the string. An empty search is
 * refused, and the first search of a fresh app is listed when the screen opens again.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        // Sets up the Store that the hot-keyword request is answered from.
        Jobs.server();
    }

    @Test
    public void filtersHistoryShowsHotKeywordsAndSearches() throws Exception {
        // Seeds three terms; each is followed by a comma, including the last.
        RuntimeEnvironment.getApplication().getSharedPreferences(SearchActivity.SEARCH_HISTORY, Context.MODE_PRIVATE).edit()
                .putString(SearchActivity.SEARCH_HISTORY, "手机,手提包,T恤,").commit();
        final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final LinearLayout hot = (LinearLayout) activity.findViewById(R.id.content_layout);
        // The hot-keyword block becomes visible only after the server has answered.
        Jobs.waitFor(() -> hot.getVisibility() == View.VISIBLE);
        // Reads the text of the first keyword view in the first row of the hot block.
        assertEquals("T恤", ((TextView) ((LinearLayout) hot.getChildAt(0)).getChildAt(0)).getText().toString());

        ListView history = (ListView) activity.findViewById(R.id.listview);
        // One list row for each of the three seeded terms.
        assertEquals(3, history.getAdapter().getCount());
        EditText box = (EditText) activity.findViewById(R.id.main_layout1_sreach);
        box.setText("手");
        // Typing "手" narrows the list to the two terms that contain it, and T恤 drops out.
        assertEquals(2, history.getAdapter().getCount());

        box.setText("笔记本");
        activity.findViewById(R.id.rlsearch).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Search_ResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("笔记本", next.getStringExtra("search"));
        // The new term is put first, and the comma-separated format with its trailing comma is
        // kept.
        assertEquals("笔记本,手机,手提包,T恤,", activity.getSharedPreferences(SearchActivity.SEARCH_HISTORY, Context.MODE_PRIVATE)
                .getString(SearchActivity.SEARCH_HISTORY, ""));
    }

    @Test
    public void refusesAnEmptySearchAndListsTheFirstOne() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.findViewById(R.id.rlsearch).performClick();
        // An empty box shows this toast and starts nothing.
        assertEquals("请输入搜索的内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the first search of a fresh app is listed when the search opens again
        ((EditText) activity.findViewById(R.id.main_layout1_sreach)).setText("牛仔裤");
        activity.findViewById(R.id.rlsearch).performClick();
        // A new SearchActivity reads the saved history when it is created, so the search made just
        // before is listed.
        ListView history = (ListView) Robolectric.buildActivity(SearchActivity.class).setup().get()
                .findViewById(R.id.listview);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(1, history.getAdapter().getCount());
    }
}
