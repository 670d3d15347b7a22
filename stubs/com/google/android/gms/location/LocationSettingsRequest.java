// Stand-in for Google Play services, for running under Robolectric; the real one is a host program on the phone.
package com.google.android.gms.location;

public class LocationSettingsRequest {
    private LocationSettingsRequest() {
    }

    public static class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
