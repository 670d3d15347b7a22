// Stand-in for Google Play services, for running under Robolectric; the real one is a host program on the phone.
// Nothing is drawn here, so the map's controls have nothing to show or hide.
package com.google.android.gms.maps;

public class UiSettings {
    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
