/*
 * Builds an Intent for SplashActivity from a push's extras, wraps it in a PendingIntent and posts
 * a notification under one fixed id. Each new push therefore replaces the previous notification
 * instead of adding another. cancelNotification removes that same id.
 */
package fetch.fetcher;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

/**
 * Posts the notification of a pushed order on the channel "high"; tapping it opens SplashActivity
 * with the order's message, orderId and notifyType.
 */
public class NotificationView {
    /**
     * A single id shared by sendNotification and cancelNotification.
     */
    private static final int NOTIFICATION_ID = 1;
    private Context context;

    public NotificationView(Context context) {
        this.context = context;
    }

    public void sendNotification(Bundle extras) {
        String message = extras.getString("message");
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("orderId", extras.getString("orderId"));
        intent.putExtra("notifyType", extras.getString("notifyType"));
        // NEW_TASK is required when the context is not an activity. CLEAR_TOP removes any
        // activities sitting above an existing SplashActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // with the latest push's. FLAG_IMMUTABLE satisfies the mutability flag that recent Android
        // versions require.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Posting needs the channel "high" that ApplicationController creates at startup.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "high")
                .setSmallIcon(R.drawable.icon_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        manager().notify(NOTIFICATION_ID, builder.build());
    }

    public void cancelNotification() {
        manager().cancel(NOTIFICATION_ID);
    }

    private NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
