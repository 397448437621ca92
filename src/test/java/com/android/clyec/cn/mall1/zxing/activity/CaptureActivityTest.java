/*
 * Exercises the QR scanner without a real camera image. The main page's first fragment starts
 * CaptureActivity for a result. The test then creates the preview surface by hand, sets a 320x240
 * preview size on Robolectric's camera and passes hand-built NV21 frames to onPreviewFrame. A
 * blank frame must leave the scanner open. A frame holding a QR code of a JSON text must finish it
 * with RESULT_OK and exactly that text in the "result" extra.
 */
package com.android.clyec.cn.mall1.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.android.clyec.cn.mall1.Constants;
import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.MainActivity;
import com.android.clyec.cn.mall1.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void returnsTheTextOfAQrCodeInThePreview() throws Exception {
        Jobs.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.tv1).performClick();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        // Robolectric creates no real surface, so surfaceCreated is called directly to let the
        // activity set up its camera.
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        Camera camera = Camera.open();
        Camera.Parameters p = camera.getParameters();
        // The preview size must match the frame built below, since the bytes are read as a 320x240
        // image.
        p.setPreviewSize(320, 240);
        camera.setParameters(p);

        // A frame with no code in it must not finish the scanner.
        capture.onPreviewFrame(frame(null, 320, 240), camera);
        assertFalse(capture.isFinishing());
        String text = "{\"type\":\"" + Constants.TYPE + "\",\"goods_id\":\"6\"}";
        capture.onPreviewFrame(frame(text, 320, 240), camera);
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals(text, shadowOf(capture).getResultIntent().getStringExtra("result"));
    }

    /** An NV21 preview frame: the Y plane shows the QR code of text (white when null), the chroma is grey. */
    private static byte[] frame(String text, int w, int h) throws Exception {
        // NV21 is a full-size luma plane followed by a half-size chroma plane: 320*240 = 76800
        // bytes plus 38400 makes 115200.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // Encodes at the frame's own size, so each luma byte maps to one matrix cell.
        BitMatrix m = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h);
        for (int i = 0; i < w * h; i++) {
            // Byte i sits at x = i % w, y = i / w; e.g. i = 321 with w = 320 is (1, 1). Dark
            // modules become 0 and everything else 255.
            nv21[i] = (byte) (m != null && m.get(i % w, i / w) ? 0 : 255);
        }
        // A chroma of 128 means no colour, leaving only the luma pattern for the decoder.
        Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        return nv21;
    }
}
