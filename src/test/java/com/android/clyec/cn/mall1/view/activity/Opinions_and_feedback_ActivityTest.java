/*
 * Checks the feedback screen. The counter in tv2 shows the typed length out of 200. Sending stores
 * the text under the logged-in user's id, shows a thank-you toast, empties the field and resets
 * the counter. type is RegisteredActivityTest's helper. A second send checks that its request does
 * not carry the first one's parameters again.
 */
package com.android.clyec.cn.mall1.view.activity;

import static com.android.clyec.cn.mall1.view.activity.RegisteredActivityTest.type;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class Opinions_and_feedback_ActivityTest {

    @Test
    public void countsTheCharactersAndStoresTheFeedback() throws Exception {
        Store store = Jobs.server();
        Jobs.logIn("13800000002");
        Opinions_and_feedback_Activity activity =
                Robolectric.buildActivity(Opinions_and_feedback_Activity.class).setup().get();
        TextView content = (TextView) activity.findViewById(R.id.etcontent);

        type(activity, R.id.etcontent, "物流很快");
        // Four Chinese characters count as four, giving "4/200".
        assertEquals("4/200", ((TextView) activity.findViewById(R.id.tv2)).getText().toString());
        activity.findViewById(R.id.bt_sure).performClick();
        // The emptied field is the sign that the send has been answered.
        Jobs.waitFor(() -> content.getText().length() == 0);

        assertEquals("感谢你的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals("0/200", ((TextView) activity.findViewById(R.id.tv2)).getText().toString());
        // Store.where filters the feedback rows by user_id. The first row for this user must hold
        // the text just sent.
        Map<String, String> stored = Store.where(store.rows("feedback"), "user_id", "2").get(0);
        assertEquals("物流很快", stored.get("msg_content"));

        // a second feedback sends only its own parameters
        type(activity, R.id.etcontent, "包装很好");
        activity.findViewById(R.id.bt_sure).performClick();
        Jobs.waitFor(() -> content.getText().length() == 0);
        // The second feedback becomes this user's second row, behind the first.
        assertEquals("包装很好", Store.where(store.rows("feedback"), "user_id", "2").get(1).get("msg_content"));
        assertEquals("[]", store.repeatedParams("/apps/feedback_info.php").toString());
    }
}
