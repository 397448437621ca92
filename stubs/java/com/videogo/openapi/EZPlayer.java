// Stand-in for the EZVIZ EZOpenSDK's com.videogo.openapi.EZPlayer (camera device): it shows no video but
// posts the real-play status messages to the handler: the connect steps then play success for an online
// camera, play failure for an offline one, and talk on/off.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.SurfaceHolder;

public class EZPlayer {
    private static final int MSG_PLAY_START = 100;
    private static final int MSG_PLAY_SUCCESS = 102;
    private static final int MSG_PLAY_FAIL = 103;
    private static final int MSG_VOICETALK_SUCCESS = 113;
    private static final int MSG_VOICETALK_STOP = 115;
    private static final int[] MSG_CONNECT_STEPS = {125, 126, 127};

    private final boolean online;
    private Handler handler;
    private boolean playing;

    EZPlayer(boolean online) {
        this.online = online;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
    }

    /**
     * Every message goes at once from the calling thread; the SDK sends them as its connection
     * proceeds.
     */
    public void startRealPlay() {
        post(MSG_PLAY_START);
        if (!online) {
            post(MSG_PLAY_FAIL);
            return;
        }
        for (int step : MSG_CONNECT_STEPS) {
            post(step);
        }
        playing = true;
        post(MSG_PLAY_SUCCESS);
    }

    public void stopRealPlay() {
        playing = false;
    }

    /** No audio here: sound on/off changes nothing. */
    public void openSound() {
    }

    public void closeSound() {
    }

    public void startVoiceTalk() {
        if (playing) {
            post(MSG_VOICETALK_SUCCESS);
        }
    }

    public void stopVoiceTalk() {
        post(MSG_VOICETALK_STOP);
    }

    /** A small grey frame while playing, null otherwise. */
    public Bitmap capturePicture() {
        if (!playing) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return bitmap;
    }

    private void post(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
