// Stand-in for the EZVIZ EZOpenSDK's com.videogo.util.LocalInfo: keeps the sound flag in memory.
package com.videogo.util;

public class LocalInfo {
    private static final LocalInfo instance = new LocalInfo();
    private boolean soundOpen = true;

    public static LocalInfo getInstance() {
        return instance;
    }

    public boolean isSoundOpen() {
        return soundOpen;
    }

    public void setSoundOpen(boolean soundOpen) {
        this.soundOpen = soundOpen;
    }
}
