/*
 * Fills a text summary of one order from its Intent extras, then asks the map fragment for its
 * GoogleMap. Once the map arrives, onMapReady parses the four coordinate extras and places the two
 * markers. Every extra is read through extra(), which turns a missing key into an empty string.
 */
package fetch.fetcher;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The route of one order: the pickup and drop-off it is started with (the extras HomeFragment and
 * MyCurrentOrderListAdapter put), with a marker on each.
 */
public class AgentRouteActivity extends AppCompatActivity implements OnMapReadyCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_route);
        TextView txtRouteDetails = (TextView) findViewById(R.id.txtRouteDetails);
        // A missing extra prints as nothing. For example, an order with no note ends in "Note: ".
        txtRouteDetails.setText(Util_Static.booking_id_foodcourt + " " + extra("orderId")
                + "\n" + Util_Static.status_foodcourt + ": " + extra("fetcher_status")
                + "\n" + Util_Static.pickup_location_foodcourt + ": " + extra("restaurent_name") + ", " + extra("pickUpAddress")
                + " (" + extra("restaurentPhone") + ")"
                + "\n" + Util_Static.drop_off_foodcourt + ": " + extra("customer_first") + " " + extra("customer_last")
                + ", " + extra("dropOffAddress") + " (" + extra("customerPhone") + ")"
                + "\n" + Util_Static.note_foodcourt + ": " + extra("note"));
        ((MapFragment) getFragmentManager().findFragmentById(R.id.routeMap)).getMapAsync(this);
    }

    /**
     * Mapping null to "" keeps the summary from showing "null". It also hands parseDouble an empty
     * string instead of null.
     */
    private String extra(String key) {
        String value = getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            // Double.parseDouble("") throws NumberFormatException. Both points are parsed before
            // any marker is added, so one bad coordinate means no markers and no camera move.
            LatLng pickUp = new LatLng(Double.parseDouble(extra("pickUpLatitude")), Double.parseDouble(extra("pickUpLongitude")));
            LatLng dropOff = new LatLng(Double.parseDouble(extra("dropOffLatitude")), Double.parseDouble(extra("dropOffLongitude")));
            googleMap.addMarker(new MarkerOptions().position(pickUp).title(extra("restaurent_name")));
            googleMap.addMarker(new MarkerOptions().position(dropOff).title(extra("customer_first")));
            // Zoom 12 is centred on the pickup only; the camera is not fitted to show both points.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pickUp, 12f));
        } catch (NumberFormatException e) {
            // A bad coordinate is only logged, so the map stays at its default view.
            Log.d("exception", "" + e.getLocalizedMessage());
        }
    }
}
