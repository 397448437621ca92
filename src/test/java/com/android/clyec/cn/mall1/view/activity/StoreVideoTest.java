/*
 * Covers the favourite-stores video flow: the store list, the store's cameras, and live play in
 * EZRealPlay_Activity. setUp makes sure user 1 has stores 1 and 2 as favourites. openCameraList
 * shows that store 2 has no video, then opens store 1's two cameras and fills the cameras and
 * videoList fields that both tests use. The play test checks sound, talk and a saved screenshot,
 * and that the player is replaced after pause and resume. The offline test checks that the second
 * camera has no play button.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.adapter.CollectionStoresVideo_Adapter;
import com.android.clyec.cn.mall1.entity.Store2;
import com.videogo.openapi.EZPlayer;
import com.videogo.util.LocalInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/**
 * Native graphics mode lets Robolectric draw real bitmaps, which the screenshot step saves to a
 * file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreVideoTest {

    /**
     * Both fields are set by openCameraList and read by the tests afterwards.
     */
    private ListView cameras;
    private MyVideoList_Activity videoList;

    @Before
    public void favouriteStores() {
        Store store = Jobs.server();
        Jobs.logIn("13800000001");
        for (String shop : new String[] {"1", "2"}) {
            // A row is added only if it is missing, so running setUp again adds no duplicate.
            if (Store.where(store.select("collect_shops", "user_id", "1"), "shop_id", shop).isEmpty()) {
                Map<String, String> row = new HashMap<>();
                row.put("user_id", "1");
                row.put("shop_id", shop);
                store.rows("collect_shops").add(row);
            }
        }
    }

    /** The row of the store of that id in the favourite stores list. */
    private static View row(ListView list, String shopId) {
        // Finds the store's position in the adapter's data, then builds that row fresh with a null
        // convertView so its views can be clicked.
        List<Store2> stores = ((CollectionStoresVideo_Adapter) list.getAdapter()).getLists();
        for (int i = 0; i < stores.size(); i++) {
            if (stores.get(i).getShop_id().equals(shopId)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        // Fails the test if the store is missing from the list.
        throw new AssertionError("store " + shopId + " not listed");
    }

    /** From the favourite stores to the store's cameras: store 1 has video, store 2 none. */
    private void openCameraList() throws Exception {
        CollectionStoresVideo_Activity stores = Robolectric.buildActivity(CollectionStoresVideo_Activity.class).setup().get();
        final ListView list = (ListView) stores.findViewById(R.id.listview);
        Jobs.waitFor(() -> list.getAdapter() != null);
        // Store 2 has no camera, so tapping its image shows a toast and starts nothing.
        row(list, "2").findViewById(R.id.ivimage).performClick();
        assertEquals("该店铺还没有添加视频！", ShadowToast.getTextOfLatestToast());
        View first = row(list, "1");
        assertEquals("优品服饰生活馆", ((TextView) first.findViewById(R.id.tvname)).getText().toString());
        first.findViewById(R.id.ivimage).performClick();

        Intent intent = shadowOf(stores).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("shop_id"));
        // The camera list reads the shop_id extra checked just above.
        videoList = Robolectric.buildActivity(MyVideoList_Activity.class, intent).setup().get();
        cameras = (ListView) videoList.findViewById(R.id.myvideolist_view);
        // Store 1 has two cameras; the list fills in after the server answers.
        Jobs.waitFor(() -> cameras.getAdapter().getCount() == 2);
    }

    @Test
    public void watchesStoreCameraWithSoundTalkAndScreenshot() throws Exception {
        openCameraList();
        // Camera 0 is online and shows a play button.
        View online = cameras.getAdapter().getView(0, null, cameras);
        online.findViewById(R.id.item_play_btn).performClick();
        Intent play = shadowOf(videoList).getNextStartedActivity();
        assertEquals("C00000001", play.getStringExtra("CameraId"));

        ActivityController<EZRealPlay_Activity> page = Robolectric.buildActivity(EZRealPlay_Activity.class, play).setup();
        EZRealPlay_Activity live = page.get();
        // Runs the pending main-thread work, after which the progress view is hidden.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, live.findViewById(R.id.tv_EZRealPlayprogress).getVisibility());
        // Sound starts off; the voice button turns it on in LocalInfo.
        assertFalse(LocalInfo.getInstance().isSoundOpen());
        live.findViewById(R.id.realplay_play_voice).performClick();
        assertTrue(LocalInfo.getInstance().isSoundOpen());

        live.findViewById(R.id.EZRealPlay_Talk).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("已开启对讲！", ShadowToast.getTextOfLatestToast());

        // Storage must report as mounted for the screenshot to be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        live.findViewById(R.id.realplay_play_printscreen).performClick();
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        // Exactly one picture is saved in the Shop_Picture folder.
        File[] shots = new File(Environment.getExternalStorageDirectory(), "Shop_Picture").listFiles();
        assertEquals(1, shots.length);

        // Back from another app: a new player plays, the one before is stopped (it gives no picture).
        EZPlayer before = ReflectionHelpers.getField(live, "mEZPlayer");
        // Pausing and resuming the page replaces the player, so the one read before gives no
        // picture.
        page.pause().resume();
        assertNull(before.capturePicture());
    }

    @Test
    public void offlineCameraCannotBePlayed() throws Exception {
        openCameraList();
        // Camera 1 is offline, so its row hides the play button.
        View offline = cameras.getAdapter().getView(1, null, cameras);
        assertEquals(View.GONE, offline.findViewById(R.id.item_play_btn).getVisibility());
    }
}
