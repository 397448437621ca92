/*
 * Exercises the withdraw-to-card flow against the server store. The screen loads the available
 * balance, and a card is chosen in the bank picker and handed back as an activity result. An
 * amount is typed, each confirm tap triggers a logged pay password check, and the password is then
 * typed on the pay dialog's keypad. The resulting toast decides each test, which cover success
 * with the balance drop, a double tap, a wrong password and an amount over the balance.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.payui.DialogWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Extractd_cashActivityTest {

    /** The pay password keys 0-9 of the pay dialog. */
    static final int[] PAY_KEYS = {R.id.pay_keyboard_zero, R.id.pay_keyboard_one, R.id.pay_keyboard_two,
            R.id.pay_keyboard_three, R.id.pay_keyboard_four, R.id.pay_keyboard_five, R.id.pay_keyboard_sex,
            R.id.pay_keyboard_seven, R.id.pay_keyboard_eight, R.id.pay_keyboard_nine};

    /** Waits for the pay password dialog and types the password on its keys. */
    static void typePayPassword(String password) throws Exception {
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogWidget);
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (char c : password.toCharArray()) {
            // c - '0' turns a digit character into its index in PAY_KEYS; any non-digit character
            // falls outside 0..9 and throws ArrayIndexOutOfBoundsException.
            dialog.findViewById(PAY_KEYS[c - '0']).performClick();
        }
    }

    /**
     * Opens the withdraw screen, picks the first bound card, types the amount, taps 确认提现 (taps times, each
     * tap's pay password check answered) and types the pay password.
     */
    private static Extractd_cashActivity withdraw(String amount, String password, int taps) throws Exception {
        // Cleared first so the wait below only passes once this screen's own balance request has
        // answered, not on a value left behind earlier.
        UserInfo.User_Available_Money = null;
        final Extractd_cashActivity activity = Robolectric.buildActivity(Extractd_cashActivity.class).setup().get();
        Jobs.waitFor(() -> UserInfo.User_Available_Money != null);
        activity.findViewById(R.id.rl2).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        final SelectBank_cardPopupWindowActivity picker =
                Robolectric.buildActivity(SelectBank_cardPopupWindowActivity.class, pick).setup().get();
        final ListView cards = (ListView) picker.findViewById(R.id.listview1);
        Jobs.waitFor(() -> cards.getAdapter() != null);
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        // Activities built separately by Robolectric do not pass results to each other, so the
        // picker's result code and intent are delivered to the withdraw screen by hand.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ((EditText) activity.findViewById(R.id.etamount)).setText(amount);
        for (int i = 0; i < taps; i++) {
            activity.findViewById(R.id.bt_sure).performClick();
        }
        // Each confirm tap logs one line under tag TAG with this prefix. Waiting for taps such
        // lines makes sure every tap has been answered before the password is typed.
        Jobs.waitFor(() -> ShadowLog.getLogsForTag("TAG").stream()
                .filter(item -> item.msg.startsWith("-------------------{")).count() == taps);
        typePayPassword(password);
        // The outcome toast, success or refusal, is the signal that the withdrawal request has
        // answered.
        Jobs.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    @Test
    public void withdrawsToABoundCard() throws Exception {
        Map<String, String> u = Jobs.logIn("13800000001");
        BigDecimal before = new BigDecimal(u.get("user_money"));
        Extractd_cashActivity activity = withdraw("100.50", "654321", 1);
        assertEquals("招商银行", ((TextView) activity.findViewById(R.id.bank_name)).getText().toString());
        assertEquals("尾号：5678", ((TextView) activity.findViewById(R.id.tvweihao)).getText().toString());
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyWallet_Activity.class.getName(), next.getComponent().getClassName());
        // u is read again here, so the check relies on logIn returning the store's live user row,
        // which the withdrawal updates.
        assertEquals(before.subtract(new BigDecimal("100.50")), new BigDecimal(u.get("user_money")));
        // the wallet that opens shows the balance after the withdrawal
        final TextView total = (TextView) Robolectric.buildActivity(MyWallet_Activity.class, next).setup().get()
                .findViewById(R.id.tvtotalamount);
        // The wallet loads its balance asynchronously, so the text is polled until it matches the
        // reduced user_money.
        Jobs.waitFor(() -> ("￥" + u.get("user_money")).equals(total.getText().toString()));
    }

    @Test
    public void aDoubleTapOpensOnePayDialog() throws Exception {
        Jobs.logIn("13800000001");
        withdraw("1", "654321", 2);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // After the password is typed, no pay dialog may still be showing, so a second dialog left
        // open by the second tap fails here.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof DialogWidget && dialog.isShowing());
        }
    }

    @Test
    public void refusesAWrongPayPassword() throws Exception {
        Map<String, String> u = Jobs.logIn("13800000001");
        String before = u.get("user_money");
        withdraw("1", "123456", 1);
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(before, u.get("user_money"));
    }

    @Test
    public void refusesAnAmountOverTheBalance() throws Exception {
        Map<String, String> u = Jobs.logIn("13800000001");
        String before = u.get("user_money");
        // One more than the whole balance; toPlainString keeps the amount in plain decimal form
        // for the text field.
        withdraw(new BigDecimal(before).add(BigDecimal.ONE).toPlainString(), "654321", 1);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(before, u.get("user_money"));
    }
}
