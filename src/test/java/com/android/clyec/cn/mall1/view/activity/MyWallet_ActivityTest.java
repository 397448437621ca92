/*
 * Checks that the wallet shows the logged-in user's available money and opens the bill list and
 * the cash withdrawal screens. UserInfo.User_Available_Money is shared static state: the first
 * test clears it and both wait for it as the sign that the balance has arrived. The second test
 * logs in as another user through LoginActivity and expects a new wallet to show that user's
 * balance.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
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
        // Cleared so the wait below can only be satisfied by this wallet's own answer, not by a
        // value left from earlier.
        UserInfo.User_Available_Money = null;
        final MyWallet_Activity activity = Robolectric.buildActivity(MyWallet_Activity.class).setup().get();
        final TextView total = (TextView) activity.findViewById(R.id.tvtotalamount);
        Jobs.waitFor(() -> UserInfo.User_Available_Money != null);
        // The text is the fullwidth yen sign followed by user_money exactly as the Store holds it.
        assertEquals("￥" + u.get("user_money"), total.getText().toString());

        activity.findViewById(R.id.tv_mybill).performClick();
        assertEquals(Mybill_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // rl4 is the entry that opens cash withdrawal.
        activity.findViewById(R.id.rl4).performClick();
        assertEquals(Extractd_cashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheBalanceOfTheUserWhoLoggedInSince() throws Exception {
        Jobs.logIn("13800000001");
        // This first wallet loads the balance of the first user before the second login.
        Robolectric.buildActivity(MyWallet_Activity.class).setup();
        Jobs.waitFor(() -> UserInfo.User_Available_Money != null);

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000003");
        ((EditText) login.findViewById(R.id.etpassworld)).setText("888888");
        login.findViewById(R.id.bt_sure).performClick();
        // A successful login finishes the login activity, as LoginActivityTest shows.
        Jobs.waitFor(() -> login.isFinishing());
        final TextView total = (TextView) Robolectric.buildActivity(MyWallet_Activity.class).setup().get()
                .findViewById(R.id.tvtotalamount);
        final Map<String, String> u = Jobs.server().userByMobile("13800000003");
        // The wait passes only once the new wallet's text equals the second user's user_money.
        Jobs.waitFor(() -> ("￥" + u.get("user_money")).equals(total.getText().toString()));
    }
}
