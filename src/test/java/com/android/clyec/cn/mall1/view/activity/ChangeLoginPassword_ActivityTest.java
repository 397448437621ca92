/*
 * Walks through the two-step login password change against the stub store. On the first screen the
 * test requests an SMS code and types the code the store issued. The confirm tap opens the second
 * screen, and its confirm saves the new password and returns to the settings screen. The user's
 * fields are copied before each test and written back after it, so the changed password does not
 * stay on the store's user.
 */
package com.android.clyec.cn.mall1.view.activity;

import static com.android.clyec.cn.mall1.view.activity.RegisteredActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
public class ChangeLoginPassword_ActivityTest {

    private Store store;
    private Map<String, String> saved;

    @Before
    public void setUp() {
        store = Jobs.server();
        // A HashMap copy and not the returned map, so later writes to the user do not alter the
        // saved values.
        saved = new HashMap<>(Jobs.logIn("13800000003"));
    }

    @After
    public void restore() {
        // putAll overwrites the changed password with the copied one; any key added in the
        // meantime stays on the user.
        store.userByMobile("13800000003").putAll(saved);
    }

    @Test
    public void changesThePasswordAfterTheSmsCheck() throws Exception {
        ChangeLoginPassword_Activity activity =
                Robolectric.buildActivity(ChangeLoginPassword_Activity.class).setup().get();
        assertEquals("13800000003", ((TextView) activity.findViewById(R.id.tvphone)).getText().toString());
        activity.findViewById(R.id.getcode).performClick();
        Jobs.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // smsCode gives the code the stub issued for this number when the code was requested.
        type(activity, R.id.etcode, store.smsCode("13800000003"));
        activity.findViewById(R.id.bt_sure).performClick();
        // The code check answers asynchronously. peek leaves the intent queued, so
        // getNextStartedActivity can still take it on the next line.
        Jobs.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeLoginPassword2_Activity.class.getName(), next.getComponent().getClassName());
        // the check carries no parameter of the code request before it
        assertEquals("[]", store.repeatedParams("/apps/sms.php").toString());

        // Built from the intent the first screen started, so the second screen receives the same
        // extras.
        ChangeLoginPassword2_Activity step2 =
                Robolectric.buildActivity(ChangeLoginPassword2_Activity.class, next).setup().get();
        type(step2, R.id.etpassword, "888888");
        type(step2, R.id.etverifypassword, "new888");
        step2.findViewById(R.id.bt_sure).performClick();
        Jobs.waitFor(() -> shadowOf(step2).peekNextStartedActivity() != null);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Seting_Activity.class.getName(),
                shadowOf(step2).getNextStartedActivity().getComponent().getClassName());
        // The store keeps an MD5 hash, so the expected value is Store.md5 of the text typed into
        // the confirm field.
        assertEquals(Store.md5("new888"), store.userByMobile("13800000003").get("password"));
    }
}
