// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (share service): show() shows no platform
// list; it records the share through ShareSDK with no platform chosen.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;
import java.util.Map;

public class OnekeyShare {
    private final Map<String, String> values = new HashMap<String, String>();

    /**
     * Ignored here; in ShareSDK it turns off SSO authorization.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        values.put("title", title);
    }

    public void setText(String text) {
        values.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        values.put("imageUrl", imageUrl);
    }

    public void setSite(String site) {
        values.put("site", site);
    }

    public void show(Context context) {
        ShareSDK.recordShare(null, values);
    }
}
