/*
 * Tests the VoipDialog2 QR dialog on a plain Activity. The dialog shows the given title and QR
 * image URL, and a long press on the image opens an action sheet. Choosing its second item, the
 * share entry, closes the sheet and records a share whose title and imageUrl the test reads back
 * from ShareSDK.getLastShare().
 */
package com.android.clyec.cn.mall1.custom_dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;

import java.util.Map;

import cn.sharesdk.framework.ShareSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics mode gives this test real bitmap rendering instead of Robolectric's default
 * graphics shadows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrShareTest {

    @Test
    public void longPressOnQrCodeSharesIt() throws Exception {
        Jobs.server();
        String qr = "http://store.mall.example/images/pay_qr.png";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VoipDialog2 dialog = new VoipDialog2("长按二维码选择操作", activity, qr);
        dialog.show();
        // Idling the main looper runs work the dialog posted while showing, before the title is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("长按二维码选择操作", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());

        // A long press on the QR image opens the operation sheet, which becomes the latest dialog.
        dialog.findViewById(R.id.iv_dialog_content).performLongClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("请选择操作", ((TextView) sheet.findViewById(R.id.txt_title)).getText().toString());
        ViewGroup items = (ViewGroup) sheet.findViewById(R.id.lLayout_content);
        // Items sit in lLayout_content in order, and index 1 is the share entry.
        TextView share = (TextView) items.getChildAt(1);
        assertEquals("分享", share.getText().toString());
        share.performClick();

        // Picking an item dismisses the sheet before the share is read back.
        assertFalse(sheet.isShowing());
        Map<String, String> last = ShareSDK.getLastShare();
        assertEquals("来自样板商城", last.get("title"));
        // The image shared is the QR URL passed to the dialog's constructor.
        assertEquals(qr, last.get("imageUrl"));
    }
}
