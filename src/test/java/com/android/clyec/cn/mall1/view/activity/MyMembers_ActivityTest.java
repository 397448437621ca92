/*
 * Checks the invite screen and the invitation list. Once the user's invite QR image has loaded,
 * the WeChat and QQ buttons share that image with the invite link, and the top-right button opens
 * InvitationList_Activity. ShareSDK.getLastShare exposes the most recent share's fields as a map.
 * decodeQr fetches the shared image and reads it with ImageIO and ZXing to prove the QR holds the
 * shared link. The second test checks the list's masked phone and date columns.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

@RunWith(RobolectricTestRunner.class)
public class MyMembers_ActivityTest {

    /**
     * The image every share must carry; decodeQr reads the same image.
     */
    private static final String QR = "http://store.mall.example/images/qr_1.png";

    @Test
    public void sharesMyInviteQr() throws Exception {
        Jobs.logIn("13800000001");
        final MyMembers_Activity activity = Robolectric.buildActivity(MyMembers_Activity.class).setup().get();
        // Sharing does nothing until the QR code has come; the user taps again.
        Jobs.waitFor(() -> {
            // The click sits inside the waited condition, so it is repeated until a share carries
            // the QR image, just as a user would tap again.
            activity.findViewById(R.id.tv_weixin).performClick();
            Map<String, String> share = ShareSDK.getLastShare();
            return share != null && Wechat.NAME.equals(share.get("platform")) && QR.equals(share.get("imageUrl"));
        });
        // The link carries the logged-in user's id as parent_id.
        assertEquals("http://mall.example/invite.php?parent_id=1", ShareSDK.getLastShare().get("url"));
        // the QR code on the screen holds that invite link
        assertEquals(ShareSDK.getLastShare().get("url"), decodeQr(QR));
        activity.findViewById(R.id.tv_qq).performClick();
        assertEquals(QQ.NAME, ShareSDK.getLastShare().get("platform"));
        assertEquals(QR, ShareSDK.getLastShare().get("imageUrl"));

        activity.findViewById(R.id.iv_topright).performClick();
        assertEquals(InvitationList_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Fetches the image at url and reads the QR code in it. */
    private static String decodeQr(String url) throws Exception {
        BufferedImage image = ImageIO.read(new URL(url));
        // getRGB with offset 0 and scan width w packs the image row by row into one array of w*h
        // ARGB ints, the layout RGBLuminanceSource takes.
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
        // HybridBinarizer turns the luminance into black and white for QRCodeReader. decode throws
        // when it finds no QR code, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))
                .getText();
    }

    @Test
    public void listsTheUsersIInvited() throws Exception {
        Jobs.logIn("13800000001");
        InvitationList_Activity activity = Robolectric.buildActivity(InvitationList_Activity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.InvitationList_listview);
        // The logged-in user has invited two users, and both rows must be laid out before they are
        // read.
        Jobs.waitFor(() -> list.getChildCount() == 2);
        // The phone shows its first three and last four digits, with the middle four masked.
        assertEquals("139****0021", ((TextView) list.getChildAt(0).findViewById(R.id.reg_mobile)).getText().toString());
        assertEquals("2016-05-23", ((TextView) list.getChildAt(1).findViewById(R.id.reg_date)).getText().toString());
    }
}
