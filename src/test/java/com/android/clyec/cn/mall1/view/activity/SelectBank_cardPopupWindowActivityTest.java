/*
 * Tests the bank-card picker that the withdrawal screen starts for a result. For a user with two
 * cards, the list loads from the server, no log line contains a card number, and tapping a card
 * returns result code 200. Its result intent is then handed to the withdrawal screen, which shows
 * the bank and last four digits. A user without cards gets a toast.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectBank_cardPopupWindowActivityTest {

    @Test
    public void withdrawGetsTheChosenCard() throws Exception {
        // This user has two cards on the server.
        Jobs.logIn("13800000001");
        Extractd_cashActivity cash = Robolectric.buildActivity(Extractd_cashActivity.class).setup().get();
        cash.findViewById(R.id.rl2).performClick();
        // The withdrawal screen starts the picker for a result, and that request is replayed
        // below.
        IntentForResult pick = shadowOf(cash).getNextStartedActivityForResult();
        SelectBank_cardPopupWindowActivity picker = Robolectric.buildActivity(SelectBank_cardPopupWindowActivity.class,
                pick.intent).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.listview1);
        // The adapter is set only once the card list has arrived.
        Jobs.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // the card numbers stay out of the device log
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Each log message is checked, and a failure names the offending message.
            assertFalse(item.msg, item.msg.contains("6222020200112233"));
        }

        // Position 1 is the second card, the one ending in 2233.
        list.performItemClick(null, 1, 1);
        assertEquals(200, shadowOf(picker).getResultCode());
        // Robolectric does not pass results between activities, so the picker's result is handed
        // to the withdrawal screen by hand.
        shadowOf(cash).receiveResult(pick.intent, 200, shadowOf(picker).getResultIntent());
        assertEquals("中国工商银行", ((TextView) cash.findViewById(R.id.bank_name)).getText().toString());
        assertEquals("尾号：2233", ((TextView) cash.findViewById(R.id.tvweihao)).getText().toString());
    }

    @Test
    public void userWithoutCardsIsTold() throws Exception {
        Jobs.logIn("13800000003");
        // This user has no cards on the server, so only the toast is expected.
        Robolectric.buildActivity(SelectBank_cardPopupWindowActivity.class).setup();
        Jobs.waitFor(() -> "亲！你还没有添加银行卡".equals(ShadowToast.getTextOfLatestToast()));
    }
}
