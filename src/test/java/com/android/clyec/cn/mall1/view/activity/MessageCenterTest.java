/*
 * Checks MessageCenter_Activity, whose content is a WebView: the default topic page, the logged-in
 * user's own messages after the second button, and a search box that appears once the CheckBox is
 * ticked. Rather than render the WebView, shown() fetches the URL the view was last told to load
 * and returns the body, so page content is checked as the server serves it. open() logs in before
 * building the activity, and the user_id=1 in the expected URL comes from that login.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    private MessageCenter_Activity activity;
    private WebView web;

    @Before
    public void open() {
        Jobs.server();
        Jobs.logIn("13800000001");
        activity = Robolectric.buildActivity(MessageCenter_Activity.class).setup().get();
        web = (WebView) activity.findViewById(R.id.messagebaseweb_webview);
    }

    /** The page the WebView was last told to load, as the server serves it. */
    private String shown() throws Exception {
        // The shadow WebView renders nothing, so the last URL is opened again over HTTP.
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, which ends the loop. With a 4096-byte buffer a
            // read never returns 0.
            for (int n; (n = in.read(buf)) > 0; ) {
                b.write(buf, 0, n);
            }
            // The body is decoded as UTF-8 so its Chinese text compares equal to the Java string
            // literals.
            return b.toString(StandardCharsets.UTF_8.name());
        }
    }

    private void search(String text) {
        EditText box = (EditText) activity.findViewById(R.id.message_etsreach);
        box.setText(text);
        // Sends the action the keyboard's search key would send, which is what the tests rely on
        // to start the query.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void showsTopicsMyMessagesAndSearch() throws Exception {
        assertTrue(shown().contains("夏季新品上市"));

        activity.findViewById(R.id.message_button2).performClick();
        assertEquals("http://nc.shop.example/message_center.php?act=mchnt_message&user_id=1",
                shadowOf(web).getLastLoadedUrl());
        assertTrue(shown().contains("订单已发货"));

        ((CheckBox) activity.findViewById(R.id.message_CheckBox)).setChecked(true);
        // Ticking the box must reveal the search field.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.message_etsreach).getVisibility());
        search("手机");
        String page = shown();
        assertTrue(page.contains("数码节限时特惠"));
        // The search result replaces the topic page: a topic that does not match the query is
        // gone.
        assertTrue(!page.contains("夏季新品上市"));
    }

    @Test
    public void emptySearchAsksForTextAndNoMatchSaysSo() throws Exception {
        ((CheckBox) activity.findViewById(R.id.message_CheckBox)).setChecked(true);
        search("");
        // An empty query is answered with a toast asking for search text.
        assertEquals("请输入搜索的内容", ShadowToast.getTextOfLatestToast());
        search("冰箱");
        // A query with no match still loads a page, and that page carries the no-topic-found
        // message.
        assertTrue(shown().contains("没有找到相关话题"));
    }
}
