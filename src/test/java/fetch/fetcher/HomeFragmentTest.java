/*
 * Exercises the home screen of New_Main_Activity against the test backend. It covers the duty
 * switch, the map camera and markers, location updates, and the panel for an offered order with
 * accept, reject, call and details. home() builds the activity with optional orderId and
 * notifyType extras, and offer() signs in and waits until the order panel shows. Results are read
 * back from the backend's stored accounts and orders, the booking preferences, started intents,
 * toasts and the latest alert dialog. The static helpers text, alert, map, fix and post are also
 * used by other test classes.
 */
package fetch.fetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeFragmentTest extends ServerTestBase {

    @Test
    public void homeScreenShowsMapAndDutySwitch() {
        signIn("db1");
        New_Main_Activity activity = Robolectric.buildActivity(New_Main_Activity.class).setup().get();
        HomeFragment home = (HomeFragment) activity.getFragmentManager().findFragmentById(R.id.frame_container);
        assertNotNull(home);
        assertNotNull((MapFragment) home.getChildFragmentManager().findFragmentById(R.id.map));
        Switch duty = (Switch) activity.findViewById(R.id.cbOn_Off_Available);
        assertTrue(duty.isShown());
        // A fresh sign-in starts off duty: the label reads unavailable and the offline overlay
        // rloffline is visible.
        assertEquals(Util_Static.unavailable, ((TextView) activity.findViewById(R.id.tvAvailableText)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rloffline).getVisibility());
    }

    @Test
    public void dutySwitchIsSavedOnServerAndSurvivesReopening() {
        signIn("db1");
        // HomeFragment keeps the position in static fields. Setting them before the screen opens
        // fixes the coordinates sent with the duty change and used for the marker.
        HomeFragment.latitude = 39.8;
        HomeFragment.longitude = -89.6;
        New_Main_Activity a = home(null, null);
        a.findViewById(R.id.cbOn_Off_Available).performClick();
        // The duty change is a server round trip, so the test waits for the label instead of
        // reading it at once.
        waitFor(() -> Util_Static.available.equals(text(a, R.id.tvAvailableText)));
        assertFalse(a.findViewById(R.id.rloffline).isShown());
        // The server stores onduty as "1" and the latitude as "39.8", taken from the static field
        // set above.
        assertEquals("1", server.account("db1").optString("onduty"));
        assertEquals("39.8", server.account("db1").optString("latitude"));
        // Reopening reads the saved duty state back, so the switch comes up checked.
        New_Main_Activity again = home(null, null);
        assertTrue(((Switch) again.findViewById(R.id.cbOn_Off_Available)).isChecked());
        assertEquals(Util_Static.available, text(again, R.id.tvAvailableText));
        again.findViewById(R.id.cbOn_Off_Available).performClick();
        waitFor(() -> again.findViewById(R.id.rloffline).isShown());
        assertEquals(Util_Static.unavailable, text(again, R.id.tvAvailableText));
        assertEquals("0", server.account("db1").optString("onduty"));
        HomeFragment home = (HomeFragment) again.getFragmentManager().findFragmentById(R.id.frame_container);
        GoogleMap map = map((MapFragment) home.getChildFragmentManager().findFragmentById(R.id.map));
        // Going off duty leaves the map with no markers.
        assertTrue(map.getMarkers().isEmpty());
        // Going on duty again puts one marker back at the static position 39.8, -89.6 at once,
        // without waiting for the server.
        again.findViewById(R.id.cbOn_Off_Available).performClick();
        assertEquals(1, map.getMarkers().size());
        assertEquals(new LatLng(39.8, -89.6), map.getMarkers().get(0).getPosition());
    }

    @Test
    public void dutyRefusedShowsAlertAndNoNetworkSendsNothing() {
        // The server refuses db9's duty change, which the inconvenience alert below shows.
        signIn("db9");
        // The current network info is kept so it can be restored later. Setting it to null makes
        // the device look offline.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        New_Main_Activity a = home(null, null);
        a.findViewById(R.id.cbOn_Off_Available).performClick();
        // While offline the click only shows a toast and opens no dialog, so no request goes out.
        assertEquals(Util_Static.no_connection_foodcourt, ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(cm).setActiveNetworkInfo(network);
        a.findViewById(R.id.cbOn_Off_Available).performClick();
        waitFor(() -> Util_Static.inconvenience_foodcourt.equals(alert()));
        // After the refusal the label stays unavailable.
        assertEquals(Util_Static.unavailable, text(a, R.id.tvAvailableText));
    }

    @Test
    public void mapCentresOnFixAndLocationUpdatesReachServer() {
        signIn("db1");
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The map must centre on this last known GPS fix, set before the screen opens, at zoom 12
        // and with a marker there.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(39.79, -89.64));
        New_Main_Activity a = home(null, null);
        HomeFragment home = (HomeFragment) a.getFragmentManager().findFragmentById(R.id.frame_container);
        GoogleMap map = map((MapFragment) home.getChildFragmentManager().findFragmentById(R.id.map));
        assertEquals(new LatLng(39.79, -89.64), map.getCameraPosition().target);
        assertEquals(12f, map.getCameraPosition().zoom, 0);
        assertEquals(new LatLng(39.79, -89.64), map.getMarkers().get(0).getPosition());
        // My-location is turned off first, so the assertion proves that the currentLocation button
        // turns it back on.
        map.setMyLocationEnabled(false);
        a.findViewById(R.id.currentLocation).performClick();
        assertTrue(map.isMyLocationEnabled());

        // A new fix must reach the server, the static latitude, the camera and the marker. The
        // server update arrives asynchronously, hence the wait.
        shadowOf(lm).simulateLocation(fix(39.81, -89.65));
        waitFor(() -> "39.81".equals(server.account("db1").optString("latitude")));
        assertEquals("-89.65", server.account("db1").optString("longitude"));
        assertEquals(39.81, HomeFragment.latitude, 0);
        assertEquals(new LatLng(39.81, -89.65), map.getCameraPosition().target);
        assertEquals(new LatLng(39.81, -89.65), map.getMarkers().get(0).getPosition());
    }

    @Test
    public void withoutLocationPermissionMyLocationStaysOff() {
        signIn("db1");
        // With both location permissions denied, the map must keep my-location off.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeFragment home = (HomeFragment) home(null, null).getFragmentManager().findFragmentById(R.id.frame_container);
        assertFalse(map((MapFragment) home.getChildFragmentManager().findFragmentById(R.id.map)).isMyLocationEnabled());
    }

    @Test
    public void offeredOrderFillsPanel() {
        New_Main_Activity a = offer("db1", "ord102");
        assertEquals(Util_Static.booking_id_foodcourt + " ord102", text(a, R.id.txtCustomerBookingId));
        assertEquals("Green Bowl, 48 Elm Avenue", text(a, R.id.txtCustomerPickUpLocation));
        assertEquals("230 Oak Lane", text(a, R.id.txtDelieveryAddress));
        assertEquals("555-0102", text(a, R.id.callPhone123));
        // Four fields joined with spaces: pickup ETA, delivery ETA, payment method and payment
        // status.
        assertEquals("10 min 12:25 Card Paid", text(a, R.id.etapickup) + " " + text(a, R.id.etadelivery)
                + " " + text(a, R.id.paymentsmethod) + " " + text(a, R.id.paymentstatusx));
        // While an order is offered, the duty panel rlAvailable is hidden.
        assertFalse(a.findViewById(R.id.rlAvailable).isShown());
    }

    @Test
    public void notifiedPickupOrOnTheWayOpensRouteWithMarkers() {
        signIn("db1");
        Intent route = null;
        // Both notification types open the route screen for the same order, with the type passed
        // as fetcher_status. route keeps the last intent for the checks below.
        for (String type : new String[] {"PickupConfirmation", "on_the_way"}) {
            // started() pops each intent off Robolectric's queue, so the second pass cannot see
            // the first one's intent.
            home("ord103", type);
            route = started();
            assertEquals(AgentRouteActivity.class.getName(), route.getComponent().getClassName());
            assertEquals(type, route.getStringExtra("fetcher_status"));
            assertEquals("ord103", route.getStringExtra("orderId"));
        }
        AgentRouteActivity screen = Robolectric.buildActivity(AgentRouteActivity.class, route).setup().get();
        String shown = text(screen, R.id.txtRouteDetails);
        // Passing shown as the message prints the actual text if the check fails.
        assertTrue(shown, shown.contains("Luigi's Pizzeria, 12 Baker Street") && shown.contains("Tom Baker, 230 Oak Lane"));
        GoogleMap map = map((MapFragment) screen.getFragmentManager().findFragmentById(R.id.routeMap));
        // The route map gets two markers, in this order, at these coordinates for ord103.
        assertEquals(new LatLng(39.799, -89.644), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(39.77, -89.63), map.getMarkers().get(1).getPosition());
    }

    @Test
    public void orderNoLongerOfferedShowsExpiredAndOkBlanksSavedOrder() {
        signIn("db1");
        // Saves ord104 as the booked order; the server no longer offers it. commit() writes before
        // returning, so the screen can read the value when it opens.
        booking().edit().putString("order_id", "ord104").commit();
        home("ord104", null);
        waitFor(() -> "The order has expired now.".equals(alert()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK sets order_id to an empty string instead of removing the key.
        assertEquals("", booking().getString("order_id", null));
    }

    @Test
    public void acceptTakesOrderAndOpensRoute() {
        New_Main_Activity a = offer("db1", "ord102");
        a.findViewById(R.id.btnAccept).performClick();
        Intent route = started();
        assertEquals(AgentRouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("order_pickup_request", route.getStringExtra("fetcher_status"));
        assertEquals("ord102", route.getStringExtra("orderId"));
        assertEquals("48 Elm Avenue", route.getStringExtra("pickUpAddress"));
        // The server now records db1 as the order's delivery boy, and the booking preferences hold
        // the order id.
        assertEquals("db1", server.order("ord102").optString("deliveryboyId"));
        assertEquals("ord102", booking().getString("order_id", null));
    }

    @Test
    public void acceptRefusedWhenTakenMeanwhile() throws Exception {
        New_Main_Activity a = offer("db1", "ord101");
        // db2 accepts the order directly through the API first, so db1's accept must be refused.
        post(server, "{\"method\":\"deliveryboyAcceptOrder\",\"deliveryboyId\":\"db2\",\"orderId\":\"ord101\"}");
        a.findViewById(R.id.btnAccept).performClick();
        waitFor(() -> "This order is no longer available.".equals(alert()));
        assertFalse(a.findViewById(R.id.eelShowButton).isShown());
        assertFalse(a.findViewById(R.id.relLocationLayout).isShown());
        // After the refusal all booking preferences are cleared and no screen is started.
        assertTrue(booking().getAll().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void rejectDeclinesAndClearsNotificationsAndBooking() {
        New_Main_Activity a = offer("db1", "ord102");
        Bundle push = new Bundle();
        push.putString("message", "New order");
        // A notification is posted first so the test can show that rejecting cancels it.
        new NotificationView(app).sendNotification(push);
        a.findViewById(R.id.btnCancel).performClick();
        // Notifications are already gone right after the click, before the wait for the server's
        // answer.
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        waitFor(() -> !a.findViewById(R.id.eelShowButton).isShown());
        // An empty offeredTo array means that after the decline the order is offered to no one.
        assertEquals(0, server.order("ord102").optJSONArray("offeredTo").length());
        assertTrue(booking().getAll().isEmpty());
    }

    @Test
    public void callRestaurantAsksForCallPermissionThenDialsPickupPhone() {
        New_Main_Activity a = offer("db1", "ord102");
        // Without CALL_PHONE, confirming the call asks for the permission instead of dialling, so
        // whatever starts next is not an ACTION_CALL.
        confirmCall(a);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        confirmCall(a);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number dialled is the pickup phone shown in the panel, 555-0102.
        assertEquals("tel:555-0102", call.getDataString());
    }

    @Test
    public void viewOrderDetailsShowsTheOrder() {
        // Cleared first, so the details screen has to get this run's order rather than a value
        // left over from an earlier test.
        Util_Static.JobjectOrderDetails = null;
        New_Main_Activity a = offer("db1", "ord102");
        a.findViewById(R.id.vieworderDetails).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        String shown = text(Robolectric.buildActivity(OrderDetails.class, next).setup().get(), R.id.txtOrderDetails);
        assertTrue(shown, shown.contains("ord102") && shown.contains("Tom Baker") && shown.contains("Green Bowl")
                && shown.contains("items: 1x Quinoa Bowl"));
    }

    @Test
    public void safeLongToIntConvertsItsArgument() {
        // A value inside the int range passes through unchanged, e.g. -5. Integer.MAX_VALUE + 1
        // does not fit, so it throws.
        assertEquals(-5, HomeFragment.safeLongToInt(-5L));
        assertThrows(IllegalArgumentException.class, () -> HomeFragment.safeLongToInt(Integer.MAX_VALUE + 1L));
    }

    private void confirmCall(New_Main_Activity a) {
        // vieworderDetailsfff opens the call-the-restaurant confirmation, whose message is checked
        // next.
        a.findViewById(R.id.vieworderDetailsfff).performClick();
        assertEquals(Util_Static.foodcourt_call_restaurant, alert());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the OK click before the caller checks its results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A null argument is stored as a null extra, which getStringExtra reads the same as a missing
     * one.
     */
    private New_Main_Activity home(String orderId, String notifyType) {
        Intent intent = new Intent(app, New_Main_Activity.class).putExtra("orderId", orderId).putExtra("notifyType", notifyType);
        New_Main_Activity a = Robolectric.buildActivity(New_Main_Activity.class, intent).setup().get();
        // Idles the main looper so callbacks posted during setup have run before the test looks at
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private New_Main_Activity offer(String id, String orderId) {
        signIn(id);
        New_Main_Activity a = home(orderId, null);
        // The panel shows only after the server answers, so offer() waits for eelShowButton to
        // become visible.
        waitFor(() -> a.findViewById(R.id.eelShowButton).isShown());
        return a;
    }

    private SharedPreferences booking() {
        return app.getSharedPreferences("booking", Context.MODE_PRIVATE);
    }

    private Intent started() {
        // The one-slot array lets the lambda keep the intent. Once the slot is filled, the check
        // short-circuits, so a popped intent is never lost by a later poll.
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null unless an alert dialog is showing and has a message, so it can be polled
        // before any dialog exists.
        return d == null || !d.isShowing() || shadowOf(d).getMessage() == null ? null : shadowOf(d).getMessage().toString();
    }

    static GoogleMap map(MapFragment fragment) {
        GoogleMap[] map = new GoogleMap[1];
        // getMapAsync delivers the map through a posted callback. Without the idle below the slot
        // would still be null when returned.
        fragment.getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    static Location fix(double lat, double lng) {
        // The fix is always tagged with the GPS provider.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        return l;
    }

    static void post(backend.BackendServer server, String body) throws Exception {
        // Posts raw JSON to the backend as another client would. Any answer other than 200 fails
        // the test.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url()).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
    }
}
