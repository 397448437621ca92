/*
 * Application start-up: restores the saved login into UserInfo's static fields, configures the
 * shared Universal Image Loader instance, then initializes xUtils with debug output on. All of
 * this runs once per process in onCreate, before any activity starts.
 */
package com.android.clyec.cn.mall1;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.Map;

import org.xutils.x;

public class App extends Application {
    public static boolean isRelease = false;
    public static Map<String, Long> map;

    @Override
    public void onCreate() {
        super.onCreate();
        Init_userinfo();
        initImageLoader(getApplicationContext());
        x.Ext.init(this);//xUtils
        x.Ext.setDebug(true);
    }

    /**
     * Reads each profile field from the USER_INFO preferences file. A missing key yields null, and
     * a null User_name is how MainActivity decides that nobody is logged in.
     */
    private void Init_userinfo() {
        SharedPreferences shared_userinfo = getSharedPreferences(Constants.USER_INFO, Context.MODE_PRIVATE);
        UserInfo.User_name = shared_userinfo.getString("User_name", null);
        UserInfo.User_id = shared_userinfo.getString("User_id", null);
        UserInfo.User_mobile_phone = shared_userinfo.getString("User_mobile_phone", null);
        UserInfo.User_email = shared_userinfo.getString("User_email", null);
        UserInfo.User_Head_Portraitl_Url = shared_userinfo.getString("User_Head_Portraitl_Url", null);
        UserInfo.User_sex = shared_userinfo.getString("User_sex", null);
        UserInfo.User_group_id = shared_userinfo.getString("User_group_id", null);
    }

    /**
     * imageloader的缓存
     */
    public static void initImageLoader(Context context) {
        // Downloads run at reduced thread priority, newest request first (LIFO). Cache files get
        // MD5 names in an unlimited disk cache under the app's own imageloader/Cache folder.
        // Memory holds only weakly referenced bitmaps and keeps one size per image.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs() // Remove for release app
                .discCache(new UnlimitedDiscCache(StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache")))
                .memoryCache(new WeakMemoryCache()).build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }
}
