// Stand-in for the EZVIZ EZOpenSDK's com.videogo.openapi.EZOpenSDK (camera device): a fixed account of two
// cameras, one online and one offline; no network, no native library.
package com.videogo.openapi;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;

import java.util.ArrayList;
import java.util.List;

public class EZOpenSDK {
    private static final EZOpenSDK instance = new EZOpenSDK();
    private final List<EZCameraInfo> cameras = new ArrayList<EZCameraInfo>();
    private String accessToken;

    private EZOpenSDK() {
        cameras.add(new EZCameraInfo("C00000001", 1));
        cameras.add(new EZCameraInfo("C00000002", 0));
    }

    /**
     * Returns true and loads nothing, unlike the real SDK, which loads its native library here.
     */
    public static boolean initLib(Application application, String appKey, String loadLibraryAbsPath) {
        return true;
    }

    public static EZOpenSDK getInstance() {
        return instance;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /** One page of the account's cameras; needs an access token. */
    public List<EZCameraInfo> getCameraList(int pageIndex, int pageSize) throws BaseException {
        if (TextUtils.isEmpty(accessToken)) {
            throw new BaseException("accessToken is empty");
        }
        // Pages come from two fixed cameras, not the EZVIZ cloud.
        int from = Math.min(pageIndex * pageSize, cameras.size());
        int to = Math.min(from + pageSize, cameras.size());
        return new ArrayList<EZCameraInfo>(cameras.subList(from, to));
    }

    public EZPlayer createPlayer(Context context, String cameraId) {
        boolean online = false;
        for (EZCameraInfo camera : cameras) {
            if (camera.getCameraId().equals(cameraId)) {
                online = camera.getOnlineStatus() == 1;
            }
        }
        return new EZPlayer(online);
    }
}
