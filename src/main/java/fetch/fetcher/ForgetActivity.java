/*
 * Lets a user ask for a password reset by email. onCreate binds the views and labels, and onClick
 * routes taps: the back icon and the sign-in link return to LoginActivity, while submit runs
 * validate, checks the network and then calls UserForget. UserForget posts the email to the server
 * through the shared Volley queue and reports the reply in a toast. The progress dialog it opens
 * is closed by whichever Volley callback fires.
 */
package fetch.fetcher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * These fields are filled once in initializeVariable, and onClick tells the tapped view apart by
 * comparing references against them.
 */
public class ForgetActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView imageViewBack;
    private TextView txtAlreadySignIn,headerText,txtAlready2;
    private EditText edtEmailId;
    private Button btnSubmit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        initializeVariable();


    }



    private void initializeVariable() {
        imageViewBack = (ImageView)findViewById(R.id.back);
        txtAlready2 = (TextView)findViewById(R.id.already2);
        headerText = (TextView)findViewById(R.id.txtHeaderRegister);
        edtEmailId = (EditText)findViewById(R.id.email_frgt_pwd);
        btnSubmit = (Button)findViewById(R.id.submit_frgt_pwd);
        btnSubmit.setOnClickListener(this);
        txtAlready2.setOnClickListener(this);
        imageViewBack.setOnClickListener(this);
        headerText.setTypeface(Utility.normalText(this));
        edtEmailId.setTypeface(Utility.normalText(this));
        btnSubmit.setTypeface(Utility.normalText(this));
        txtAlready2.setTypeface(Utility.normalText(this));
        // Labels come from Util_Static strings rather than resources, and the header gets its
        // label as a hint.
        headerText.setHint(Util_Static.forgot_password_food);
        edtEmailId.setHint(Util_Static.email_id_food+"*");
        btnSubmit.setText(Util_Static.submit_pass_foodcourt);
        txtAlready2.setText(Util_Static.already_account_singin_foodcourt);
        // The sign-in link is hidden here, so its branch in onClick runs only if the link is shown
        // again.
        txtAlready2.setVisibility(View.GONE);

    }


    @Override
    public void onClick(View view) {
        // The keyboard is closed before any action so it is not left open over the toast or the
        // next screen.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);


        if (view == txtAlready2){
            Intent intent = new Intent(ForgetActivity.this, LoginActivity.class);
            // With CLEAR_TOP, an existing LoginActivity in the task has the screens above it
            // removed, and finishing this one keeps Back from returning here.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            ForgetActivity.this.finish();
            overridePendingTransition(R.anim.anim_three, R.anim.anim_four);
        }else if (view == imageViewBack){
            Intent intent = new Intent(ForgetActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            ForgetActivity.this.finish();
            overridePendingTransition(R.anim.anim_three, R.anim.anim_four);
        }else if(view == btnSubmit){
            // validate returns null when the input is acceptable, otherwise the message to show;
            // nothing is sent until both it and the network check pass.
            String message = validate();
            if (message != null) {
                Toast.makeText(ForgetActivity.this, message, Toast.LENGTH_SHORT).show();
            } else {
                if (Utility.isNetworkAvailable(ForgetActivity.this)) {
                    UserForget();
                } else {

                    Toast.makeText(ForgetActivity.this, Util_Static.no_connection_foodcourt, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the back icon, system Back only finishes, returning to whatever screen lies
        // below, with the same animation.
        ForgetActivity.this.finish();
        overridePendingTransition(R.anim.anim_three, R.anim.anim_four);
    }


    private void UserForget() {
        final ProgressDialog progressDialog = Utility.GetProcessDialogNew(ForgetActivity.this, "Processing...");
        // Not cancelable, so the user cannot dismiss it while the request is pending; only the
        // response or error listener closes it.
        progressDialog.setCancelable(false);
        if (progressDialog != null)
            progressDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "forgotDeliveryboyPassword");
        params.put("appId", WebApiConstant.AppID);
        params.put("email", edtEmailId.getText().toString());
        JSONObject mapInstance = new JSONObject(params);
        Log.d("onResponse 1", WebApiConstant.baseUrlNormal + " @@@@@@@@@   " + mapInstance);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, WebApiConstant.baseUrlNormal, mapInstance,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (progressDialog != null)
                            progressDialog.cancel();
                        String status = "";
                        try {
                            // optJSONObject gives null when "data" is missing or not an object,
                            // and getString throws when "status" is absent; either lands in the
                            // catch, which only logs, so no toast appears.
                            JSONObject jsonObject = response.optJSONObject("data");
                            status = jsonObject.getString("status");
                            System.out.print("ffffff" + status);
                            Log.d("status", status);
                            // Status "0" shows the invalid-email toast, "1" shows the success
                            // toast and clears the field; any other value shows nothing.
                            if (status.equalsIgnoreCase("0")) {
                                jsonObject.getString("msg");
                                Toast.makeText(ForgetActivity.this, Util_Static.email_invalid_foodcourt, Toast.LENGTH_SHORT).show();

                            } else if (status.equalsIgnoreCase("1")) {
                                jsonObject.getString("msg");
                                // Each _APPNAME_ in the message is replaced with the app_name
                                // string before the toast is shown.
                                Toast.makeText(ForgetActivity.this, Util_Static.your_new_password_email_food.replaceAll("_APPNAME_", getString(R.string.app_name)), Toast.LENGTH_SHORT).show();
                                edtEmailId.setText("");
                            }

                        }catch (Exception e){
                            Log.d("exception" ,e.getLocalizedMessage());
                        }

                        Log.d("onResponse 1", response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure the dialog is closed and the error is only logged;
                // the user gets no message.
                VolleyLog.d("onResponse 2", "Error: " + error.getMessage());
                if (progressDialog != null)
                    progressDialog.cancel();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The body sent is the JSON object given to the constructor, so this empty form
                // map adds nothing.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // The token is read from SplashActivity's static field each time Volley asks for
                // the headers.
                headers.put("accessToken", SplashActivity.deviceEncryptedToken);
                return headers;
            }
        };
        // The call returns at once; the listeners above run later on the main thread when the
        // reply or error arrives.
        ApplicationController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");

    }



    private String validate() {
        if (edtEmailId.getText().toString().trim().isEmpty()) {
            return Util_Static.cant_blank;
        } else if (!Utility.validateEmail(edtEmailId.getText().toString().trim())) {
            return Util_Static.Invalid_emailId_mcom;
        }




        return null;
    }
}
