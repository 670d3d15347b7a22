/*
 * Reads a position once in the constructor and never updates it. The getters return that snapshot,
 * or 0.0 when none was found, and canGetLocation tells a real fix apart from that default.
 */
package model;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * A one-off position: the device's last GPS fix, or its last network fix when GPS has none.
 */
public class GPSTracker {
    private Location location;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // GPS is tried first. The network provider is asked only while no location has been
            // found and that provider is enabled.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (location == null && locationManager.isProviderEnabled(provider)) {
                    // getLastKnownLocation can return null, which leaves the next provider in the
                    // loop to try.
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            // Without location permission these calls throw SecurityException, which is treated
            // the same as having no fix.
            location = null;
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        // 0.0 is also a real latitude, so only canGetLocation shows whether a fix exists.
        return location == null ? 0.0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0.0 : location.getLongitude();
    }
}
