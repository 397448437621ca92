// Stand-in for the ride-hailing SDK's com.garvidor.didi.openapi.helper.LocationHelper: only the state that
// TimedLocationListener reads and writes.
package com.garvidor.didi.openapi.helper;

import android.location.Location;
import android.location.LocationManager;

public class LocationHelper {
    Location bestLocation;
    int updateCount;
    LocationManager locationManager;
}
