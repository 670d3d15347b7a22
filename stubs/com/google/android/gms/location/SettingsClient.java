// Stand-in for Google Play services, for running under Robolectric; the real one is a host program on the phone.
// Here the location settings are taken as satisfied.
package com.google.android.gms.location;

import com.google.android.gms.tasks.Task;

public class SettingsClient {
    SettingsClient() {
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        return new Task<LocationSettingsResponse>(new LocationSettingsResponse());
    }
}
