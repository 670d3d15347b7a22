/*
 * Starts a GCMRegister task with itself as listener. When SyntaskResult delivers a string, it
 * stores it as the request token and opens New_Main_Activity if the saved islogin flag is "yes",
 * otherwise LoginActivity.
 */
package fetch.fetcher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity implements OntaskCompleted {
    // Sent as the accessToken header of every request
    public static String deviceEncryptedToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GCMRegister register = new GCMRegister(this);
        register.Listener = this;
        register.execute();
    }

    @Override
    public void SyntaskResult(String result) {
        deviceEncryptedToken = result;
        Intent intent;
        // The "no" default covers a first launch, when islogin has never been saved.
        if (new PrefsHelper(this).getPref("islogin", "no").equalsIgnoreCase("yes")) {
            intent = new Intent(SplashActivity.this, New_Main_Activity.class);
            // Forwards a notification's orderId and notifyType to New_Main_Activity. The login
            // path does not carry them on.
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
        } else {
            intent = new Intent(SplashActivity.this, LoginActivity.class);
        }
        startActivity(intent);
        // Finishing keeps back presses from returning to this screen.
        finish();
    }
}
