package com.cyrabex.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.clyec.cn.mall1.Jobs;
import com.cyrabex.sdk.activity.PaySdkCashierTest;
import com.cyrabex.sdk.base.ConfigParams;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The opensdk's classes carry no stack map frames: instrumenting them gives them frames the JVM verifies.
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class WeChatShareTest {

    @Test
    public void shareFailsWithoutWeChatApp() throws Exception {
        // the share text and icon from the pay service
        Jobs.server();
        // caller() sets the pay service address, the tokens and the settings that getShareInfo
        // needs.
        PaySdkCashierTest.caller();
        // Cleared first so the assertion below shows this call filled the icon.
        ConfigParams.shareIcon = null;
        final boolean[] got = {false};
        QTPayCommon.getInstance(RuntimeEnvironment.getApplication()).getShareInfo(new QTCallBack() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                got[0] = true;
            }

            @Override
            public void onError(Map<String, String> map) {
            }
        });
        Jobs.waitFor(() -> got[0]);
        assertEquals("样板商城送你优惠券", ConfigParams.weixin_share_title);
        assertEquals("充值有礼，下单立减，快来领取吧！", ConfigParams.weixin_share_description);
        assertTrue(ConfigParams.shareIcon != null && ConfigParams.shareIcon.length > 0);

        // The app id is set before WeChatQT.init.
        CommonValue.wxPayAppId = "wx0000000000000000";
        WeChatQT wechat = WeChatQT.init(RuntimeEnvironment.getApplication());
        // No WeChat app installed: the API's sendReq refuses, so neither scene is shared.
        assertFalse(wechat.share(WeChatQT.WEIXIN));
        assertFalse(wechat.share(WeChatQT.WEIXIN_PENGYOUQUAN));
        // An unknown type sends nothing and still answers true.
        assertTrue(wechat.share(0));
    }
}
