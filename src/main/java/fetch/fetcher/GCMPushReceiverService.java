/*
 * Handles incoming GCM messages. onMessageReceived first runs ForegroundCheckTask, which both
 * decides whether the app's process is in the foreground and stores the application context used
 * afterwards. If the stored login flag is "yes" and the stored app id matches
 * WebApiConstant.AppID, the message's order fields and several flags are saved to the "booking"
 * preferences and a notification is posted through NotificationView. The foreground and background
 * paths differ only in the flags written and the order of the steps.
 */
package fetch.fetcher;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class GCMPushReceiverService extends GcmListenerService{
    /**
     * foreground holds the result of the latest check; booNotify, when true, makes each path also
     * send the "sumit" broadcast.
     */
    boolean foreground, booNotify;
    SharedPreferences userPref;
    NotificationView notificationView;
    String acceptStatus,restaurantOrderStatus,internalUrl;
    // Application context, set by ForegroundCheckTask
    private Context context;


    @Override
    public void onMessageReceived(String from, Bundle data) {

        notificationView = new NotificationView(getApplicationContext());
        Log.d("receiver","in on receive method GCMBroadcastReceiver "+data.isEmpty());
        Log.i("dattats", data.getString("message"));
        try {
            // get() blocks this callback until the check finishes, and the check must run first
            // because the PrefsHelper and broadcast steps below use the context it sets. If the
            // wait is interrupted or fails, foreground keeps its value from the previous message.
            foreground = new ForegroundCheckTask().execute(GCMPushReceiverService.this).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        Log.i(" GCMBroadcastReceiver ", data.toString());

        if (!foreground) {
            System.out.println("==== app is in background : ");
            if (data != null & data.toString().length() > 0) {
                SharedPreferences.Editor editor = getSharedPreferences("booking", MODE_PRIVATE).edit();
                // The login flag must equal "yes" ignoring case, so the default "No" skips the
                // message, and the stored app id must match this build's AppID.
                String userName = new PrefsHelper(context).getPref("islogin","No");
                String appidLogin = new PrefsHelper(context).getPref("appid","");
                if(userName.equalsIgnoreCase("yes") && WebApiConstant.AppID.equalsIgnoreCase(appidLogin)){

                    editor.putString("message", data.getString("message"));
                    editor.putString("order_id", data.getString("orderId"));
                    editor.putString("customerId", data.getString("customerId"));
                    editor.putString("notifyType", data.getString("notifyType"));

                    // On this path "checkBg" is "1" and "CheckFromWhereNoti" is written; the
                    // foreground path writes "0" and leaves "CheckFromWhereNoti" as it was.
                    editor.putString("FROMPUSHNOTIFORACCEPT","true");
                    editor.putString("profileimagewithnotify","fromNotification");
                    editor.putString("CheckFromWhereNoti","closeAppFromPush");
                    editor.putString("checkBg","1");

                    Log.d("GCMBroadcastReceiver", "GCMBroadcastReceiver notifyType " + data.getString("notifyType") + "  order_id : " + data.getString("orderId") + "   message  " + data.getString("message"));
                    // Here the notification is posted before the commit; the foreground path posts
                    // it last, after the broadcast.
                    notificationView.sendNotification(data);

                    // commit writes synchronously, so the values are stored before the broadcast
                    // below reaches any receiver.
                    editor.commit();
                    if (booNotify) {
                        Log.d("receiver", "receiver GCMBroadcastReceiver");
                        Log.d("response_gcm  ", data.toString());
                        Intent i = new Intent("sumit");
                        i.putExtra("message", "hello");
                        i.putExtra("CheckFromWhereNoti","closeAppFromPush");
                        context.sendBroadcast(i);

                    }


                }
            }
        } else {
            System.out.println("==== app is in foreground : ");
            if (data != null & data.toString().length() > 0) {
                SharedPreferences.Editor editor = getSharedPreferences("booking", MODE_PRIVATE).edit();
                String userName = new PrefsHelper(context).getPref("islogin","No");
                String appidLogin = new PrefsHelper(context).getPref("appid","");
                if(userName.equalsIgnoreCase("yes") && WebApiConstant.AppID.equalsIgnoreCase(appidLogin)){

                    editor.putString("message", data.getString("message"));
                    editor.putString("order_id", data.getString("orderId"));
                    editor.putString("customerId", data.getString("customerId"));
                    editor.putString("notifyType", data.getString("notifyType"));

                    editor.putString("FROMPUSHNOTIFORACCEPT","true");
                    editor.putString("profileimagewithnotify","fromNotification");
                    editor.putString("checkBg","0");

                    Log.d("GCMBroadcastReceiver", "GCMBroadcastReceiver notifyType " + data.getString("notifyType") + "  order_id : " + data.getString("orderId") + "   message  " + data.getString("message"));


                    editor.commit();
                    if (booNotify) {
                        Log.d("receiver", "receiver GCMBroadcastReceiver");
                        Log.d("response_gcm  ", data.toString());
                        Intent i = new Intent("sumit");
                        i.putExtra("message", "hello");
                        context.sendBroadcast(i);
                    }

                    notificationView.sendNotification(data);
                }
            }
        }
    }


    class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Context... params) {
            // The application context, not the service, is stored on the outer instance; the later
            // steps in onMessageReceived depend on this side effect.
            GCMPushReceiverService.this.context = params[0].getApplicationContext();
            return isAppOnForeground(GCMPushReceiverService.this.context);
        }

        private boolean isAppOnForeground(Context context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            // A null process list is treated as the app being in the background.
            if (appProcesses == null) {
                return false;
            }
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Only a process named exactly the package name counts, so a separate process such
                // as "pkg:remote" never matches.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }
    }

}
