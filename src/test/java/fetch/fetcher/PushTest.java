/*
 * Exercises the app's push handling under Robolectric against the in-process backend set up by
 * ServerTestBase. Each test sends the shared data map to a push service, either as a RemoteMessage
 * for the Firebase service or as a Bundle for the GCM service. setForeground fakes the process
 * importance before each message, so the test chooses between the foreground and background
 * branches. assertPushed checks what was saved in the "booking" preferences, and assertOpens
 * checks a notification's channel, its text and the tap intent saved behind it. The last test
 * follows a tap through SplashActivity into New_Main_Activity and accepts the order, which the
 * backend must then record.
 */
package fetch.fetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A push for seeded order ord101, handed to the app's services as the host would. */
public class PushTest extends ServerTestBase {
    private static final String MESSAGE = "New order ord101";
    /**
     * The instance initializer below fills this map, and JUnit creates a new test instance for
     * each test method, so every test starts with the same four entries.
     */
    private final Map<String, String> data = new HashMap<>();

    {
        data.put("message", MESSAGE);
        data.put("orderId", "ord101");
        data.put("customerId", "cus1");
        data.put("notifyType", "newOrder");
    }

    @Test
    public void firebasePushSavesOrderAndNotifiesInForegroundAndBackground() {
        signIn("db1");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        setForeground(true);
        service.onMessageReceived(new RemoteMessage(data, null));
        // In the foreground, checkBg is saved as "0" and CheckFromWhereNoti is not saved at all.
        // assertPushed then cancels the notification, so the next check can again expect exactly
        // one.
        assertPushed("0", null);
        setForeground(false);
        service.onMessageReceived(new RemoteMessage(data, null));
        // In the background, checkBg becomes "1" and CheckFromWhereNoti becomes
        // "closeAppFromPush".
        assertPushed("1", "closeAppFromPush");
        // The token handed to onNewToken must end up in the static
        // SplashActivity.deviceEncryptedToken.
        service.onNewToken("new-token");
        assertEquals("new-token", SplashActivity.deviceEncryptedToken);
    }

    @Test
    public void gcmPushSavesOrderAndNotifiesInForegroundAndBackground() {
        signIn("db1");
        GCMPushReceiverService service = Robolectric.setupService(GCMPushReceiverService.class);
        setForeground(true);
        service.onMessageReceived("sender", bundle());
        assertPushed("0", null);
        setForeground(false);
        service.onMessageReceived("sender", bundle());
        assertPushed("1", "closeAppFromPush");
    }

    @Test
    public void signedOutPushSavesAndPostsNothing() {
        // signIn is never called here, so four deliveries (two services, each in both states) must
        // leave "booking" empty and post no notification.
        for (boolean foreground : new boolean[] {true, false}) {
            setForeground(foreground);
            Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data, null));
            Robolectric.setupService(GCMPushReceiverService.class).onMessageReceived("sender", bundle());
        }
        assertTrue(app.getSharedPreferences("booking", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void gcmIntentServiceNotificationOpensSplashOrMain() {
        Intent intent = new Intent(app, GcmIntentService.class).putExtras(bundle());
        // Without CheckFromWhereNoti, the notification that GcmIntentService puts in the
        // foreground opens SplashActivity. Once the extra is "closeAppFromPush", it opens
        // New_Main_Activity instead.
        assertOpens(SplashActivity.class, handle(intent));
        intent.putExtra("CheckFromWhereNoti", "closeAppFromPush");
        assertOpens(New_Main_Activity.class, handle(intent));
    }

    @Test
    public void splashKeepsAndReusesRegisteredToken() {
        SharedPreferences gcm = app.getSharedPreferences("AppypieGCMPRef", Context.MODE_PRIVATE);
        // The token is a static field, so a value left by an earlier test would satisfy the wait
        // below at once; clearing it first makes the wait mean that splash set it in this run.
        SplashActivity.deviceEncryptedToken = "";
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> !SplashActivity.deviceEncryptedToken.isEmpty());
        // The first splash must take the token it saved under gcmDeviceAccessToken. The second
        // splash must reuse a stored value rather than register again, which is what "kept-token"
        // proves.
        assertEquals(gcm.getString("gcmDeviceAccessToken", ""), SplashActivity.deviceEncryptedToken);
        gcm.edit().putString("gcmDeviceAccessToken", "kept-token").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> SplashActivity.deviceEncryptedToken.equals("kept-token"));
    }

    @Test
    public void tappingNotificationOpensOrderAndAcceptRemovesIt() {
        signIn("db1");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data, null));
        Intent tap = assertOpens(SplashActivity.class, notifications().get(0));
        Robolectric.buildActivity(SplashActivity.class, tap).setup();
        // SplashActivity starts the next screen asynchronously, so the test pumps the looper until
        // an activity has been started.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(New_Main_Activity.class.getName(), main.getComponent().getClassName());
        New_Main_Activity activity = Robolectric.buildActivity(New_Main_Activity.class, main).setup().get();
        // The fragment in frame_container must receive the order id (under the key order_id) and
        // the notifyType taken from the tap intent.
        Bundle args = activity.getFragmentManager().findFragmentById(R.id.frame_container).getArguments();
        assertEquals("ord101", args.getString("order_id"));
        assertEquals("newOrder", args.getString("notifyType"));
        TextView bookingId = activity.findViewById(R.id.txtCustomerBookingId);
        // The booking id only appears once the order-details reply has come back from the backend.
        waitFor(() -> bookingId.getText().toString().endsWith("ord101"));
        activity.findViewById(R.id.btnAccept).performClick();
        // Accepting clears the notification synchronously, but the backend only sees db1 as holder
        // after the accept request is answered.
        assertTrue(notifications().isEmpty());
        waitFor(() -> "db1".equals(server.order("ord101").optString("deliveryboyId")));
    }

    /**
     * Builds the GCM form of the message: the same four keys, each as a String extra.
     */
    private Bundle bundle() {
        Bundle bundle = new Bundle();
        data.forEach(bundle::putString);
        return bundle;
    }

    /**
     * Replaces the shadow ActivityManager's process list with a single entry for this package, at
     * foreground importance or at cached importance.
     */
    private void setForeground(boolean foreground) {
        RunningAppProcessInfo process = new RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = foreground ? RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The "booking" preferences hold the push, and one notification shows it (then it is cleared). */
    private void assertPushed(String checkBg, String checkFromWhereNoti) {
        SharedPreferences booking = app.getSharedPreferences("booking", Context.MODE_PRIVATE);
        // Besides the pushed fields (with orderId saved as order_id), FROMPUSHNOTIFORACCEPT must
        // be "true". An expected null means the key must be absent, because getString falls back
        // to null.
        String[][] saved = {{"message", MESSAGE}, {"order_id", "ord101"}, {"customerId", "cus1"},
                {"notifyType", "newOrder"}, {"FROMPUSHNOTIFORACCEPT", "true"}, {"checkBg", checkBg},
                {"CheckFromWhereNoti", checkFromWhereNoti}};
        for (String[] pair : saved) {
            assertEquals(pair[0], pair[1], booking.getString(pair[0], null));
        }
        // Each delivered message must leave exactly one notification, and that notification must
        // open SplashActivity.
        assertEquals(1, notifications().size());
        assertOpens(SplashActivity.class, notifications().get(0));
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    private Notification handle(Intent intent) {
        // The service is created and then onHandleIntent is called directly, so the work runs on
        // the test thread.
        GcmIntentService service = Robolectric.buildIntentService(GcmIntentService.class, intent).create().get();
        service.onHandleIntent(intent);
        // If the last foreground notification is not attached to the service, it stays posted
        // after the service stops. The method returns that notification for the checks in
        // assertOpens.
        assertFalse("stays when the service stops", shadowOf(service).isLastForegroundNotificationAttached());
        return shadowOf(service).getLastForegroundNotification();
    }

    /** The notification is on channel "high", shows the message and opens screen on the order. */
    private Intent assertOpens(Class<?> screen, Notification notification) {
        assertEquals("high", notification.getChannelId());
        assertEquals(MESSAGE, String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // getSavedIntent reads the Intent wrapped by the PendingIntent. It is returned so that a
        // caller can launch the target screen with it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(screen.getName(), tap.getComponent().getClassName());
        assertEquals(MESSAGE, tap.getStringExtra("message"));
        assertEquals("ord101", tap.getStringExtra("orderId"));
        assertEquals("newOrder", tap.getStringExtra("notifyType"));
        return tap;
    }
}
