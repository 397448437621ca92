/*
 * Opens the profile editor from the main screen's personal tab, changes name, sex and e-mail,
 * saves, and checks that the user map returned by logIn now holds the new values. The finally
 * block puts the seeded values back whatever the outcome, so the edited user does not carry over.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.RadioButton;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.MainActivity;
import com.android.clyec.cn.mall1.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Change_UserData_ActivityTest {

    @Test
    public void profileEditUpdatesTheStoredUser() throws Exception {
        Map<String, String> user = Jobs.logIn("13800000003");
        // The copy is taken before the edit because user itself is expected to change.
        Map<String, String> seeded = new HashMap<>(user);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.button5).performClick();
            // Runs the tab switch's fragment transaction now, so the fragment's edit icon can be
            // found on the next line.
            main.getSupportFragmentManager().executePendingTransactions();
            main.findViewById(R.id.iv_changeuserdata).performClick();
            // The editor is built from the intent the icon tap started, so it gets the extras the
            // main screen sent.
            final Change_UserData_Activity edit = Robolectric.buildActivity(Change_UserData_Activity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            EditText name = (EditText) edit.findViewById(R.id.et_user);
            assertEquals("王五", name.getText().toString());

            name.setText("王小五");
            ((RadioButton) edit.findViewById(R.id.button2)).setChecked(true);
            ((EditText) edit.findViewById(R.id.et_email)).setText("wxw@example.com");
            edit.findViewById(R.id.bt_savechange).performClick();
            // The editor finishes after the save, so waiting for that puts the checks after the
            // update.
            Jobs.waitFor(() -> edit.isFinishing());
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            assertEquals("王小五", user.get("user_name"));
            assertEquals("2", user.get("sex"));
            assertEquals("wxw@example.com", user.get("email"));
        } finally {
            user.putAll(seeded);
        }
    }
}
