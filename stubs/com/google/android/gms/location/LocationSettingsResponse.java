// Stand-in for Google Play services, for running under Robolectric; the real one is a host program on the phone.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
