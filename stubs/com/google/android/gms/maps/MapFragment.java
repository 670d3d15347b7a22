// Stand-in for Google Play services, for running under Robolectric; the real one is a host program on the phone.
// Its view is a plain light panel, not a MapView.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout panel = new FrameLayout(inflater.getContext());
        panel.setBackgroundColor(0xFFE8EEE4);
        return panel;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        map.deliverTo(callback);
    }
}
