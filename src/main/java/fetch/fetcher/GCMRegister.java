/*
 * Fetches the device's GCM registration token in the background, reusing the one cached in private
 * preferences when present, then caches the result and passes it to Listener. Start it with
 * execute: onPreExecute opens the preferences that doInBackground and onPostExecute both rely on.
 */
package fetch.fetcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class GCMRegister extends AsyncTask<String,String,String> {
    private String id = "";
    private Context context;
    public OntaskCompleted Listener=null;
    private SharedPreferences sp;

    public GCMRegister(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        sp = context.getSharedPreferences("AppypieGCMPRef",
                Context.MODE_PRIVATE);
    }

    @Override
    protected String doInBackground(String... params) {
        id = sp.getString("gcmDeviceAccessToken", "");

        InstanceID instanceID = InstanceID.getInstance(context);

        // Only an empty cached value triggers getToken; on IOException id stays "", and that empty
        // string is saved and passed on, so the next run tries again.
        if ("".equals(id))
            try {
                id = instanceID.getToken(context.getString(R.string.gcm_sender_id),
                        GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        return id;
    }

    @Override
    protected void onPostExecute(final String s) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("gcmDeviceAccessToken", s);
        editor.commit();
        Log.i("GCMPushReceiverService",s);
        if (Listener != null)
            Listener.SyntaskResult(s);


    }
}
