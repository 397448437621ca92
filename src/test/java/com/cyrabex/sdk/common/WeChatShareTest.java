package com.cyrabex.sdk.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrabex.sdk.base.ConfigParams;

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
    public void shareFailsWithoutWeChatApp() {
        CommonValue.wxPayAppId = "wx0000000000000000";
        ConfigParams.shareIcon = new byte[] {1, 2, 3};
        WeChatQT wechat = WeChatQT.init(RuntimeEnvironment.getApplication());
        // No WeChat app installed: the API's sendReq refuses, so neither scene is shared.
        assertFalse(wechat.share(WeChatQT.WEIXIN));
        assertFalse(wechat.share(WeChatQT.WEIXIN_PENGYOUQUAN));
        // An unknown type sends nothing and still answers true.
        assertTrue(wechat.share(0));
    }
}
