// Stand-in for the EZVIZ EZOpenSDK's com.videogo.openapi.bean.EZCameraInfo: a camera and its online status.
package com.videogo.openapi.bean;

public class EZCameraInfo {
    private final String cameraId;
    private final int onlineStatus;

    public EZCameraInfo(String cameraId, int onlineStatus) {
        this.cameraId = cameraId;
        this.onlineStatus = onlineStatus;
    }

    /** 1 online, 0 offline. */
    public int getOnlineStatus() {
        return onlineStatus;
    }

    public String getCameraId() {
        return cameraId;
    }
}
