// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (share service): no network; it keeps the
// last share so the app runs on and a test can see what was shared.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static Map<String, String> lastShare;

    /**
     * Empty here; ShareSDK's initSDK sets up the SDK.
     */
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    /** The values of the last share (key "platform" holds the platform name, null when none was chosen). */
    public static Map<String, String> getLastShare() {
        return lastShare;
    }

    public static void recordShare(String platform, Map<String, String> values) {
        Map<String, String> share = new HashMap<String, String>(values);
        share.put("platform", platform);
        lastShare = share;
    }
}
