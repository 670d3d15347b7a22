/*
 * Drives the password-reset screen against the test backend. open() builds the screen in touch
 * mode, and submit() types an address and clicks submit. Each test then checks the toast, the
 * cleared field and the account password stored on the server. Refused input is checked straight
 * after the click with no wait, because the toast is already there and no dialog appears. The back
 * arrow and the back key must both finish the screen with the anim_three/anim_four transition.
 */
package fetch.fetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ForgetActivityTest extends ServerTestBase {

    private ForgetActivity forget;
    private EditText email;

    /** Opens the screen in touch mode with the focus its window gives it on its own, as on a phone. */
    private void open() {
        // Touch mode is set before the activity is built because it decides which views may take
        // focus. The assert below fails if the email field does not take focus by itself.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        email = (EditText) forget.findViewById(R.id.email_frgt_pwd);
        assertSame(email, forget.getWindow().getDecorView().findFocus());
        // Copies the window's focused view into the shadow's current focus, so code that reads
        // getCurrentFocus sees the email field as it would on a device.
        shadowOf(forget).setCurrentFocus(forget.getWindow().getDecorView().findFocus());
    }

    private void submit(String text) {
        open();
        email.setText(text);
        forget.findViewById(R.id.submit_frgt_pwd).performClick();
    }

    @Test
    public void knownEmailGetsNewPassword() throws Exception {
        submit("alex.rider@example.com");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your new Fetcher password has been sent to your email", ShadowToast.getTextOfLatestToast());
        // A successful reset empties the input field.
        assertEquals("", email.getText().toString());
        // db1's stored password is fetch123, as the refusal test confirms, so a changed value
        // shows the server issued a new one.
        assertNotEquals("fetch123", server.account("db1").getString("password"));
    }

    @Test
    public void unknownEmailIsInvalid() {
        submit("nobody@example.com");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(Util_Static.email_invalid_foodcourt, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrMalformedEmailIsRefusedWithoutRequest() throws Exception {
        // A single space counts as blank. Both refusals are read from the toast straight after the
        // click, with no wait.
        submit(" ");
        assertEquals(Util_Static.cant_blank, ShadowToast.getTextOfLatestToast());
        submit("alex.rider@");
        assertEquals(Util_Static.Invalid_emailId_mcom, ShadowToast.getTextOfLatestToast());
        // No progress dialog and an unchanged password together show that neither input reached
        // the server.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("fetch123", server.account("db1").getString("password"));
    }

    @Test
    public void backArrowAndBackKeyReturnToLogin() {
        open();
        assertEquals(View.GONE, forget.findViewById(R.id.already2).getVisibility());
        forget.findViewById(R.id.back).performClick();
        Intent next = shadowOf(forget).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly CLEAR_TOP, with nothing else set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        assertLeftWithTransition();
        open();
        // Second pass with no focused view, so the back arrow must also work when nothing holds
        // focus.
        shadowOf(forget).setCurrentFocus(null);
        forget.findViewById(R.id.back).performClick();
        assertLeftWithTransition();
        open();
        // A full key press, down then up, as a device delivers it.
        forget.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        forget.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertLeftWithTransition();
    }

    private void assertLeftWithTransition() {
        ShadowActivity shadow = shadowOf(forget);
        assertTrue(forget.isFinishing());
        assertEquals(R.anim.anim_three, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.anim_four, shadow.getPendingTransitionExitAnimationResourceId());
    }
}
