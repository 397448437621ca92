/*
 * Fills in and submits three application forms (credit card, loan and insurance) for a logged-in
 * user. It then reads the last row of the matching server store table to check what was stored.
 * Options come from separate picker activities that choose opens, clicks and answers back into the
 * form, so each test depends on the order of rows the pickers list.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.Store;

/** Credit card, loan and insurance applications. The loan's date dialog hides the day column in a Chinese locale. */
@Config(qualifiers = "zh-rCN")
@RunWith(RobolectricTestRunner.class)
public class FinanceApplicationsTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the entry that opens a picker (banks, loan or insurance types), picks the item and returns to a. */
    private static void choose(Activity a, int entry, int position) throws Exception {
        // The entry's click starts the picker, whose class is read from the intent, so one helper
        // serves every kind of picker.
        a.findViewById(entry).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        Class<? extends Activity> picker = Class.forName(pick.getComponent().getClassName()).asSubclass(Activity.class);
        Activity p = Robolectric.buildActivity(picker, pick).setup().get();
        final ListView list = (ListView) p.findViewById(R.id.listview1);
        // The list's adapter is only set later, so it is polled before a row is clicked.
        Jobs.waitFor(() -> list.getAdapter() != null);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The two activities are built apart, so the picker's result is handed back by hand, which
        // runs the form's result handling with the chosen item.
        shadowOf(a).receiveResult(pick, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    private static Map<String, String> last(Store store, String table) {
        // The last row is taken as the newest application. On an empty table, rows.size() - 1 is
        // -1 and get throws.
        List<Map<String, String>> rows = store.rows(table);
        return rows.get(rows.size() - 1);
    }

    @Test
    public void appliesForACreditCard() throws Exception {
        Store store = Jobs.server();
        Jobs.logIn("13800000001");
        final Creditcard_Activity activity = Robolectric.buildActivity(Creditcard_Activity.class).setup().get();
        type(activity, R.id.etname, "张三");
        type(activity, R.id.etphone, "13800000001");
        type(activity, R.id.etamount, "20000");
        activity.findViewById(R.id.bt_sure).performClick();
        // Submitting before a bank is chosen is refused with a toast, so the form is only sent
        // after choose.
        assertEquals("亲！请选择银行卡", ShadowToast.getTextOfLatestToast());

        choose(activity, R.id.rl1, 0);
        activity.findViewById(R.id.bt_sure).performClick();
        // The screen finishing is the signal that the submission has been handled and the table
        // can be read.
        Jobs.waitFor(() -> activity.isFinishing());
        Map<String, String> apply = last(store, "credit_card_apply");
        assertEquals("招商银行", apply.get("bank"));
        assertEquals("20000", apply.get("limit_money"));
        assertEquals("1", apply.get("user_id"));
    }

    @Test
    public void appliesForALoan() throws Exception {
        Store store = Jobs.server();
        Jobs.logIn("13800000001");
        final Loan_Activity activity = Robolectric.buildActivity(Loan_Activity.class).setup().get();
        type(activity, R.id.etname, "张三");
        type(activity, R.id.etphone, "13800000001");
        choose(activity, R.id.rl4, 1);
        choose(activity, R.id.rl5, 0);
        assertEquals("抵押贷款", ((TextView) activity.findViewById(R.id.tvloan_way)).getText().toString());
        activity.findViewById(R.id.rl6).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.dpPicker)).updateDate(2017, 2, 1);
        dialog.findViewById(R.id.YES).performClick(); // 确定
        activity.findViewById(R.id.bt_sure).performClick();
        Jobs.waitFor(() -> activity.isFinishing());
        Map<String, String> apply = last(store, "loan_apply");
        assertEquals("抵押贷款", apply.get("loan_type"));
        assertEquals("等额本息", apply.get("refund_type"));
        assertEquals("2017年03月", apply.get("loan_time"));
    }

    @Test
    public void booksAnInsurance() throws Exception {
        Store store = Jobs.server();
        Jobs.logIn("13800000001");
        final Insurance_Activity activity = Robolectric.buildActivity(Insurance_Activity.class).setup().get();
        type(activity, R.id.etname, "张三");
        type(activity, R.id.etphone, "13800000001");
        type(activity, R.id.etdate, "周六上午");
        type(activity, R.id.etaddress, "北京市朝阳区建国路88号");
        choose(activity, R.id.rl6, 0);
        activity.findViewById(R.id.bt_sure).performClick();
        Jobs.waitFor(() -> activity.isFinishing());
        assertEquals("提交成功，请等待工作人员联系", ShadowToast.getTextOfLatestToast());
        Map<String, String> apply = last(store, "insure_apply");
        assertEquals("车险", apply.get("insure_type"));
        assertEquals("周六上午", apply.get("insure_time"));
    }
}
