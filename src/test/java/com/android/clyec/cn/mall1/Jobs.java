package com.android.clyec.cn.mall1;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.TestServer;

/** Shared test steps: the stub server, waiting for HTTP callbacks, a logged-in user. */
public final class Jobs {

    private Jobs() {
    }

    /** Starts the stub server (once per JVM) and gives its store. */
    public static Store server() {
        return TestServer.start();
    }

    /** Idles the main looper until {@code done} holds: HTTP answers arrive on other threads. At most 15 s. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // The deadline is 15 s from this call.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // HTTP callbacks are posted to the main looper, so idling runs them before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            // The condition is checked before the deadline, so a condition met on the last pass
            // still succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // A short pause gives the server and HTTP threads time to answer.
            Thread.sleep(20);
        }
    }

    /** Logs the stored user with this phone in, as LoginActivity leaves UserInfo after a login. */
    public static Map<String, String> logIn(String mobile) {
        // These fields are static and persist across tests, so each one is overwritten here.
        Map<String, String> u = server().userByMobile(mobile);
        UserInfo.User_id = u.get("user_id");
        UserInfo.User_name = u.get("user_name");
        UserInfo.User_mobile_phone = u.get("mobile_phone");
        UserInfo.User_email = u.get("email");
        UserInfo.User_sex = u.get("sex");
        UserInfo.User_Head_Portraitl_Url = u.get("head_img_url");
        UserInfo.User_group_id = u.get("group_id");
        // Not taken from the store. It is cleared so a value from an earlier test does not carry
        // over.
        UserInfo.User_Available_Money = null;
        return u;
    }
}
