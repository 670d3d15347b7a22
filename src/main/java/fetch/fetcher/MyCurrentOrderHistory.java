/*
 * Loads, through a JSON POST to the web API, the orders that the signed-in delivery person has
 * accepted but not yet delivered, turns each order into a MyRequestItem and shows the items in a
 * RecyclerView. init wires the views and reads the stored id. It then either shows a no-connection
 * message or calls myRequests. Swipe-to-refresh and onResume call myRequests again, so while
 * online a first display sends one request from init and another from onResume. The response
 * listener rebuilds the static dataList and detailsArray, also hands the raw array to
 * Util_Static.JobjectOrderList, and switches between the list and the message text. Both onResume
 * and onPause store notify_screen as false in the "notify" preferences.
 */
package fetch.fetcher;

import adapter.MyCurrentOrderListAdapter;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCurrentOrderHistory extends Fragment {
    /**
     * Replaced with a new list on every successful response, so it holds only the latest server
     * result and is shared by all instances.
     */
    private static  ArrayList<MyRequestItem> dataList;
    private PrefsHelper helper;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    SwipeRefreshLayout mSwipeRefreshLayout;
    TextView txtMessage;
    RelativeLayout rlmainn;
    /**
     * Public and static so other screens can read the last "delivery" array; overwritten on each
     * successful response.
     */
    public static  JSONArray detailsArray;
    /**
     * Read from the "id" preference in init and sent as deliveryboyId, so it must be set before
     * myRequests runs.
     */
    String fetcherId;
    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the root's layout params are not taken from the container.
        View view = inflater.inflate(R.layout.mycurrent_orderhistory, null);
        init(view);
        return view;
    }

    private void init(View view) {
        helper=new PrefsHelper(getActivity());
        // Read first because the myRequests call a few lines below sends it.
        fetcherId=helper.getPref("id");
        TextView txtHeader = (TextView) view.findViewById(R.id.txtHeaderFragment);
        txtMessage = (TextView) view.findViewById(R.id.txtMessage);
        rlmainn = (RelativeLayout) view.findViewById(R.id.rlmainn);
        txtHeader.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font/contm.ttf"));
        txtHeader.setText(Util_Static.currenct_delivery_foodcourt);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_logindetails);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With no network, the list and its container are hidden and only the message text shows;
        // no request is made.
        if (!Utility.isNetworkAvailable(getActivity())) {
            txtMessage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            rlmainn.setVisibility(View.GONE);
            txtMessage.setText(Util_Static.no_connection_foodcourt);
        } else {
            myRequests();
        }
        // The listener is attached after the first load, so a swipe only works once init has
        // finished.
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayoutlogindetails);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The spinner is stopped at once because myRequests shows its own progress
                        // dialog instead.
                        mSwipeRefreshLayout.setRefreshing(false);
                        myRequests();
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The "notify" preferences get notify_screen = false on both resume and pause, so this
        // screen never leaves it true.
        SharedPreferences prefs = getActivity().getSharedPreferences("notify", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor_notify = prefs.edit();
        editor_notify.putBoolean("notify_screen", false);
        editor_notify.commit();
        // Unlike init, an offline resume changes nothing and leaves the views as they were.
        if (Utility.isNetworkAvailable(getActivity())) {
            myRequests();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences prefs = getActivity().getSharedPreferences("notify", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor_notify = prefs.edit();
        editor_notify.putBoolean("notify_screen", false);
        editor_notify.commit();

    }

    /**
     * A field, not a local, so after the loop it holds the note of the last order parsed.
     */
    private String driverNote;
    /**
     * Sends the three-field request and, on a reply, rebuilds the list or shows the no-data text;
     * the reply arrives asynchronously through the Volley queue.
     */
    public void myRequests() {
        // Not cancelable, so the user waits until one of the two listeners closes it.
        final ProgressDialog dialogL = Utility.GetProcessDialogNew(getActivity(), "Requesting...");
        dialogL.setCancelable(false);
        if(dialogL != null) {
            dialogL.show();
        }
        // These three strings become the JSON body, e.g.
        // {"method":"DeliveryboyOrderAccpetedButNotDelivered","appId":…,"deliveryboyId":…}.
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "DeliveryboyOrderAccpetedButNotDelivered");
        params.put("appId", WebApiConstant.AppID);
        params.put("deliveryboyId",  fetcherId);
        Log.i("OrderDeatils--", ""+params);
        JSONObject jsonObj = new JSONObject(params);
        Log.d("API 1", WebApiConstant.baseUrlNormal + " @@@@@@@@@   " + jsonObj);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, WebApiConstant.baseUrlNormal, jsonObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if(dialogL != null){
                            dialogL.cancel();
                        }
                        try
                        {
                            // The reply must hold a "data" object whose "status" is compared as
                            // text; only "1", in any letter case, counts as success.
                            JSONObject object1 = response.optJSONObject("data");
                            String status = object1.getString("status");
                            if (status.equalsIgnoreCase("1"))
                            {
                                // A fresh list on each success means a refresh replaces the old
                                // rows instead of appending to them.
                                dataList = new ArrayList<>();
                                String orderId,customerId,ownerId,date,orderfetcherstatus,firstName,lastName,drop_off_address,
                                        latitude,longitude,restaurent_name,restaurent_address,restaurent_city,restaurent_region,restaurent_pincode,customerMobile,restaurentMobile;
                                // getString turns the "delivery" value into its JSON text, which
                                // is then parsed back into an array.
                                detailsArray = new JSONArray(object1.getString("delivery"));
                                Util_Static.JobjectOrderList=detailsArray;
                                // Each getString below throws if its key is missing, which jumps
                                // to the catch block and shows the no-data message for the whole
                                // reply.
                                for(int i = 0; i < detailsArray.length(); i++) {
                                    MyRequestItem item = new MyRequestItem();
                                    JSONObject jsonObject = detailsArray.getJSONObject(i);
                                    orderId= jsonObject.getString("_id");
                                    ownerId= jsonObject.getString("ownerId");
                                    customerId= jsonObject.getString("customerId");
                                    date= jsonObject.getString("addedon");
                                    orderfetcherstatus=jsonObject.getString("orderfetcherstatus");
                                    // Read as a string and parsed again, which works whether the
                                    // server sends a nested object or a JSON-encoded string.
                                    String customerDetails= jsonObject.getString("customer_details");
                                    driverNote=jsonObject.getString("driver_notes");

                                    JSONObject jsonobjCustomerDetails=new JSONObject(customerDetails);
                                    customerMobile=jsonobjCustomerDetails.getString("mobile");
                                    firstName = jsonobjCustomerDetails.getString("firstname");
                                    lastName = jsonobjCustomerDetails.getString("lastname");
                                    latitude = jsonobjCustomerDetails.getString("latitude");
                                    longitude = jsonobjCustomerDetails.getString("longitude");
                                    // Parts are joined with ", " and the zip follows a dash, e.g.
                                    // "12 Main St", "Town", "ST", "Land", "1234" gives "12 Main
                                    // St, Town, ST, Land-1234".
                                    drop_off_address = jsonobjCustomerDetails.getString("address") + ", " +
                                            jsonobjCustomerDetails.getString("city") + ", " +
                                            jsonobjCustomerDetails.getString("state") + ", " +
                                            jsonobjCustomerDetails.getString("country") +
                                            "-" +
                                            jsonobjCustomerDetails.getString("zip");
                                    JSONObject jsonobjRestaurent= new JSONObject(jsonObject.getString("owner_details"));
                                    restaurent_name   = jsonobjRestaurent.getString("businessName");
                                    // Every literal "null," is removed, e.g. "null,Market Road"
                                    // becomes "Market Road"; a trailing "null" without a comma
                                    // stays.
                                    restaurent_address   = jsonobjRestaurent.getString("address").replaceAll("null,", "");
                                    restaurent_city   = jsonobjRestaurent.getString("city").replaceAll("null,","");
                                    restaurent_region   = jsonobjRestaurent.getString("region").replaceAll("null,", "");
                                    String restaurent_latitude   = jsonobjRestaurent.getString("latitude");
                                    String restaurent_longitude   = jsonobjRestaurent.getString("longitude");
                                    restaurentMobile   = jsonobjRestaurent.getString("mobile");
                                    restaurent_pincode   = jsonobjRestaurent.getString("pincode").replaceAll("null,","");
                                    item.setFirstName(firstName);
                                    item.setLastName(lastName);
                                    item.setRestaurentName(restaurent_name);
                                    item.setDriverNote(driverNote);
                                    item.setOrderId(orderId);
                                    item.setCustomerId(customerId);
                                    item.setOwnerId(ownerId);
                                    item.setFetcherStatus(orderfetcherstatus);
                                    item.setDate(date);
                                    item.setPickUpAddress(restaurent_address);
                                    item.setPickUpCity(restaurent_city);
                                    item.setPickupRegion(restaurent_region);
                                    item.setPickUpLatitude(restaurent_latitude);
                                    item.setPickUpLongitude(restaurent_longitude);
                                    item.setPickUpPin(restaurent_pincode);
                                    item.setRestaurentMobile(restaurentMobile);
                                    item.setCustomerMobile(customerMobile);
                                    item.setDropOffAddress(drop_off_address);
                                    item.setDropOffLatitude(latitude);
                                    item.setDropOffLongitude(longitude);
                                    dataList.add(item);
                                }
                                // A new adapter is built on each success rather than the old one
                                // being updated.
                                adapter = new MyCurrentOrderListAdapter(dataList);
                                recyclerView.setAdapter(adapter);
                                // The list and its container are shown only on success; the other
                                // paths hide them.
                                txtMessage.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                rlmainn.setVisibility(View.VISIBLE);

                            }
                            else
                            {
                                String msg = object1.getString("msg");
                                txtMessage.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                rlmainn.setVisibility(View.GONE);
                                // Non-"1" status shows the same fixed no-data text as a parse
                                // failure.
                                txtMessage.setText(Util_Static.foodcourt_no_data);
                                }
                        }
                        catch (Exception e)
                        {
                            // Any exception during parsing, including a missing key or an absent
                            // "data" object, ends here with the no-data view.
                            Log.d("exception",e.getLocalizedMessage());
                            txtMessage.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            rlmainn.setVisibility(View.GONE);
                            txtMessage.setText(Util_Static.foodcourt_no_data);
                        }
                        Log.d("onResponse 1", response.toString());
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error only closes the dialog; the views keep whatever they
                // showed before.
                VolleyLog.d("onResponse 2", "Error: " + error.getMessage());
                if (dialogL != null) {
                    dialogL.cancel();
                }
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley's JsonObjectRequest sends the JSON object given to the constructor as the
                // body, so this empty map adds no form fields.
                Map<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // The token comes from SplashActivity.deviceEncryptedToken, which the messaging
                // service replaces when a new token arrives.
                headers.put("accessToken", SplashActivity.deviceEncryptedToken);
                return headers;
            }

        };
        // Queued under the tag "json_obj_req"; Volley calls the listeners above on the main
        // thread.
        ApplicationController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

        /**
         * Shows a modal message that the back key cannot close; only the OK button dismisses it.
         */
        public  void showAlert(String message) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            android.app.AlertDialog alert = builder.create();
            alert.show();
        }
    }
