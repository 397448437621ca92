// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (share service): share() is recorded by ShareSDK.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class Platform {
    private final String name;

    Platform(String name) {
        this.name = name;
    }

    /**
     * Here share only records the values and sends nothing, unlike ShareSDK, where share sends the
     * content to the named platform.
     */
    public void share(ShareParams params) {
        ShareSDK.recordShare(name, params.values);
    }

    public static class ShareParams {
        final Map<String, String> values = new HashMap<String, String>();

        public void setShareType(int shareType) {
            values.put("shareType", String.valueOf(shareType));
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }
    }
}
