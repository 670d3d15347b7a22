/*
 * Reads and writes string values in the private SharedPreferences file "fetcher", which
 * LoginActivity and SplashActivity share through the "islogin" flag.
 */
package fetch.fetcher;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    private SharedPreferences prefs;

    public PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("fetcher", Context.MODE_PRIVATE);
    }

    public String getPref(String key) {
        // Returns null when the key has never been saved.
        return prefs.getString(key, null);
    }

    public String getPref(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void savePref(String key, String value) {
        // commit writes synchronously, so a new PrefsHelper reading right afterwards sees the
        // value.
        prefs.edit().putString(key, value).commit();
    }
}
