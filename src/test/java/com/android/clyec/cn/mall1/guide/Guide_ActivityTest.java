/*
 * Follows a first launch. With no preferences set, Start_Activity hands over to Guide_Activity
 * after two seconds. On the guide, the enter button stays hidden until the pager reaches item 3.
 * Tapping it starts MainActivity and finishes the guide.
 */
package com.android.clyec.cn.mall1.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.clyec.cn.mall1.MainActivity;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.Start_Activity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Guide_ActivityTest {

    @Test
    public void firstRunGuideEndsInMainActivity() {
        // No "isused" preference is written first, which makes this run count as the first launch.
        Start_Activity start = Robolectric.buildActivity(Start_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(Guide_Activity.class.getName(), next.getComponent().getClassName());

        Guide_Activity guide = Robolectric.buildActivity(Guide_Activity.class, next).setup().get();
        View enter = guide.findViewById(R.id.bt_InNew);
        // The enter button is hidden on the first page and only becomes visible when the pager
        // moves to item 3.
        assertEquals(View.GONE, enter.getVisibility());
        ((ViewPager) guide.findViewById(R.id.guideViewPager)).setCurrentItem(3);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
