/*
 * Drives LoginActivity through its phone and password fields and its confirm button, then reads
 * the outcome from toasts, the activity's result code, the static UserInfo fields and the
 * "user_info" shared preferences. Each test builds a fresh activity after calling Jobs.server().
 * logIn fills both fields before clicking, so the click sees the typed values.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() {
        Jobs.server();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void logIn(String phone, String password) {
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(phone);
        ((EditText) activity.findViewById(R.id.etpassworld)).setText(password);
        activity.findViewById(R.id.bt_sure).performClick();
    }

    @Test
    public void knownUserLogsInAndGoesBack() throws Exception {
        logIn("13800000001", "123456");
        // The login answer arrives asynchronously, so the test waits until the activity has called
        // finish. Asserting at once could see the toast and UserInfo not yet set.
        Jobs.waitFor(() -> activity.isFinishing());

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // 101 is the result code the activity hands back to its caller on success.
        assertEquals(101, shadowOf(activity).getResultCode());
        assertEquals("1", UserInfo.User_id);
        assertEquals("张三", UserInfo.User_name);
        assertEquals("0", UserInfo.User_group_id);
        assertEquals("13800000001",
                activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("User_mobile_phone", null));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        logIn("13800000001", "654321");
        // On failure the activity stays open, so the wait keys on the server's message reaching
        // the toast instead of on finishing.
        Jobs.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(activity.isFinishing());
        // No user id is stored when the login fails.
        assertNull(UserInfo.User_id);
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() {
        logIn("13800000001", "");

        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // No dialog was shown, which the test takes as the request never having started.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
