/*
 * Handles Firebase Cloud Messaging data messages by copying message, orderId, customerId and
 * notifyType into a Bundle. Only when the stored login flag is "yes" and the stored appid matches
 * WebApiConstant.AppID does it save these values into the "booking" preferences and post a
 * notification through NotificationView. isAppOnForeground picks the branch: the background branch
 * also stores CheckFromWhereNoti and sets checkBg to "1", while the foreground branch sets checkBg
 * to "0". A refreshed token replaces SplashActivity.deviceEncryptedToken, which the API requests
 * send as their accessToken header.
 */
package fetch.fetcher;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService{

    private static final String TAG = "MyFirebaseMsgService";
    String acceptStatus, restaurantOrderStatus;
    boolean foreground;
    boolean booNotify;
    private Context context;
    String internalUrl;
    NotificationView notificationView;

    Map<String,String>  notificationData;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A new NotificationView is made for each message, using the application context.
        notificationView = new NotificationView(getApplicationContext());
        foreground = isAppOnForeground(getApplicationContext());
        Bundle extras = new Bundle();


        // The Bundle is filled only from a non-empty data payload; a message carrying only a
        // notification payload leaves it empty, and both branches then store nothing.
        if (remoteMessage.getData().size() > 0) {
             notificationData = remoteMessage.getData();
            Log.i(TAG, "Remote Message : " + remoteMessage.getData());
            extras.putString("message", remoteMessage.getData().get("message"));
            extras.putString("orderId", remoteMessage.getData().get("orderId"));
            extras.putString("customerId", remoteMessage.getData().get("customerId"));
            extras.putString("notifyType", remoteMessage.getData().get("notifyType"));
        }

        if (!foreground) {
            System.out.println("==== app is in background : ");
            if(remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {

                try{ SharedPreferences pref = getApplicationContext().getSharedPreferences("booking", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor_noti = pref.edit();

                    String stringLogin = new PrefsHelper(getApplicationContext()).getPref("islogin","No");
                    String stringappid = new PrefsHelper(getApplicationContext()).getPref("appid","");
                    // The "islogin" check ignores letter case and defaults to "No", so a missing
                    // preference counts as logged out.
                    if (stringLogin.equalsIgnoreCase("yes")) {
                        if (stringappid.equalsIgnoreCase(WebApiConstant.AppID)) {
                            editor_noti.putString("message",extras.getString("message"));
                            editor_noti.putString("order_id",extras.getString("orderId"));
                            editor_noti.putString("customerId",extras.getString("customerId"));
                            editor_noti.putString("notifyType",extras.getString("notifyType"));
                            editor_noti.putString("FROMPUSHNOTIFORACCEPT","true");
                            editor_noti.putString("profileimagewithnotify","fromNotification");
                            editor_noti.putString("CheckFromWhereNoti","closeAppFromPush");
                            editor_noti.putString("checkBg","1");
                            // In this branch the notification is posted before the commit, while
                            // the foreground branch commits first.
                            notificationView.sendNotification(extras);
                            editor_noti.commit();
                            if (booNotify) {
                                Intent intent = new Intent("kestrel");
                                intent.putExtra("message", "hello");
                                intent.putExtra("CheckFromWhereNoti","closeAppFromPush");
                                context.sendBroadcast(intent);
                            }
                        }
                    }

                }
                catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }else{
            System.out.println("==== app is in foreground : ");
            try{
                if (extras != null && !extras.isEmpty()) {
                    SharedPreferences pref = getApplicationContext().getSharedPreferences("booking", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor_noti = pref.edit();
                    String stringLogin = new PrefsHelper(getApplicationContext()).getPref("islogin","No");
                    String stringappid = new PrefsHelper(getApplicationContext()).getPref("appid","");
                    if (stringLogin.equalsIgnoreCase("yes")) {
                        if (stringappid.equalsIgnoreCase(WebApiConstant.AppID)) {
                            editor_noti.putString("message",extras.getString("message"));
                            editor_noti.putString("order_id",extras.getString("orderId"));
                            editor_noti.putString("customerId",extras.getString("customerId"));
                            editor_noti.putString("notifyType",extras.getString("notifyType"));
                            editor_noti.putString("FROMPUSHNOTIFORACCEPT", "true");
                            editor_noti.putString("profileimagewithnotify", "fromNotification");
                            // "0" here against "1" in the background branch tells later readers of
                            // "booking" which state the app was in when the message arrived.
                            editor_noti.putString("checkBg", "0");
                            editor_noti.commit();
                            if (booNotify) {
                                Intent intent = new Intent("kestrel");
                                intent.putExtra("message", "hello");
                                getApplicationContext().sendBroadcast(intent);
                            }
                            notificationView.sendNotification(extras);
                        }
                    }

                }
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }

        }

        // The notification payload is only logged; nothing from it is stored or shown.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        sendRegistrationToServer(token);
    }


    /**
     * Returns true only when a running process whose name is exactly the package name has
     * IMPORTANCE_FOREGROUND; a null process list counts as background.
     */
    private boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    // The server learns the token from the accessToken header of every request
    private void sendRegistrationToServer(String token) {
        // Held only in this static field, so the value exists only while the process is alive.
        SplashActivity.deviceEncryptedToken = token;
    }
}
