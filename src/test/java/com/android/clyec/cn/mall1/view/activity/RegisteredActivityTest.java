/*
 * Covers sign-up in two screens: phone and SMS code on RegisteredActivity, then password on
 * Registered2Activity, against the Store from Jobs.server(). sendCode types a phone number and
 * waits for the sent-code toast; the code to type is then read back from the store. Other tests
 * check a wrong code, a malformed phone number and mismatched passwords. The static type helper is
 * also imported by PayPassword_ActivityTest.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.MainActivity;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;
import com.android.clyec.cn.mall1.custom_view.TimeButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class RegisteredActivityTest {

    /**
     * Read by the tests for the SMS code and the stored user rows.
     */
    private Store store;
    private RegisteredActivity activity;

    @Before
    public void setUp() {
        store = Jobs.server();
        activity = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
    }

    /**
     * Package-visible and static so other test classes can share it; it assumes the id belongs to
     * an EditText.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the phone, asks for the code and waits until the server has sent it. */
    private void sendCode(String phone) throws Exception {
        type(activity, R.id.et_mobile, phone);
        activity.findViewById(R.id.getcode).performClick();
        Jobs.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signsUpInTwoStepsAndLandsLoggedIn() throws Exception {
        // after another user has logged out
        Jobs.logIn("13800000003");
        // The bt_sure button on the settings screen logs the user out, as Seting_ActivityTest
        // checks.
        Robolectric.buildActivity(Seting_Activity.class).setup().get().findViewById(R.id.bt_sure).performClick();
        sendCode("13900000001");
        // Once the code has been sent, the button is disabled and shows a 60-second countdown.
        TimeButton getcode = (TimeButton) activity.findViewById(R.id.getcode);
        assertFalse(getcode.isEnabled());
        assertEquals("60秒", getcode.getText().toString());

        type(activity, R.id.etcode, store.smsCode("13900000001"));
        activity.findViewById(R.id.bt_sure).performClick();
        // The next screen starts only after the server has accepted the code.
        Jobs.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Registered2Activity.class.getName(), next.getComponent().getClassName());

        Registered2Activity step2 = Robolectric.buildActivity(Registered2Activity.class, next).setup().get();
        type(step2, R.id.etpassword, "pass01");
        type(step2, R.id.etverifypassword, "pass01");
        step2.findViewById(R.id.bt_sure).performClick();
        Jobs.waitFor(() -> shadowOf(step2).peekNextStartedActivity() != null);

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                shadowOf(step2).getNextStartedActivity().getComponent().getClassName());
        Map<String, String> user = store.userByMobile("13900000001");
        // The new account's password is stored as an MD5 hash.
        assertEquals(Store.md5("pass01"), user.get("password"));
        // The new user id must appear both in the UserInfo static field and in the user_info
        // preferences, so that the app starts up logged in as that user.
        assertEquals(user.get("user_id"), UserInfo.User_id);
        assertEquals(user.get("user_id"), step2.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("User_id", null));
        // the new account's profile holds nothing of the user before
        Change_UserData_Activity profile = Robolectric.buildActivity(Change_UserData_Activity.class).setup().get();
        assertEquals("", ((EditText) profile.findViewById(R.id.et_email)).getText().toString());
        assertFalse(((RadioButton) profile.findViewById(R.id.button1)).isChecked());
    }

    @Test
    public void wrongSmsCodeStaysOnTheFirstStep() throws Exception {
        sendCode("13900000002");
        // Picks a code that cannot match: if the real code is "000000" it types "111111",
        // otherwise "000000".
        String wrong = store.smsCode("13900000002").equals("000000") ? "111111" : "000000";
        type(activity, R.id.etcode, wrong);
        activity.findViewById(R.id.bt_sure).performClick();
        Jobs.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // No next screen is started after a wrong code.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // the check carries no parameter of the code request before it
        assertEquals("[]", store.repeatedParams("/apps/reg.php").toString());
    }

    @Test
    public void phoneTheInputCheckRefusesSendsNoCode() {
        // Only ten digits long, so the input check refuses it before any request is made.
        type(activity, R.id.et_mobile, "1380000000");
        activity.findViewById(R.id.getcode).performClick();

        assertEquals("电话号码输入不正确", ShadowToast.getTextOfLatestToast());
        // The button stays enabled because no countdown started, and the store holds no code for
        // that number.
        assertTrue(activity.findViewById(R.id.getcode).isEnabled());
        assertNull(store.smsCode("1380000000"));
    }

    @Test
    public void passwordsThatDifferAreRefused() {
        // Built without an intent, because the password comparison happens on the screen before
        // any request.
        Registered2Activity step2 = Robolectric.buildActivity(Registered2Activity.class).setup().get();
        type(step2, R.id.etpassword, "pass01");
        type(step2, R.id.etverifypassword, "pass02");
        step2.findViewById(R.id.bt_sure).performClick();

        assertEquals("两次输入的密码必须一致", ShadowToast.getTextOfLatestToast());
    }
}
