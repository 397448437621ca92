package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CopyRight_ActivityTest {

    private static String text(CopyRight_Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void offersTheUpdateAndHandsTheApkToTheInstaller() throws Exception {
        Jobs.server();
        Intent intent = new Intent().putExtra("TAG", "1").putExtra("version", "1.0").putExtra("toversion", "2.0")
                .putExtra("content", "1.修复已知问题\\n2.优化购物体验")
                .putExtra("url", "http://store.example/download/app.apk");
        CopyRight_Activity activity = Robolectric.buildActivity(CopyRight_Activity.class, intent).setup().get();

        assertEquals("当前版本：1.0", text(activity, R.id.tv_version));
        assertEquals("可更新至：2.0", text(activity, R.id.tv_versionnotice));
        assertEquals("1.修复已知问题\n2.优化购物体验", text(activity, R.id.tv_CopyRightcount));
        activity.findViewById(R.id.bt_CopyRight).performClick();
        // The installer is started asynchronously after the button, so the test polls for it.
        Jobs.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The package-archive MIME type on a VIEW intent is what routes it to the system package
        // installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
