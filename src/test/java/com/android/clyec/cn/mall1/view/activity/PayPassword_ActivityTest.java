/*
 * Drives the pay-password screens through Robolectric against the Store from Jobs.server(), with
 * user 13800000003 logged in. The smsStep helper opens a menu entry, requests and enters the SMS
 * code, and returns the intent for the second screen. Each test then fills that second screen and
 * checks the toast and the stored pay_password. setUp copies the user's fields before each test
 * and restore writes them back afterwards, so a password set by one test does not leak into the
 * next.
 */
package com.android.clyec.cn.mall1.view.activity;

import static com.android.clyec.cn.mall1.view.activity.RegisteredActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class PayPassword_ActivityTest {

    /**
     * The shared Store whose user rows the tests read after each action.
     */
    private Store store;
    private Map<String, String> saved;
    private PayPassword_Activity menu;

    @Before
    public void setUp() {
        store = Jobs.server();
        // A copy is taken, not the map itself, because the tests change the user's row and restore
        // needs the values from before.
        saved = new HashMap<>(Jobs.logIn("13800000003"));
        menu = Robolectric.buildActivity(PayPassword_Activity.class).setup().get();
    }

    @After
    public void restore() {
        // Writes the saved fields back into the live row, so a changed pay_password does not carry
        // into the next test.
        store.userByMobile("13800000003").putAll(saved);
    }

    /** Opens the menu entry, asks for the SMS code, types it and goes on: gives step 2's intent. */
    private Intent smsStep(int entry, Class<? extends Activity> screen, boolean typesPhone) throws Exception {
        menu.findViewById(entry).performClick();
        // The menu starts the first screen itself; the test checks which one and then builds it
        // from the same intent.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The change flow's first screen asks for the phone number, while the set flow's does not,
        // so only the change test types it.
        if (typesPhone) {
            type(activity, R.id.et_mobile, "13800000003");
        }
        activity.findViewById(R.id.getcode).performClick();
        Jobs.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the store, so the test matches whatever code the server generated.
        type(activity, R.id.etcode, store.smsCode("13800000003"));
        activity.findViewById(R.id.bt_sure).performClick();
        // Waits for the next screen to be started, which happens only after the server has
        // accepted the code.
        Jobs.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void setsThePayPasswordInTwoSteps() throws Exception {
        // Menu entry rl2 opens the set flow, and the phone is not typed.
        Intent next = smsStep(R.id.rl2, SetPay_PassWordActivity.class, false);
        // the check carries no parameter of the code request before it
        assertEquals("[]", store.repeatedParams("/apps/sms.php").toString());
        // Built from the step-one intent, so it receives whatever that screen passed on.
        SetPay_PassWord2Activity step2 = Robolectric.buildActivity(SetPay_PassWord2Activity.class, next).setup().get();
        type(step2, R.id.etpassword, "246810");
        type(step2, R.id.etverifypassword, "246810");
        step2.findViewById(R.id.bt_sure).performClick();
        Jobs.waitFor(() -> step2.isFinishing());

        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        // The server keeps the pay password as an MD5 hash, so the test compares against Store.md5
        // of the typed value.
        assertEquals(Store.md5("246810"), store.userByMobile("13800000003").get("pay_password"));
    }

    @Test
    public void changesThePayPasswordInTwoSteps() throws Exception {
        // Menu entry rl3 opens the change flow, which needs the phone typed.
        Intent next = smsStep(R.id.rl3, Change_Paypassword_Activity.class, true);
        assertEquals("[]", store.repeatedParams("/apps/pay_password_update.php").toString());
        Change_Paypassword2_Activity step2 =
                Robolectric.buildActivity(Change_Paypassword2_Activity.class, next).setup().get();
        type(step2, R.id.etpassword, "111111");
        // In this flow etpassword takes the current pay password ("111111" is accepted) and
        // etverifypassword takes the new one, which is why the stored hash afterwards is that of
        // "246810".
        type(step2, R.id.etverifypassword, "246810");
        step2.findViewById(R.id.bt_sure).performClick();
        Jobs.waitFor(() -> shadowOf(step2).peekNextStartedActivity() != null);

        assertEquals("支付密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MyWallet_Activity.class.getName(),
                shadowOf(step2).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Store.md5("246810"), store.userByMobile("13800000003").get("pay_password"));
    }

    @Test
    public void wrongOldPayPasswordShowsTheServersMessage() throws Exception {
        // Built without an intent, so none of step one's extras are passed; the server still
        // answers with its own error.
        Change_Paypassword2_Activity step2 =
                Robolectric.buildActivity(Change_Paypassword2_Activity.class).setup().get();
        type(step2, R.id.etpassword, "654321");
        type(step2, R.id.etverifypassword, "246810");
        step2.findViewById(R.id.bt_sure).performClick();
        Jobs.waitFor(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // After the refusal the row still holds the value copied in setUp.
        assertEquals(saved.get("pay_password"), store.userByMobile("13800000003").get("pay_password"));
    }
}
