/*
 * Turns GCM intents into notifications. onHandleIntent runs on the service's worker thread one
 * intent at a time; it reads the message type and, for data messages, copies the message, order
 * id, notify type and origin into fields. sendNotification then reads those fields to choose the
 * screen the notification opens and the extras it carries. Send-error and deleted types post a
 * text-only notice.
 */
package fetch.fetcher;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {

    String message,orderId,notifyType,checkpushFromWhen;

    public GcmIntentService() {
        super("755323621607");
    }

    public static final int NOTIFICATION_ID = 1;
    NotificationCompat.Builder builder;
    SharedPreferences userPref;


    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Each intent brings its own order, so an error notice opens none from an earlier message
            message = orderId = notifyType = checkpushFromWhen = null;
            Bundle extras = intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            // An empty extras bundle or any type other than the three checked below posts nothing.
            String messageType = gcm.getMessageType(intent);

            Log.d("gcm_intent","notify4 GcmIntentService  messageType "+ messageType);

            // getExtras can return null; the resulting exception is caught below and only logged.
            if (!extras.isEmpty()) {  // has effect of unparcelling Bundle

                if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                    sendNotification(extras.getString("customerName"), "Send error: GcmIntentService " + extras.getString("message"));
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                    sendNotification("", "Deleted messages on server: " + extras.toString());

                } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                    message = extras.getString("message");
                    orderId = extras.getString("orderId");
                    notifyType = extras.getString("notifyType");
                    checkpushFromWhen = extras.getString("CheckFromWhereNoti");
                }
                // Post notification of received message.

                if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                    sendNotification("Weeba", extras.getString("message"));
                }



            }


        }catch(Exception e){
            Log.d("ece notification GcmIntentService ", e.getMessage());
        }
    }

    // Only the second argument is shown; the title is always the app name
    public void sendNotification(String sender,String text) {
        try{
            Log.d("gcm_intent","notify4 GcmIntentService  sendNotification "+text);

            int icon = R.drawable.icon_launcher;        // icon from resources

            // Casting the milliseconds to int keeps the low 32 bits, giving a request code that
            // differs per millisecond, so each notification gets its own PendingIntent;
            // FLAG_CANCEL_CURRENT only replaces one with the same code.
            int requestID = (int) System.currentTimeMillis();

            String title = this.getString(R.string.app_name);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this, "high")
                            .setAutoCancel(true)
                            .setContentText(text)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(text))
                            .setContentTitle(title)
                            .setSmallIcon(icon);


            Intent intent;
            // With no "CheckFromWhereNoti" extra the tap goes through SplashActivity; with any
            // value it opens New_Main_Activity directly. Both carry the same three extras, which
            // are null for the error and deleted notices.
            if (checkpushFromWhen == null) {
                intent = new Intent(this, SplashActivity.class);
                intent.putExtra("message", message);
                intent.putExtra("orderId", orderId);
                intent.putExtra("notifyType", notifyType);
            }
            else {
                intent = new Intent(this, New_Main_Activity.class);
                intent.putExtra("message", message);
                intent.putExtra("orderId", orderId);
                intent.putExtra("notifyType", notifyType);
            }
            PendingIntent contentIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.setContentIntent(contentIntent);
            mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
            startForeground(121, mBuilder.build());
            // Detached, the notification stays when the service stops after this intent
            stopForeground(STOP_FOREGROUND_DETACH);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
