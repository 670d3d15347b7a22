/*
 * Checks small helpers used by several screens. The first test covers the error dialog fragment's
 * title, message and OK button. The second runs HttpConnection.readUrl against its own JDK
 * HttpServer and against a closed port. The third checks that HomeFragment.getDelPos prefers a GPS
 * fix over a network fix.
 */
package fetch.fetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

public class HelpersTest extends ServerTestBase {

    @Test
    public void errorDialogShowsTitleAndMessageAndOkCloses() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ErrorDialogFragment.newInstance(R.string.app_name, "No route found").show(activity.getSupportFragmentManager(), "error");
        // show() commits the fragment asynchronously, so the main looper must be idled before the
        // dialog exists.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title comes from R.string.app_name, which resolves to Fetcher.
        assertEquals("Fetcher", shadowOf(dialog).getTitle().toString());
        assertEquals("No route found", shadowOf(dialog).getMessage().toString());
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void readUrlJoinsThePageLinesOrGivesEmpty() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back below through
        // getAddress().getPort().
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", ex -> {
            // The body spans three lines. readUrl must join them with no separator and drop the
            // trailing newline, giving {"routes":[1,2]}.
            byte[] body = "{\"routes\":\n[1,\n2]}\n".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        page.start();
        try {
            assertEquals("{\"routes\":[1,2]}", new HttpConnection().readUrl("http://127.0.0.1:" + page.getAddress().getPort() + "/r"));
        } finally {
            page.stop(0);
        }
        // Binds a free loopback port and closes it at once, so a request to it is refused. readUrl
        // must then return the empty string rather than throw.
        int closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        assertEquals("", new HttpConnection().readUrl("http://127.0.0.1:" + closed + "/r"));
    }

    @Test
    public void getDelPosTakesTheGpsOrElseNetworkFix() {
        signIn("db1");
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // At first only the network provider has a fix, so getDelPos has to fall back to it.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 12.97, 77.59));
        New_Main_Activity activity = Robolectric.buildActivity(New_Main_Activity.class).setup().get();
        HomeFragment home = (HomeFragment) activity.getFragmentManager().findFragmentById(R.id.frame_container);
        home.getDelPos();
        // The 1e-9 tolerance allows for the coordinates passing through double fields.
        assertEquals(12.97, home.newlatitude, 1e-9);
        assertEquals(77.59, home.newlongitude, 1e-9);
        // Once a GPS fix exists as well, it wins over the network fix that is still set.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 51.5, -0.12));
        home.getDelPos();
        assertEquals(51.5, home.newlatitude, 1e-9);
        assertEquals(-0.12, home.newlongitude, 1e-9);
    }

    private static Location fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
