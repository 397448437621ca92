// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (location device): start()
// delivers one fix, a fixed coordinate.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** Default fix: Tiananmen, Beijing (gcj02). */
    private static final double fixLatitude = 39.915119;
    private static final double fixLongitude = 116.403963;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    /** Posts one fix to the registered listeners on the main thread. */
    public void start() {
        // Baidu's client locates the device; this posts one fixed fix per start().
        final BDLocation location = new BDLocation(fixLatitude, fixLongitude);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
