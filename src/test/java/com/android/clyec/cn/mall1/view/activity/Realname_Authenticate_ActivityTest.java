/*
 * Checks the real-name form reached from the wallet screen: an ID number the screen rejects shows
 * a toast and stores nothing, and an accepted one is saved by the server with the name, after
 * which the page finishes.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Realname_Authenticate_ActivityTest {

    @Test
    public void refusesABadIdNumberAndStoresAGoodOne() throws Exception {
        // The map from logIn is read again after the clicks, so the test relies on it showing the
        // stored fields as they change.
        Map<String, String> user = Jobs.logIn("13800000003");
        MyWallet_Activity wallet = Robolectric.buildActivity(MyWallet_Activity.class).setup().get();
        wallet.findViewById(R.id.rl13).performClick();
        final Realname_Authenticate_Activity page = Robolectric.buildActivity(Realname_Authenticate_Activity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        ((EditText) page.findViewById(R.id.etname)).setText("王五");
        EditText id = (EditText) page.findViewById(R.id.etsfz);

        // This number differs from the accepted one below only in its last character, and it is
        // refused before anything reaches the server.
        id.setText("110105194912310021");
        page.findViewById(R.id.btnext).performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        // Nothing is stored after the refusal.
        assertNull(user.get("sfz_number"));

        // Same number with X as the last character, which the form accepts.
        id.setText("11010519491231002X");
        page.findViewById(R.id.btnext).performClick();
        // The page finishes once the server has answered.
        Jobs.waitFor(() -> page.isFinishing());
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("王五", user.get("real_name"));
        assertEquals("11010519491231002X", user.get("sfz_number"));
    }
}
