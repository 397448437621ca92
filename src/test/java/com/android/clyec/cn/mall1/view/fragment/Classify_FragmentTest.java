/*
 * Tests the category tab opened from button2: the top categories, the sub-category rows on the
 * right for the chosen one, and a sub-category tap that opens ClassifyActivity with its cat_id.
 */
package com.android.clyec.cn.mall1.view.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.view.activity.ClassifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The category tab: top categories, the chosen one's sub-categories, a sub-category's goods. */
@RunWith(RobolectricTestRunner.class)
public class Classify_FragmentTest {

    /** The rows of the sub-category list on the right: each a title and a grid. */
    private static ListView subCategories(Classify_Fragment tab) {
        // The lookup is scoped under content_layout, so the listView found is the one in the
        // right-hand pane.
        return (ListView) tab.getView().findViewById(R.id.content_layout).findViewById(R.id.listView);
    }

    private static String title(ListView list, int row) {
        // Returns null while the list is missing or has fewer laid-out rows than asked for, so it
        // can be polled inside waitFor without throwing.
        return list == null || list.getChildCount() <= row ? null
                : ((TextView) list.getChildAt(row).findViewById(R.id.reg_date)).getText().toString();
    }

    @Test
    public void showsSubCategoriesOfTheChosenCategory() throws Exception {
        final Classify_Fragment tab = Tabs.open(R.id.button2, Classify_Fragment.class);
        final ListView top = (ListView) tab.getView().findViewById(R.id.Classify_listview);
        // The first category is chosen at the start; categories without sub-categories are left out (配饰).
        Jobs.waitFor(() -> top.getChildCount() == 3 && "上衣".equals(title(subCategories(tab), 0)));
        // The top list has three rows; the first is 服装.
        assertEquals("服装", ((TextView) top.getChildAt(0)).getText().toString());
        // 服装 has two sub-category rows, the first titled 上衣.
        assertEquals(2, subCategories(tab).getChildCount());

        // Chooses the second category; position and id are both 1.
        top.performItemClick(top.getChildAt(1), 1, 1);
        Jobs.waitFor(() -> "手机".equals(title(subCategories(tab), 0)));
        ListView list = subCategories(tab);
        assertEquals("电脑", title(list, 1));
        ViewGroup phones = (ViewGroup) list.getChildAt(0).findViewById(R.id.gridView);
        // The 手机 row's grid holds two sub-categories, the first named 智能手机.
        assertEquals(2, phones.getChildCount());
        View first = phones.getChildAt(0);
        assertEquals("智能手机", ((TextView) first.findViewById(R.id.typename)).getText().toString());

        Intent goods = Tabs.tap(tab, first, ClassifyActivity.class);
        // The tapped sub-category's id reaches ClassifyActivity as cat_id.
        assertEquals("201", goods.getStringExtra("cat_id"));
    }
}
