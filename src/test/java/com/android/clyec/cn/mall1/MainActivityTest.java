/*
 * Robolectric tests for MainActivity, each built against the stub server that setUp prepares. They
 * cover tab switching, the login detour for the cart and mine tabs, and recreation after rotation.
 * They also cover fragments rebuilt by the system, the offline warning, the back-press
 * confirmation, and the routing of scanned QR results. Most tests find the visible tab through the
 * shown helper, and everyTabOpens drives all five buttons. Tests that need a logged-in user call
 * Jobs.logIn before building the activity, because building it first leaves the cart and mine tabs
 * redirecting to LoginActivity.
 */
package com.android.clyec.cn.mall1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.android.clyec.cn.mall1.custom_dialog.CustomProgrssDialog;
import com.android.clyec.cn.mall1.view.activity.Goods_in_detailActivity;
import com.android.clyec.cn.mall1.view.activity.LoginActivity;
import com.android.clyec.cn.mall1.view.fragment.Classify_Fragment;
import com.android.clyec.cn.mall1.view.fragment.Discover_Fragment;
import com.android.clyec.cn.mall1.view.fragment.Homepage_Fragment;
import com.android.clyec.cn.mall1.view.fragment.Mine_Fragment;
import com.android.clyec.cn.mall1.view.fragment.ProTypeFragment;
import com.android.clyec.cn.mall1.view.fragment.Shoppingcart_Fragment;
import com.android.clyec.cn.mall1.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The main shell: tabs, login first for cart and mine, network check, leaving, scanned QR codes. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Jobs.server() runs before every test, so each MainActivity built below loads its tab
        // data from the stub server.
        Jobs.server();
    }

    /** The tab fragment of this class that is shown, or null. */
    private static Fragment shown(MainActivity main, Class<?> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // A fragment counts only when it is both added and not hidden, and the first match in
            // the manager's list is returned.
            if (cls.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchTheirFragments() throws Exception {
        // Logging in before the activity is built lets the cart and mine taps open their tabs
        // instead of starting LoginActivity.
        Jobs.logIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main, Homepage_Fragment.class) != null);
        everyTabOpens(main);
    }

    /** Taps 分类, 发现, 购物车, 我的, 首页 in turn: each shows its fragment and is the one selected. */
    private static void everyTabOpens(MainActivity main) throws Exception {
        // The button and fragment arrays pair by index. The order ends on the home button, so the
        // last check can see that the mine tab opened one step earlier has been hidden again.
        int[] buttons = {R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button1};
        Class<?>[] tabs = {Classify_Fragment.class, Discover_Fragment.class, Shoppingcart_Fragment.class,
                Mine_Fragment.class, Homepage_Fragment.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // Flushing pending transactions makes the tab's fragment commit land before the
            // assertions read the fragment manager.
            main.getSupportFragmentManager().executePendingTransactions();
            // The tab has loaded when its progress dialog (kept in a static field) is gone.
            Jobs.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof CustomProgrssDialog)
                    || !ShadowDialog.getLatestDialog().isShowing());
            assertTrue(tabs[i].getSimpleName(), shown(main, tabs[i]) != null);
            assertTrue(main.findViewById(buttons[i]).isSelected());
        }
        // After the final home tap, the mine fragment from the previous step must no longer count
        // as shown.
        assertTrue(shown(main, Mine_Fragment.class) == null);
    }

    @Test
    public void everyTabOpensAfterLoggingInFromAnother() throws Exception {
        // No user is logged in here, so the cart tap below starts LoginActivity for a result
        // instead of switching tabs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button2).performClick();
        main.findViewById(R.id.button4).performClick();
        IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        Jobs.logIn("13800000001");
        // Result code 101 is handed back as if the login screen had finished. Afterwards home is
        // the shown tab and the classify button selected earlier is no longer selected.
        shadowOf(main).receiveResult(login.intent, 101, null);
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(main, Homepage_Fragment.class) != null);
        assertFalse(main.findViewById(R.id.button2).isSelected());
        everyTabOpens(main);
    }

    @Test
    public void recreatedAfterRotationShowsOneSetOfTabs() throws Exception {
        // recreate() destroys the activity and builds it again from saved state, as a rotation
        // does.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.recreate();
        MainActivity main = c.get();
        main.getSupportFragmentManager().executePendingTransactions();
        // Each added fragment adds one to n. Entries are null-checked because the manager's list
        // may hold nulls.
        int n = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            n += f != null && f.isAdded() ? 1 : 0;
        }
        // Exactly two fragments are expected to be added. Adding a new set of tabs on top of the
        // restored ones would raise this count.
        assertEquals(2, n);
        assertTrue(shown(main, Homepage_Fragment.class) != null);
        main.findViewById(R.id.button3).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(main, Discover_Fragment.class) != null && shown(main, Homepage_Fragment.class) == null);
    }

    /** The system makes the tabs' fragments again through their no-argument constructors, e.g. after process death. */
    @Test
    public void tabsMadeByTheSystemShowTheirViews() throws Exception {
        // Each class is built by name through Fragment.instantiate, with the same cat_id and thumb
        // bundle. It is added to the shared container, and after its progress dialog closes it
        // must have a view.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("cat_id", "1");
        args.putString("thumb", "");
        for (Class<?> cls : new Class<?>[] {Homepage_Fragment.class, Classify_Fragment.class, Discover_Fragment.class,
                Mine_Fragment.class, ProTypeFragment.class}) {
            Fragment f = Fragment.instantiate(main, cls.getName(), args);
            main.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, f).commit();
            main.getSupportFragmentManager().executePendingTransactions();
            Jobs.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof CustomProgrssDialog)
                    || !ShadowDialog.getLatestDialog().isShowing());
            assertTrue(cls.getSimpleName(), f.getView() != null);
        }
    }

    @Test
    public void cartAndMineAskForLoginFirst() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both the cart and mine buttons must show the login toast and start LoginActivity with
        // request code 100.
        for (int id : new int[] {R.id.button4, R.id.button5}) {
            main.findViewById(id).performClick();
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
            assertEquals(100, login.requestCode);
        }
        // Since neither tap switched tabs, home is still the tab on screen.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(main, Homepage_Fragment.class) != null);
    }

    @Test
    public void warnsWhenOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline during setup.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The offline dialog is already showing by the time setup() returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("亲，你现在没网", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back does not finish the activity at once; it opens the confirmation dialog.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("亲！你确定要退出程序吗？",
                ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        // The left button closes the dialog and the activity keeps running.
        dialog.findViewById(R.id.dialog_left).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    /** Scans from the home tab's scan button and hands the scanner's result back. */
    private static MainActivity scan(String result) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tv1 view in the home fragment starts CaptureActivity, and the scanner's text comes
        // back in the "result" extra with RESULT_OK.
        shown(main, Homepage_Fragment.class).getView().findViewById(R.id.tv1).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", result));
        return main;
    }

    @Test
    public void qrOfTheAppOpensTheGoods() {
        // A JSON payload whose type equals Constants.TYPE opens Goods_in_detailActivity. goods_id
        // 6 becomes the "number_id" extra and "Type" is "ad_good".
        Intent goods = shadowOf(scan("{\"type\":\"" + Constants.TYPE + "\",\"goods_id\":\"6\"}")).getNextStartedActivity();
        assertEquals(Goods_in_detailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("6", goods.getStringExtra("number_id"));
        assertEquals("ad_good", goods.getStringExtra("Type"));
    }

    @Test
    public void qrOfAnotherTypeIsNotRecognised() {
        // The type "pay" differs from Constants.TYPE. Its raw text is echoed in the unrecognised
        // toast, and no activity is started.
        String other = "{\"type\":\"pay\",\"goods_id\":\"6\"}";
        MainActivity main = scan(other);
        assertEquals("不能识别：" + other, ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
