/*
 * Sign-in screen. It labels its views from Util_Static, checks the email and password locally, and
 * posts them as JSON through the shared Volley queue. If the reply's data object has status "1",
 * it saves the user id, a login flag and the app id in PrefsHelper, opens New_Main_Activity and
 * finishes itself. Any other status shows the server's msg in a toast. The forgot-password text
 * opens ForgetActivity.
 */
package fetch.fetcher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView headerText, txtForgot;
    private EditText edtEmailId, edtPassword;
    private Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        headerText = (TextView) findViewById(R.id.txtHeaderLogin);
        edtEmailId = (EditText) findViewById(R.id.email_login);
        edtPassword = (EditText) findViewById(R.id.password_login);
        btnLogin = (Button) findViewById(R.id.btn_login);
        txtForgot = (TextView) findViewById(R.id.forgot_password);
        btnLogin.setOnClickListener(this);
        txtForgot.setOnClickListener(this);
        // The typeface is cached inside Utility, so repeated screens do not reload the font asset.
        headerText.setTypeface(Utility.normalText(this));
        headerText.setText(Util_Static.login_title);
        // The trailing "*" marks both fields as required.
        edtEmailId.setHint(Util_Static.email_id_food + "*");
        edtPassword.setHint(Util_Static.password_food + "*");
        btnLogin.setText(Util_Static.login_food);
        txtForgot.setText(Util_Static.forgot_password_food);
    }

    @Override
    public void onClick(View view) {
        // One listener serves both views, so the clicked view is told apart by reference
        // comparison.
        if (view == txtForgot) {
            startActivity(new Intent(LoginActivity.this, ForgetActivity.class));
        } else if (view == btnLogin) {
            // validate returns null when the input passes. Connectivity is checked only after
            // that, so an offline user with empty fields sees the blank-field message first.
            String message = validate();
            if (message != null) {
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
            } else if (Utility.isNetworkAvailable(LoginActivity.this)) {
                userLogin();
            } else {
                Toast.makeText(LoginActivity.this, Util_Static.no_connection_foodcourt, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void userLogin() {
        // setCancelable(false) stops a back press from dismissing the dialog. Both the success and
        // the error listener cancel it.
        final ProgressDialog progressDialog = Utility.GetProcessDialogNew(LoginActivity.this, "Processing...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "deliveryboyLogin");
        params.put("appId", WebApiConstant.AppID);
        // The email is trimmed, but the password is sent exactly as typed, so leading or trailing
        // spaces count.
        params.put("email", edtEmailId.getText().toString().trim());
        params.put("password", edtPassword.getText().toString());
        JSONObject mapInstance = new JSONObject(params);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, WebApiConstant.baseUrlNormal, mapInstance,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.cancel();
                        try {
                            // optJSONObject returns null when "data" is absent or not an object.
                            // The getString call then throws, and the catch below only logs it;
                            // the dialog is already closed by then.
                            JSONObject jsonObject = response.optJSONObject("data");
                            // The status is compared as a string, ignoring case.
                            if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                                PrefsHelper helper = new PrefsHelper(LoginActivity.this);
                                helper.savePref("id", jsonObject.getString("deliveryboyId"));
                                // SplashActivity looks for "yes" under islogin and then skips this
                                // screen on later launches.
                                helper.savePref("islogin", "yes");
                                helper.savePref("appid", WebApiConstant.AppID);
                                startActivity(new Intent(LoginActivity.this, New_Main_Activity.class));
                                // Finishing removes the login screen from the back stack, so back
                                // from the main screen does not return here.
                                finish();
                            } else {
                                Toast.makeText(LoginActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.d("exception", "" + e.getLocalizedMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error is only logged; the user sees the dialog close with no
                // message.
                VolleyLog.d("onResponse 2", "Error: " + error.getMessage());
                progressDialog.cancel();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // SplashActivity stores the token before it starts this activity. It is an empty
                // string if no result has arrived.
                headers.put("accessToken", SplashActivity.deviceEncryptedToken);
                return headers;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

    private String validate() {
        String email = edtEmailId.getText().toString().trim();
        if (email.isEmpty() || edtPassword.getText().toString().isEmpty()) {
            return Util_Static.cant_blank;
        } else if (!Utility.validateEmail(email)) {
            return Util_Static.Invalid_emailId_mcom;
        }
        return null;
    }
}
