package com.android.clyec.cn.mall1.view.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.MainActivity;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.entity.Classify_one2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Classify_FragmentTest {

    @Test
    public void topCategoriesShowTheSelectedOnesSubCategories() throws Exception {
        Jobs.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button2).performClick();
        final Fragment tab = main.getSupportFragmentManager().getFragments().get(1);
        final ListView top = (ListView) tab.getView().findViewById(R.id.Classify_listview);
        Jobs.waitFor(() -> top.getAdapter() != null && subCategory(tab, 0) != null);
        assertEquals(3, top.getAdapter().getCount());
        assertEquals("上衣", subCategory(tab, 0));

        top.performItemClick(null, 1, 1);
        Jobs.waitFor(() -> "手机".equals(subCategory(tab, 0)));
        assertEquals("电脑", subCategory(tab, 1));
    }

    /** The name of the sub-category at this row of the ProTypeFragment that the tab shows, or null. */
    private static String subCategory(Fragment tab, int row) {
        tab.getChildFragmentManager().executePendingTransactions();
        Fragment pro = tab.getChildFragmentManager().findFragmentById(R.id.content_layout);
        ListView list = pro == null || pro.getView() == null ? null : (ListView) pro.getView().findViewById(R.id.listView);
        return list == null || list.getAdapter() == null ? null
                : ((Classify_one2) list.getAdapter().getItem(row)).getCat_name();
    }
}
