package com.android.clyec.cn.mall1.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.MainActivity;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.view.activity.Change_UserData_Activity;
import com.android.clyec.cn.mall1.view.activity.MyBank_cardActivity;
import com.android.clyec.cn.mall1.view.activity.MyOrder_ClassifyActivity;
import com.android.clyec.cn.mall1.view.activity.MyWallet_Activity;
import com.android.clyec.cn.mall1.view.activity.Seting_Activity;
import com.android.clyec.cn.mall1.view.activity.SpaceImageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The mine tab: the user's name, avatar and order counters, and the screens of its entries. */
@RunWith(RobolectricTestRunner.class)
public class Mine_FragmentTest {

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndOrderCounters() throws Exception {
        Jobs.logIn("13800000003");
        List<Map<String, String>> orders = Jobs.server().rows("orders");
        Map<String, String> unpaid = new HashMap<String, String>();
        unpaid.put("user_id", "3");
        unpaid.put("order_status", "1");
        unpaid.put("pay_status", "0");
        unpaid.put("shipping_status", "0");
        unpaid.put("is_comment", "0");
        orders.add(unpaid);
        try {
            Mine_Fragment tab = Tabs.open(R.id.button5, Mine_Fragment.class);
            final View v = tab.getView();
            Jobs.waitFor(() -> text(v, R.id.tv1).equals("1") && ((ImageView) v.findViewById(R.id.userhead)).getDrawable() != null);
            assertEquals("王五", text(v, R.id.tvuser_name));
            assertEquals("0", text(v, R.id.tv2));
            assertEquals("0", text(v, R.id.tv3));
            assertEquals("0", text(v, R.id.tv4));

            assertEquals("wait_pay", Tabs.tap(tab, v.findViewById(R.id.rl3), MyOrder_ClassifyActivity.class).getStringExtra("act"));
            Tabs.tap(tab, v.findViewById(R.id.rl24), MyWallet_Activity.class);
            Tabs.tap(tab, v.findViewById(R.id.userseting), Seting_Activity.class);
            View features = ((ViewPager) v.findViewById(R.id.viewPager)).getChildAt(0);
            Tabs.tap(tab, features.findViewById(R.id.rl2), MyBank_cardActivity.class);
        } finally {
            orders.remove(unpaid);
        }
    }

    @Test
    public void mineTabOpensProfileEditAndAvatar() throws Exception {
        Jobs.logIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button5).performClick();
        Jobs.waitFor(() -> main.findViewById(R.id.tvuser_name) != null);
        assertEquals("张三", ((TextView) main.findViewById(R.id.tvuser_name)).getText().toString());

        main.findViewById(R.id.iv_changeuserdata).performClick();
        assertEquals(Change_UserData_Activity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.userhead).performClick();
        Intent avatar = shadowOf(main).getNextStartedActivity();
        assertEquals(SpaceImageDetailActivity.class.getName(), avatar.getComponent().getClassName());
        assertEquals("head", avatar.getStringExtra("flag"));
    }
}
