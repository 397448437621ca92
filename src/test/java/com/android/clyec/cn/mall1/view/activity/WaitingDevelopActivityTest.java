/*
 * Checks that the placeholder screen shows the 敬请期待 title and that its back button finishes it.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.android.clyec.cn.mall1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaitingDevelopActivityTest {

    @Test
    public void showsComingSoonAndGoesBack() {
        WaitingDevelopActivity activity = Robolectric.buildActivity(WaitingDevelopActivity.class).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.tv_toptitle);
        assertEquals("敬请期待", title.getText().toString());

        activity.findViewById(R.id.iv_topback).performClick();
        // isFinishing is true once the back tap has called finish.
        assertTrue(activity.isFinishing());
    }
}
