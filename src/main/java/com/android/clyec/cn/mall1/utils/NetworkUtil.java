/*
 * Checks for an active network through ConnectivityManager. JudgeNetworkState only reports the
 * result as a Boolean. When no network is found, checkNetworkState instead shows a dialog whose
 * confirm button opens a system settings screen, so the user can turn networking on.
 */
package com.android.clyec.cn.mall1.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.android.clyec.cn.mall1.custom_dialog.VoipDialog;

public class NetworkUtil {

    public static Boolean JudgeNetworkState(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Only nullness is checked; isConnected() is not consulted.
        return networkInfo == null ? false : true;
    }

    public static void checkNetworkState(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // When a network is present, nothing is shown.
        if (networkInfo == null) {
            final Activity finalActivity = activity;
            VoipDialog dialog = new VoipDialog("亲，你现在没网", activity, "打开网络", "取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // API levels above 10 open the general settings page; older levels
                                // open the wireless settings page.
                                if(Build.VERSION.SDK_INT>10){
                                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                    finalActivity.startActivity(intent);
                                }else{
                                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                    finalActivity.startActivity(intent);
                                }
                            } catch (Exception e) {
                                // A failure to start the settings screen, such as no matching
                                // activity, goes to ExceptionUtil instead of crashing.
                                ExceptionUtil.handleException(e);
                            }
                        }
                    }, new View.OnClickListener() {
                // Cancel has no action of its own here.
                @Override
                public void onClick(View v) {
                }
            });
            dialog.show();
        }
    }
}
