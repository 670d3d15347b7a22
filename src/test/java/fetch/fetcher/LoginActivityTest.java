/*
 * Drives the login screen against the test backend. login() types an email and password and clicks
 * the button, and nextStarted() waits for the next activity the screen starts and pops it. A right
 * password must store id, login flag and app id through PrefsHelper and open New_Main_Activity,
 * while a wrong one shows the server's message. Blank, malformed or offline input must be refused
 * before any request. The last tests cover the link to password reset and the splash screen
 * skipping login.
 */
package fetch.fetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTestBase {

    private LoginActivity login(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email_login)).setText(email);
        ((EditText) activity.findViewById(R.id.password_login)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    private static Intent nextStarted(Activity activity) {
        // peek leaves the intent on the queue, so the get below returns that same intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rightPasswordSignsInAndOpensHome() {
        LoginActivity activity = login("alex.rider@example.com", "fetch123");
        assertEquals(New_Main_Activity.class.getName(), nextStarted(activity).getComponent().getClassName());
        PrefsHelper prefs = new PrefsHelper(app);
        assertEquals("db1", prefs.getPref("id"));
        // The login flag is stored as the string "yes".
        assertEquals("yes", prefs.getPref("islogin"));
        assertEquals(WebApiConstant.AppID, prefs.getPref("appid"));
        // The login screen finishes itself after opening home.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity activity = login("alex.rider@example.com", "wrong");
        waitFor(() -> "Invalid e-mail or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A failed attempt must leave no login flag stored.
        assertNull(new PrefsHelper(app).getPref("islogin", null));
    }

    @Test
    public void emptyMalformedOrOfflineIsRefusedBeforeAnyRequest() {
        // The cases fail, in turn, the blank check, the email format check and the network check.
        // The network is switched off only for the last case, so that case passes the earlier
        // checks.
        login("", "fetch123");
        assertEquals(Util_Static.cant_blank, ShadowToast.getTextOfLatestToast());
        login("alex.rider@example.com", "");
        assertEquals(Util_Static.cant_blank, ShadowToast.getTextOfLatestToast());
        login("alex.rider@example", "fetch123");
        assertEquals(Util_Static.Invalid_emailId_mcom, ShadowToast.getTextOfLatestToast());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login("alex.rider@example.com", "fetch123");
        assertEquals(Util_Static.no_connection_foodcourt, ShadowToast.getTextOfLatestToast());
        // No progress dialog means none of the attempts sent a request.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forgotPasswordOpensReset() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.forgot_password).performClick();
        assertEquals(ForgetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashSkipsLoginOnceSignedIn() {
        signIn("db1");
        // With an account already signed in, the splash screen opens home directly.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(New_Main_Activity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
