/*
 * Feeds location fixes into a LocationHelper, keeping the most accurate fix in its bestLocation
 * and counting updates in its updateCount. The listener unregisters itself from the helper's
 * locationManager on an update where the count reads 5. A network fix that arrives more than five
 * seconds after startTime forces the count to 5.
 */
package com.garvidor.didi.openapi.helper;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * 定位监听：保留精度最高的位置，更新次数达到上限或超时后收到网络定位时停止监听
 * 
 */
class TimedLocationListener implements LocationListener {

    final long startTime;
    final LocationHelper owner;
    TimedLocationListener(LocationHelper helper, long time) {
    	owner = helper;
        startTime = time;
    }

    public void onLocationChanged(Location location) {
        // A lower getAccuracy value means a tighter fix, so a new fix replaces the stored one only
        // when it is more accurate.
        if (owner.bestLocation == null || owner.bestLocation.getAccuracy() > location.getAccuracy()) {
            owner.bestLocation = location;
        }
        
        if(System.currentTimeMillis() - startTime > 5*1000 && location.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
        	owner.updateCount = 5;
        }

        if (owner.updateCount == 5 && owner.locationManager != null)
            owner.locationManager.removeUpdates(this);
        
        owner.updateCount++;
    }

    public void onProviderDisabled(String arg0) {

    }

    public void onProviderEnabled(String arg0) {

    }

    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

    }
}
