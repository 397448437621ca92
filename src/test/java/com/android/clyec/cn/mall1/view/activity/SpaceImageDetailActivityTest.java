/*
 * Opens the user tab in MainActivity, taps the avatar, and checks that the large image screen
 * loads a picture and finishes when the picture is tapped.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.MainActivity;
import com.android.clyec.cn.mall1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpaceImageDetailActivityTest {

    @Test
    public void avatarShowsLargeAndClosesOnTap() throws Exception {
        Jobs.logIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // button5 switches to the tab whose fragment holds the avatar view.
        main.findViewById(R.id.button5).performClick();
        // Runs the fragment transaction at once so that the userhead view exists before it is
        // tapped.
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.userhead).performClick();
        SpaceImageDetailActivity large = Robolectric.buildActivity(SpaceImageDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The screen's only view is the image placed in the content frame, so it is taken as child
        // 0.
        final ImageView image = (ImageView) ((ViewGroup) large.findViewById(android.R.id.content)).getChildAt(0);
        // The picture loads asynchronously, so the test waits for a drawable before tapping.
        Jobs.waitFor(() -> image.getDrawable() != null);

        image.performClick();
        assertTrue(large.isFinishing());
    }
}
