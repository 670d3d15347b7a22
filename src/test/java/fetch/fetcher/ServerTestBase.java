/*
 * Gives backend-dependent Robolectric tests a fresh BackendServer before each test, points
 * WebApiConstant.baseUrlNormal at it, takes the application and grants location permissions; after
 * each test it stops the server. signIn writes the login preferences the app reads, and waitFor
 * pumps the main looper until an asynchronous result shows up.
 */
package fetch.fetcher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Starts the replacement backend for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected BackendServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        // Each server listens on a new free port, so this static URL has to be set again before
        // every test.
        WebApiConstant.baseUrlNormal = server.url();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The id should be a seeded account such as db1, because the backend answers status 0 to any
     * deliveryboyId it does not know.
     */
    protected void signIn(String id) {
        PrefsHelper helper = new PrefsHelper(app);
        helper.savePref("id", id);
        helper.savePref("islogin", "yes");
        helper.savePref("appid", WebApiConstant.AppID);
    }

    /** Runs the main looper, where Volley delivers replies, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked first, so a condition that already holds returns without
        // idling. After that, up to 400 rounds of idle plus 25 ms give roughly ten seconds.
        boolean reached = condition.getAsBoolean();
        for (int i = 0; i < 400 && !reached; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            reached = condition.getAsBoolean();
        }
        assertTrue("condition not reached", reached);
    }
}
