/*
 * Walks the two-step password reset for an existing user. It requests an SMS code, reads it from
 * the server store and submits it. A new password is then set on the second screen, which logs the
 * user in and returns to the main screen. The user's row is copied before the test and restored
 * after it, because the reset rewrites the stored password.
 */
package com.android.clyec.cn.mall1.view.activity;

import static com.android.clyec.cn.mall1.view.activity.RegisteredActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.MainActivity;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;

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
public class Forgot_Password_ActivityTest {

    private Store store;
    private Map<String, String> saved;

    @Before
    public void setUp() {
        store = Jobs.server();
        // A copy, since the store's row is changed in place by the reset and the original values
        // must survive for restore.
        saved = new HashMap<>(store.userByMobile("13800000003"));
    }

    @After
    public void restore() {
        // Puts the old fields back into the same row object so later tests see the original
        // password.
        store.userByMobile("13800000003").putAll(saved);
    }

    @Test
    public void resetsThePasswordInTwoSteps() throws Exception {
        Forgot_Password_Activity activity = Robolectric.buildActivity(Forgot_Password_Activity.class).setup().get();
        type(activity, R.id.et_mobile, "13800000003");
        activity.findViewById(R.id.getcode).performClick();
        Jobs.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code is taken from what the server store generated for this number.
        type(activity, R.id.etcode, store.smsCode("13800000003"));
        activity.findViewById(R.id.bt_sure).performClick();
        Jobs.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The code check sets the user id before the second screen opens.
        assertEquals("3", UserInfo.User_id);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Forgot_Password2_Activity.class.getName(), next.getComponent().getClassName());
        // the check carries no parameter of the code request before it
        assertEquals("[]", store.repeatedParams("/apps/password_find.php").toString());

        Forgot_Password2_Activity step2 = Robolectric.buildActivity(Forgot_Password2_Activity.class, next).setup().get();
        type(step2, R.id.etpassword, "new888");
        type(step2, R.id.etverifypassword, "new888");
        step2.findViewById(R.id.bt_sure).performClick();
        Jobs.waitFor(() -> shadowOf(step2).peekNextStartedActivity() != null);

        assertEquals("找回成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                shadowOf(step2).getNextStartedActivity().getComponent().getClassName());
        // The server keeps the MD5 hash of the password, so the expected value is hashed the same
        // way.
        assertEquals(Store.md5("new888"), store.userByMobile("13800000003").get("password"));
        assertEquals("王五", step2.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("User_name", null));
    }
}
