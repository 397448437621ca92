/*
 * Tests the settings screen with user 13800000001 logged in. setUp raises the version in the app
 * row of the Store to 2.0 so the screen sees an update, and restore sets it back to 1.0. The open
 * helper taps a menu row and returns the class started. The log-out test checks that the UserInfo
 * fields, the user_info and default-address preferences are cleared and that the screen finishes
 * with result code 101.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.android.clyec.cn.mall1.Constants;
import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Seting_ActivityTest {

    /**
     * The live app row in the Store, so a change here is seen by the screen's version request.
     */
    private Map<String, String> app;
    private Seting_Activity activity;

    @Before
    public void setUp() {
        // Setting the server version above the installed 1.0 makes the screen show the update dot.
        app = Jobs.server().rows("app").get(0);
        app.put("version", "2.0");
        Jobs.logIn("13800000001");
        activity = Robolectric.buildActivity(Seting_Activity.class).setup().get();
    }

    @After
    public void restore() {
        // Puts back the version the other tests expect.
        app.put("version", "1.0");
    }

    /**
     * Returns the class name of the activity the tapped row started.
     */
    private String open(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuLeadsOnAndAboutCarriesTheUpdate() throws Exception {
        // The dot appears only after the version reply has arrived.
        Jobs.waitFor(() -> activity.findViewById(R.id.iv_updatadot).getVisibility() == View.VISIBLE);

        assertEquals(ChangeLoginPassword_Activity.class.getName(), open(R.id.rl7));
        assertEquals(Opinions_and_feedback_Activity.class.getName(), open(R.id.rl5));
        activity.findViewById(R.id.rl6).performClick();
        // With nothing cached, this row only shows a toast.
        assertEquals("亲！还没有缓存", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.rl9).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(CopyRight_Activity.class.getName(), about.getComponent().getClassName());
        // The about screen receives the installed and server versions and the download url from
        // the app row.
        assertEquals("1", about.getStringExtra("TAG"));
        assertEquals("1.0", about.getStringExtra("version"));
        assertEquals("2.0", about.getStringExtra("toversion"));
        assertEquals("http://store.example/download/app.apk", about.getStringExtra("url"));
    }

    @Test
    public void logOutForgetsTheUser() {
        // Preferences are filled in before logging out so the test can tell that they were
        // cleared.
        SharedPreferences prefs = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        prefs.edit().putString("User_id", "1").putString("User_name", "张三").putString("User_email", "zs@example.com")
                .commit();
        SharedPreferences address = activity.getSharedPreferences(Constants.DEFAULT_ADDRESS, Context.MODE_PRIVATE);
        address.edit().putString("address_id", "1").commit();
        UserInfo.User_Available_Money = "1000.00";

        activity.findViewById(R.id.bt_sure).performClick();

        // The fields are read after the click, so each must have been set to null by the logout.
        for (String field : new String[] {UserInfo.User_id, UserInfo.User_name, UserInfo.User_mobile_phone,
                UserInfo.User_email, UserInfo.User_Head_Portraitl_Url, UserInfo.User_sex, UserInfo.User_group_id,
                UserInfo.User_Available_Money}) {
            assertNull(field);
        }
        assertTrue(prefs.getAll().isEmpty());
        assertFalse(address.contains("address_id"));
        // The screen finishes with result code 101 for its caller.
        assertEquals(101, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
