/*
 * Tests the two transfer paths reached from the transfer menu, to another user and to a bank card,
 * plus a refused card number. open starts the menu, taps an entry, checks which screen it asks
 * for, then builds that screen from the recorded intent. Each transfer is confirmed with a pay
 * password via Extractd_cashActivityTest, and balances are compared as BigDecimal.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class Transfer_accountsActivityTest {

    /** Opens the menu entry (rl2: to a user, rl3: to a bank card) and starts the screen it leads to. */
    private static <T extends android.app.Activity> T open(int entry, Class<T> screen) {
        Transfer_accountsActivity menu = Robolectric.buildActivity(Transfer_accountsActivity.class).setup().get();
        menu.findViewById(entry).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building from the recorded intent passes on whatever extras the menu put in it.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void transfersToAnotherUser() throws Exception {
        Store store = Jobs.server();
        // out and in are read again after the transfer and must show the new balances, so these
        // maps follow the store's rows.
        Map<String, String> out = Jobs.logIn("13800000001");
        Map<String, String> in = store.userByMobile("13800000003");
        // BigDecimal comparison avoids float rounding. equals also compares scale, so the expected
        // values subtract "10.50" to match the stored two-decimal form.
        BigDecimal outBefore = new BigDecimal(out.get("user_money"));
        BigDecimal inBefore = new BigDecimal(in.get("user_money"));
        final Transfer_accounts_CfbActivity activity = open(R.id.rl2, Transfer_accounts_CfbActivity.class);
        type(activity, R.id.etname, "王五");
        type(activity, R.id.etaccount, "13800000003");
        // Typed as 10.5, the amount moves 10.50: out drops by 10.50, in rises by 10.50, and in's
        // latest bill reads "+10.50".
        type(activity, R.id.etamount, "10.5");
        activity.findViewById(R.id.bt_sure).performClick();
        Extractd_cashActivityTest.typePayPassword("654321");
        // The transfer finishes asynchronously; a started MyWallet_Activity marks the end.
        Jobs.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("转账成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MyWallet_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(outBefore.subtract(new BigDecimal("10.50")), new BigDecimal(out.get("user_money")));
        assertEquals(inBefore.add(new BigDecimal("10.50")), new BigDecimal(in.get("user_money")));
        List<Map<String, String>> bills = store.select("bills", "user_id", in.get("user_id"));
        // The recipient's newest bill is the last row selected.
        assertEquals("+10.50", bills.get(bills.size() - 1).get("user_money"));
    }

    @Test
    public void transfersToABankCard() throws Exception {
        Store store = Jobs.server();
        Map<String, String> out = Jobs.logIn("13800000001");
        BigDecimal before = new BigDecimal(out.get("user_money"));
        final Transfer_accounts_bankcardActivity activity =
                open(R.id.rl3, Transfer_accounts_bankcardActivity.class);
        activity.findViewById(R.id.rl4).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        final SelectBank2_cardPopupWindowActivity banks =
                Robolectric.buildActivity(SelectBank2_cardPopupWindowActivity.class, pick).setup().get();
        final ListView list = (ListView) banks.findViewById(R.id.listview1);
        Jobs.waitFor(() -> list.getAdapter() != null);
        // Row 1 of the bank list is picked; the assertion below shows it is 中国工商银行.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The popup's result code and intent are handed back to the transfer screen, as a
        // finishing popup would.
        shadowOf(activity).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("中国工商银行", ((TextView) activity.findViewById(R.id.tv_bank_name)).getText().toString());

        type(activity, R.id.etname, "周八");
        type(activity, R.id.etaccount, "6217001234567893");
        type(activity, R.id.etamount, "20");
        activity.findViewById(R.id.bt_sure).performClick();
        Extractd_cashActivityTest.typePayPassword("654321");
        Jobs.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(before.subtract(new BigDecimal("20")), new BigDecimal(out.get("user_money")));
        // The stored target joins card number, bank name and holder name with single spaces.
        Map<String, String> t = store.find("transfers", "target", "6217001234567893 中国工商银行 周八");
        assertEquals("20.00", t.get("amount"));
    }

    @Test
    public void refusesABankCardNumber() throws Exception {
        Jobs.logIn("13800000001");
        Transfer_accounts_bankcardActivity activity = open(R.id.rl3, Transfer_accounts_bankcardActivity.class);
        type(activity, R.id.etname, "周八");
        // This number differs from the card accepted in transfersToABankCard only in its last
        // digit.
        type(activity, R.id.etaccount, "6217001234567890");
        type(activity, R.id.etamount, "20");
        activity.findViewById(R.id.bt_sure).performClick();
        assertEquals("亲！银行卡号输入有误", ShadowToast.getTextOfLatestToast());
        // The refusal starts no screen, so no pay password is asked for.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
