package com.android.clyec.cn.mall1.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.MainActivity;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.view.activity.Change_UserData_Activity;
import com.android.clyec.cn.mall1.view.activity.SpaceImageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Mine_FragmentTest {

    @Test
    public void mineTabOpensProfileEditAndAvatar() throws Exception {
        Jobs.logIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button5).performClick();
        Jobs.waitFor(() -> main.findViewById(R.id.tvuser_name) != null);
        assertEquals("张三", ((TextView) main.findViewById(R.id.tvuser_name)).getText().toString());

        main.findViewById(R.id.iv_changeuserdata).performClick();
        assertEquals(Change_UserData_Activity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.userhead).performClick();
        Intent avatar = shadowOf(main).getNextStartedActivity();
        assertEquals(SpaceImageDetailActivity.class.getName(), avatar.getComponent().getClassName());
        assertEquals("head", avatar.getStringExtra("flag"));
    }
}
