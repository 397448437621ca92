/*
 * Checks that the TimeButton countdown on the registration screen survives the screen being
 * destroyed and rebuilt. All timing comes from idling the main looper for set durations. Twenty
 * seconds into the countdown the button shows 40 seconds left and stays disabled. A fresh screen
 * shows the same state, and forty more seconds re-enable it with its original label.
 */
package com.android.clyec.cn.mall1.custom_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.view.activity.RegisteredActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimeButtonTest {

    @Test
    public void countsDownAndGoesOnWhenTheScreenIsReopened() {
        ActivityController<RegisteredActivity> screen = Robolectric.buildActivity(RegisteredActivity.class).setup();
        TimeButton getcode = (TimeButton) screen.get().findViewById(R.id.getcode);
        assertEquals("获取", getcode.getText().toString());

        // StartTiming begins the countdown. After 20 s of looper time the label reads 40秒, so the
        // countdown runs 60 s in all (60 - 20 = 40).
        getcode.StartTiming();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(getcode.isEnabled());
        assertEquals("40秒", getcode.getText().toString());

        // Destroying the first screen and building a new one shows that the remaining time is held
        // outside that activity instance.
        screen.pause().stop().destroy();
        TimeButton reopened = (TimeButton) Robolectric.buildActivity(RegisteredActivity.class).setup().get()
                .findViewById(R.id.getcode);
        assertFalse(reopened.isEnabled());
        assertEquals("40秒", reopened.getText().toString());

        // The last 40 s of the 60 s countdown run out here, so the button is enabled again and
        // reads 获取.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertTrue(reopened.isEnabled());
        assertEquals("获取", reopened.getText().toString());
    }
}
