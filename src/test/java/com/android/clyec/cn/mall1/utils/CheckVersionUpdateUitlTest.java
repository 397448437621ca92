/*
 * Checks the version-update offer shown when MainActivity starts. Raising the stub store's app
 * version to 1.1 makes it newer than the version the store is reset to. The update dialog then
 * shows its title and notes. Accepting it downloads a non-empty APK and starts an install intent
 * from the application context, after which the dialog closes. The finally block puts the version
 * back to 1.0, because the row lives in the shared store.
 */
package com.android.clyec.cn.mall1.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.MainActivity;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.custom_dialog.VoipDialog4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

/** The update check at the start of the main page: a newer version is offered and its APK fetched. */
@RunWith(RobolectricTestRunner.class)
public class CheckVersionUpdateUitlTest {

    @Test
    public void offersANewerVersionAndDownloadsIt() throws Exception {
        // This is the first row of the store's "app" table. The tests edit it in place, so the
        // change is visible to the server while the test runs.
        Map<String, String> app = Jobs.server().rows("app").get(0);
        app.put("version", "1.1");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // The update check finishes some time after setup, so the test waits until a
            // VoipDialog4 is the latest dialog.
            Jobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VoipDialog4);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("新版本升级", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
            assertEquals("1.修复已知问题\n2.优化购物体验",
                    ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());

            // The right button accepts the update and starts the download.
            dialog.findViewById(R.id.dialog_right).performClick();
            // The install intent is started from the application, not from the activity, so the
            // test polls the application's shadow for it.
            Jobs.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            File apk = new File(install.getData().getPath());
            assertEquals("商汇云.apk", apk.getName());
            // A non-zero length shows that the file was actually written, not just named.
            assertTrue(apk.length() > 0);
            // The dialog closes once the download hands over to the installer.
            Jobs.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            app.put("version", "1.0");
        }
    }
}
