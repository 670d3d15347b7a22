// Stand-in for Google Play services, for running under Robolectric; the real one is a host program on the phone.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private static final Object LOCK = new Object();
    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        prefs = context.getSharedPreferences("gms_instance_id_stub", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    /**
     * This stub makes up a "local-" random token and keeps it per sender and scope, whereas the
     * real InstanceID obtains its token from Google's servers.
     */
    public String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
        String key = authorizedEntity + "|" + scope;
        synchronized (LOCK) {
            String token = prefs.getString(key, null);
            if (token == null) {
                token = "local-" + UUID.randomUUID();
                if (!prefs.edit().putString(key, token).commit()) {
                    throw new IOException("could not keep the token");
                }
            }
            return token;
        }
    }
}
