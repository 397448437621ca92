/*
 * Covers the bank-card screens: listing and deleting the logged-in user's cards in
 * MyBank_cardActivity, and adding a card through MyBank_AddcardActivity, the bank picker
 * SelectBank2_cardPopupWindowActivity and MyBank_Addcard2Activity. Each test gets the Store from
 * Jobs.server(), seeds or reads it, and logs in by phone. Robolectric only records an activity
 * started by a click, so each next screen is built by hand from the recorded Intent. The picker's
 * result is handed back with receiveResult. Assertions end on the Store's rows.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MyBank_cardActivityTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void listsAndDeletesCards() throws Exception {
        Store store = Jobs.server();
        Jobs.logIn("13900000021");
        // The user's existing card row is copied into a new LinkedHashMap, so the second card has
        // every column and the stored row itself is left as it was. Only the bank name and number
        // change before the copy is inserted under the "id" key column.
        Map<String, String> second = new LinkedHashMap<>(store.select("bank_cards", "user_id", "21").get(0));
        second.put("bank_name", "招商银行");
        second.put("bank_number", "6225880012340021");
        store.insert("bank_cards", "id", second);
        MyBank_cardActivity activity = Robolectric.buildActivity(MyBank_cardActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview1);
        // The list fills only after the card request answers, so the test waits until both rows
        // are laid out before reading them.
        Jobs.waitFor(() -> list.getChildCount() == 2);
        // the card numbers stay out of the device log
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The seeded card's full number must appear in no log message. The assertion message
            // shows the offending log line.
            assertFalse(item.msg, item.msg.contains("6222020200112230"));
        }
        assertEquals("中国工商银行", ((TextView) list.getChildAt(0).findViewById(R.id.bank_name)).getText().toString());
        // Only the last four digits are shown: the seeded number ends in 2230, giving "尾号：2230".
        assertEquals("尾号：2230", ((TextView) list.getChildAt(0).findViewById(R.id.tvweihao)).getText().toString());

        // delete one card: the delete box stays usable for the other
        CheckBox edit = (CheckBox) activity.findViewById(R.id.checkbox1);
        deleteFirst(list, edit);
        // After the first deletion exactly one of the user's cards is left in the Store.
        assertEquals(1, store.select("bank_cards", "user_id", "21").size());
        assertTrue(edit.isEnabled());
        // delete the last one: nothing left to delete
        deleteFirst(list, edit);
        assertTrue(store.select("bank_cards", "user_id", "21").isEmpty());
        // With no card left, the edit box is disabled.
        assertFalse(edit.isEnabled());
        // repeatedParams lists parameters sent more than once to the delete endpoint. "[]" means
        // the second deletion's request did not carry the first one's parameters again.
        assertEquals("[]", store.repeatedParams("/apps/banks_delete.php").toString());
    }

    /** Opens editing with the box, ticks the first card and closes editing, which deletes it. */
    private static void deleteFirst(ListView list, CheckBox edit) throws Exception {
        // Clears the last toast so the wait below can only see this deletion's toast.
        ShadowToast.reset();
        edit.performClick();
        // Runs pending main-looper work so the list has redrawn in editing mode before a row's box
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).findViewById(R.id.checkb1).performClick();
        edit.performClick();
        Jobs.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addsACardInTwoSteps() throws Exception {
        Store store = Jobs.server();
        Jobs.logIn("13800000002");
        MyBank_cardActivity cards = Robolectric.buildActivity(MyBank_cardActivity.class).setup().get();
        // With no cards the screen answers with a toast instead of rows. Waiting for that toast
        // shows the card request has answered.
        Jobs.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("亲！你还没有添加银行卡", ShadowToast.getTextOfLatestToast());
        // The click only records an Intent. Step one is built from that Intent, so it gets
        // whatever extras the list screen put in it.
        cards.findViewById(R.id.rl2).performClick();
        MyBank_AddcardActivity step1 = Robolectric.buildActivity(MyBank_AddcardActivity.class,
                shadowOf(cards).getNextStartedActivity()).setup().get();

        step1.findViewById(R.id.rl3).performClick();
        Intent pick = shadowOf(step1).getNextStartedActivity();
        SelectBank2_cardPopupWindowActivity banks =
                Robolectric.buildActivity(SelectBank2_cardPopupWindowActivity.class, pick).setup().get();
        final ListView list = (ListView) banks.findViewById(R.id.listview1);
        Jobs.waitFor(() -> list.getAdapter() != null);
        // The picker lists three banks once its adapter is set. The click on position 2 sets the
        // picker's result, which is then passed to step one as if the picker had finished.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        shadowOf(step1).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("中国建设银行", ((TextView) step1.findViewById(R.id.tv_bank_name)).getText().toString());
        type(step1, R.id.etbankcard, "6228480011223341");
        type(step1, R.id.account_opening_branch, "北京分行中关村支行");
        type(step1, R.id.etname, "李四");
        type(step1, R.id.id_card_number, "11010519491231002X");
        type(step1, R.id.etphone, "13800000002");
        ((CheckBox) step1.findViewById(R.id.checkBox)).setChecked(true);
        step1.findViewById(R.id.bt_sure).performClick();

        // Step two is built from the Intent step one started, so the typed card data reaches it
        // only through that Intent's extras.
        final MyBank_Addcard2Activity step2 = Robolectric.buildActivity(MyBank_Addcard2Activity.class,
                shadowOf(step1).getNextStartedActivity()).setup().get();
        // the phone is changed here: the code goes to the new number, and the binding sends it
        type(step2, R.id.et_mobile, "13700000002");
        step2.findViewById(R.id.getcode).performClick();
        // The Store keeps the SMS code per phone number. A code under the changed number shows the
        // code request used it.
        Jobs.waitFor(() -> store.smsCode("13700000002") != null);
        type(step2, R.id.etcode, store.smsCode("13700000002"));
        step2.findViewById(R.id.bt_sure).performClick();
        Jobs.waitFor(() -> shadowOf(step2).peekNextStartedActivity() != null);
        assertEquals(MyBank_cardActivity.class.getName(),
                shadowOf(step2).getNextStartedActivity().getComponent().getClassName());
        Map<String, String> card = store.find("bank_cards", "bank_number", "6228480011223341");
        assertEquals("2", card.get("user_id"));
        // Neither the image nor the bank type was typed, so their stored values must have
        // travelled from the bank picked in the picker.
        assertEquals("http://store.mall.example/images/bank_ccb.png", card.get("bank_img"));
        assertEquals("0", card.get("bank_type_id"));
        // The phone typed in step two replaces the one typed in step one.
        assertEquals("13700000002", card.get("bank_phone"));
    }
}
