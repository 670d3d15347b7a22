/*
 * The process-wide Application. It keeps itself in a static field, creates the notification
 * channel "high" that NotificationView posts on, and lazily builds one Volley RequestQueue shared
 * by every addToRequestQueue call.
 */
package fetch.fetcher;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class ApplicationController extends Application {
    private static ApplicationController instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The id "high" must match the channel id NotificationView gives its builder, or its
        // notifications have no channel to show on.
        manager.createNotificationChannel(new NotificationChannel("high", getString(R.string.app_name),
                NotificationManager.IMPORTANCE_HIGH));
    }

    public static synchronized ApplicationController getInstance() {
        return instance;
    }

    /**
     * The queue is built on the first request. The tag groups requests, so Volley's cancelAll(tag)
     * can drop them together.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        request.setTag(tag);
        requestQueue.add(request);
    }
}
