/*
 * An end-to-end check of the launch path. With the guide marked as seen in preferences,
 * Start_Activity shows its background image. After two seconds of looper time it starts
 * MainActivity and finishes itself. MainActivity is then built from that same intent, and the test
 * waits until the stub server's newest goods appear on the home page.
 */
package com.android.clyec.cn.mall1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start: the launcher with the stub server, on to the home page with its data. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsAndOpensTheLoadedHomePage() throws Exception {
        Jobs.server();
        // Setting "isused" in the "grs" preferences skips the first-run guide, which
        // Guide_ActivityTest reaches without it.
        RuntimeEnvironment.getApplication().getSharedPreferences("grs", Context.MODE_PRIVATE)
                .edit().putBoolean("isused", true).commit();
        final Start_Activity start = Robolectric.buildActivity(Start_Activity.class).setup().get();
        // The background image has loaded once the ImageView has a drawable.
        Jobs.waitFor(() -> ((ImageView) start.findViewById(R.id.ivbackground)).getDrawable() != null);

        // Two seconds of main-looper time let the delayed hand-off to MainActivity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // MainActivity is built with the exact intent Start_Activity sent, so it sees whatever
        // extras the launcher passed.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The newest goods of goods_index_get.php act=is_new head the home page.
        Jobs.waitFor(() -> "智能手机X1".equals(((TextView) main.findViewById(R.id.tv10)).getText().toString()));
    }
}
