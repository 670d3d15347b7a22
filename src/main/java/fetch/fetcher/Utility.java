/*
 * Static helpers: a connectivity check, a typeface loaded once and cached, a progress-dialog
 * factory, email validation and a debug logger.
 */
package fetch.fetcher;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.Patterns;

public class Utility {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, for example in airplane
        // mode, and that gives false.
        return info != null && info.isConnected();
    }

    /**
     * Created on first use and then shared by every caller, whatever context they pass.
     */
    private static Typeface normalText;

    // Read from the assets once: each screen sets it on several views
    public static Typeface normalText(Context context) {
        if (normalText == null) {
            normalText = Typeface.createFromAsset(context.getAssets(), "font/contm.ttf");
        }
        return normalText;
    }

    /**
     * Returns the dialog without showing it. The caller shows it and cancels it.
     */
    public static ProgressDialog GetProcessDialogNew(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        return dialog;
    }

    public static boolean validateEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void printLog(String message) {
        // Every message is logged at debug level under the tag "fetcher".
        Log.d("fetcher", message);
    }
}
