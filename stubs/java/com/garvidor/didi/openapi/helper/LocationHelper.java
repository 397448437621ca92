// Stand-in for the ride-hailing SDK's com.garvidor.didi.openapi.helper.LocationHelper: listens to the GPS and
// network providers with a TimedLocationListener, which keeps the best fix here.
package com.garvidor.didi.openapi.helper;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

public class LocationHelper {
    Location bestLocation;
    int updateCount;
    LocationManager locationManager;

    public LocationHelper(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        TimedLocationListener listener = new TimedLocationListener(this, System.currentTimeMillis());
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            } catch (RuntimeException e) {
                // provider missing or location permission refused: no fix from it
            }
        }
    }

    /** The most accurate fix so far, or null. */
    public Location getBestLocation() {
        return bestLocation;
    }
}
