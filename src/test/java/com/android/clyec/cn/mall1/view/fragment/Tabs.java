package com.android.clyec.cn.mall1.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.MainActivity;
import com.android.clyec.cn.mall1.custom_dialog.CustomProgrssDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Test steps for the main page's tabs. */
final class Tabs {

    private Tabs() {
    }

    /** Starts the main page with the stub server, taps the tab's button and gives the tab's fragment. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T open(int button, Class<T> cls) {
        // The stub server is started before MainActivity, so the activity's first requests reach
        // it.
        Jobs.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        // Without this the tapped tab's fragment may not be added yet when the list is searched.
        main.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Other tabs' fragments can stay added but hidden, so only the visible instance
            // counts.
            if (cls.isInstance(f) && !f.isHidden()) {
                return (T) f;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    /** Taps the view and checks that the screen it starts opens and loads; gives the starting intent. */
    static Intent tap(Fragment tab, View view, Class<? extends Activity> screen) throws Exception {
        view.performClick();
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building the screen with the started intent runs its startup, so a failing load fails
        // here.
        Robolectric.buildActivity(screen, next).setup();
        loaded();
        return next;
    }

    /** Waits until no progress dialog shows: the app keeps one in a static field, which must not outlive a test. */
    static void loaded() throws Exception {
        // Passes when the latest dialog is of another type or when the progress dialog is hidden.
        Jobs.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof CustomProgrssDialog)
                || !ShadowDialog.getLatestDialog().isShowing());
    }
}
