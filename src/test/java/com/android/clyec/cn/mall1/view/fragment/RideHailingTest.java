/*
 * Checks the ride-hailing tile on the home feature page and on the mine feature page: both must
 * start DiDiWebActivity with the app id, and with the position once a location fix is known. Each
 * page is hosted alone in a plain FragmentActivity. The single test relies on its steps running in
 * order. With location permissions granted and storage mounted, the first page writes the id to a
 * config file on external storage. Two simulated fixes then reach the listener that the first page
 * started, and the second page passes on the more accurate one. Last, with storage unmounted, the
 * id must still arrive.
 */
package com.android.clyec.cn.mall1.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.android.clyec.cn.mall1.R;
import com.garvidor.didi.openapi.DiDiWebActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RideHailingTest {

    /** Shows the feature page and taps its ride-hailing tile; gives the page it starts. */
    private static Intent tapRideHailing(Fragment page) {
        // A plain FragmentActivity hosts the page, so MainActivity and its tabs play no part.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        page.getView().findViewById(R.id.rl8).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(DiDiWebActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeAndMinePagesOpenRideHailingWithAppAndLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and the storage state are set before any page is created, and every later
        // step depends on them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Intent home = tapRideHailing(new Homepage_Viewpage1_Fragment01());
        assertEquals("appid", home.getStringExtra("appid"));
        // No fix has been simulated yet, so the first page sends no latitude.
        assertNull(home.getStringExtra("lat"));
        // Reads the file as ISO-8859-1, which maps each byte to one character, so the contains
        // check works on the raw text.
        String cfg = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
                "sysdata/config/sys.cfg").toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(cfg.contains("appid=appid"));

        // The listener started by the first page keeps the most accurate fix.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Accuracy is a radius in metres, so the network fix (20) beats the GPS fix (80). The
        // expected lat and lng are the network fix's, not the first one delivered.
        shadowOf(lm).simulateLocation(fix(LocationManager.GPS_PROVIDER, 39.9, 116.4, 80));
        shadowOf(lm).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 39.9087, 116.4704, 20));
        // Idling the main looper delivers the queued location callbacks before the second page is
        // created.
        shadowOf(Looper.getMainLooper()).idle();

        Intent mine = tapRideHailing(new Mine_SpecialFunctions_page1_Fragment());
        assertEquals("appid", mine.getStringExtra("appid"));
        assertEquals("39.9087", mine.getStringExtra("lat"));
        assertEquals("116.4704", mine.getStringExtra("lng"));

        // Opens the started page with the mine intent to check that its toolbar back button
        // finishes it.
        DiDiWebActivity page = Robolectric.buildActivity(DiDiWebActivity.class, mine).setup().get();
        page.findViewById(R.id.didi_toolbar_back).performClick();
        assertTrue(page.isFinishing());

        // without external storage the app id is kept in the settings alone
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals("appid", tapRideHailing(new Homepage_Viewpage1_Fragment01()).getStringExtra("appid"));
    }

    /**
     * Builds a fix with the given provider, position and accuracy, stamped with the current time.
     */
    private static Location fix(String provider, double lat, double lng, float accuracy) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(accuracy);
        l.setTime(System.currentTimeMillis());
        return l;
    }
}
