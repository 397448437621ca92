package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyWallet_ActivityTest {

    @Test
    public void showsBalanceAndOpensItsEntries() throws Exception {
        Map<String, String> u = Jobs.logIn("13800000001");
        UserInfo.User_Available_Money = null;
        final MyWallet_Activity activity = Robolectric.buildActivity(MyWallet_Activity.class).setup().get();
        final TextView total = (TextView) activity.findViewById(R.id.tvtotalamount);
        Jobs.waitFor(() -> UserInfo.User_Available_Money != null);
        assertEquals("￥" + u.get("user_money"), total.getText().toString());

        activity.findViewById(R.id.tv_mybill).performClick();
        assertEquals(Mybill_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rl4).performClick();
        assertEquals(Extractd_cashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
