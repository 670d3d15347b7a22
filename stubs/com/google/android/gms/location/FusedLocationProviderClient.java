// Stand-in for Google Play services, for running under Robolectric; the real one is a host program on the phone.
// No fused provider runs here, so requested updates never arrive.
package com.google.android.gms.location;

import android.os.Looper;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {
    FusedLocationProviderClient() {
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        return new Task<Void>(null);
    }
}
