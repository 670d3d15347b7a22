/*
 * Drives a delivery driver's home map screen: it shows the driver's position on a Google map,
 * switches the driver on or off duty with the server, loads an order passed in through the
 * fragment arguments, and accepts or rejects it. onCreate reads saved preferences, seeds the
 * shared static coordinates from a last-known fix and registers for GPS updates. onCreateView
 * inflates and wires the views and asks for the map. onMapReady stores the map, centres it and
 * only then calls getNotificationData, which calls getOrderDetails, so order loading waits for the
 * map. The order fields filled from that reply are what the accept and route launches send on, so
 * accepting needs a successful details reply first. The four server calls post JSON to
 * WebApiConstant.baseUrlNormal with a "method" key and an accessToken header through the shared
 * ApplicationController queue.
 */
package fetch.fetcher;

import adapter.Constants;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import model.GPSTracker;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the accept, reject, call and location views, as the map-ready
 * callback, and as the platform LocationListener that onCreate registers for GPS fixes and
 * onDestroy removes.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, OnMapReadyCallback, LocationListener
{
    /**
     * Kept per instance, so a destroyed screen's layout and activity are not held. onCreateView
     * detaches it from its old parent before inflating a new one.
     */
    private View view;
    /**
     * Bound in initLayoutid; onClick tells these apart from the other views by reference.
     */
    Button btnAccept, btnCancel;
    /**
     * Availability panel: hidden when an offer card is filled in, shown again after a decline or a
     * refused accept.
     */
    public LinearLayout rlAvailable;
    TextView txtBookingId, txtAddress, txtDistance;
    private TextView txtCallPhoneNumber, txtPhoneLabel, txtDelieveryAddress;
    /**
     * The location, button and booking-id sections are hidden together whenever the route screen
     * is opened; rloffline is the banner shown while the driver is off duty.
     */
    RelativeLayout relativeLocationLayout, relativeShowButton, relativeBookingId, rloffline;
    TextView tvPreprationTime, tvDeliveryPickupTime;
    TextView vieworderDetails;
    /**
     * One marker is reused for the driver's position: it is moved when it exists and added
     * otherwise. The off-duty switch clears the map and sets this to null, so the next fix or
     * on-duty switch adds a fresh one.
     */
    Marker currentMarker;
    /**
     * Null until onMapReady; the location handler and the on-duty branch of the switch check it
     * before drawing.
     */
    private GoogleMap googleMap;
    private LocationFinder newLocationFinder;
    private Switch cbOn_Off_Available;
    ImageView currentLocation, imgCallRestaurant;
    /**
     * Built in onCreate with a 10 s interval, a 5 s fastest interval and high accuracy;
     * startLocationUpdates hands it with mLocationCallback to the fused client.
     */
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;
    private FusedLocationProviderClient mFusedLocationClient;
    Date date = new Date();
    String orderFinishchecked;
    private PrefsHelper helper;
    private static long notifyId;
    /**
     * Static and public, so every instance and other classes share one pair. 0.0 on either axis is
     * treated as "no fix" by onMapReady. onCreate seeds them from a last-known location and
     * onLocationChanged keeps them at the latest fix.
     */
    public static double latitude, longitude;
    /**
     * Replaced by a new tracker on each getDelPos call.
     */
    private GPSTracker gps;
    /**
     * orderId comes from the arguments and is what getOrderDetails asks for. orderPassId is the
     * server's "_id" of the returned order, and it is what accept, reject and the route screen
     * send on; customerId and ownerId also come from that reply.
     */
    String orderId, customerId, ownerId, orderPassId, fetcherId;
    Location location;
    /**
     * Static, so visibleStatus reports one value shared by every instance.
     */
    private static boolean visibility;
    private New_Main_Activity mainActivity;
    private TextView tvAvailableText;
    private TextView etadeliveryx, etapickupx;
    private TextView txtDelievery, txtPickUp;
    TextView paymentsmethod, paymentstatusx;
    private TextView paymentsmethodx, youareoffile;
    private IntentFilter filter;
    /**
     * "1" means on duty and anything else means off duty. It is read in onCreate and sets the
     * switch and offline banner in onCreateView; ChangeDutyStatus writes it back only when the
     * server answers status "1".
     */
    private String appStatus;
    private LocationManager locationManager;
    SharedPreferences userPref;
    public static RelativeLayout network_bar;
    /**
     * Filled by getDelPos from GPSTracker; unlike the static pair, these are not sent to the
     * server.
     */
    double newlatitude, newlongitude;
    private String provider;
    /**
     * Set in onCreate when the GPS provider is on; onMapReady centres on the static coordinates
     * only when it is true.
     */
    private boolean isGpsEnable = false;
    String appCloseAppId="";
    private String listener_channel;
    private String driverChannelName;
    /**
     * Order data filled by getOrderDetails from the server reply and forwarded as
     * AgentRouteActivity extras; these stay null until a reply with status "1" has been parsed.
     */
    String device_token, droping, restaurantName, customerPhone, restaurentPhone, pickUpLatitude
            , pickUpLongitude, dropOffLat, dropOffLong, customerFirstName, customerLastName, driverNote,picking,pickUpComment,orderPreparationTime,orderDeliveryPickupTime,key;
    boolean isClear;

    /**
     * Start as empty strings; getOrderDetails fills the payment pair from the order reply.
     */
    String PaymentsMethod= "",PaymentsStatus = "",notifyType = "";
    /**
     * Created in onCreate from the fragment's context; accepting an order cancels its notification
     * through it.
     */
    NotificationView notificationView;


    /**
     * Runs before any view exists, so it only reads preferences and location services; the views
     * and the map come later in onCreateView and onMapReady. The MissingPermission suppression
     * covers the location calls here; the update request itself sits behind a fine-location check.
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties this fragment to New_Main_Activity; hosting it in any other activity
        // throws ClassCastException here.
        mainActivity = (New_Main_Activity) getActivity();

         notificationView = new NotificationView(getContext());


        helper = new PrefsHelper(getActivity());
        device_token = helper.getPref("regId");

        // The default "0" treats a driver with no saved status as off duty; the "appid" value
        // defaults to an empty string.
        appStatus =  helper.getPref("appStatus", "0");
        appCloseAppId =  helper.getPref("appid", "");


        // Same 10 s / 5 s high-accuracy settings that createLocationRequest builds; this copy is
        // the one startLocationUpdates uses.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());


        // Marks the screen as showing in the "notify" preferences. This class sets the flag true
        // on create and resume and false on pause. commit writes synchronously here, while
        // onResume uses apply.
        SharedPreferences pref = getActivity().getSharedPreferences("notify", Activity.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putBoolean("notify_screen", true);
        editor.commit();


        // Sent as deliveryboyId in each of the four server requests; it is an empty string when no
        // id was saved.
        fetcherId = helper.getPref("id", "");


        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        // The best provider is looked up twice, and the second lookup, made after asking for
        // coarse accuracy and no cost, is the one kept. Its last-known fix fills location when GPS
        // is off, but it does not set the static coordinates.
        Criteria criteria = new Criteria();
        provider = locationManager.getBestProvider(criteria, false);
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setCostAllowed(false);
        provider = locationManager.getBestProvider(criteria, false);
        if (provider != null) {
            location = locationManager.getLastKnownLocation(provider);
        }
        // With GPS on, the GPS last fix replaces the provider's fix and seeds the static latitude
        // and longitude; if GPS has none, the network provider's last fix is tried. If both are
        // null, or GPS is off, the statics keep whatever an earlier instance left, or 0.0 on first
        // use, because they are static.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            isGpsEnable = true;
            if (location != null) {

                latitude = location.getLatitude();
                longitude = location.getLongitude();


                Utility.printLog("if locationManager latitude = " + latitude + " longitude = " + longitude);
            } else {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {

                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    Utility.printLog("else locationManager latitude = " + latitude + " longitude = " + longitude);
                }
            }
        }

        // Registers this fragment for GPS fixes, delivered to onLocationChanged at most every 10
        // ms and after at least 5 m of movement. Without the permission it only asks for it with
        // request code 0; this method does not retry after the grant.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            this.locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10, 5, this);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    0);
        }

        if (location != null) {

            Utility.printLog("Provider " + provider + " has been selected.");
        }

        Utility.printLog("listener_channel = " + listener_channel + "  driverChannelName = " + driverChannelName);
        filter = new IntentFilter();


    }

    /**
     * Returns l as an {@code int}. If it doesn't fit, a {@link IllegalArgumentException} will be
     * thrown.
     */
    public static int safeLongToInt(long l)
    {
        // Example: 2147483647L returns 2147483647, while 2147483648L is above Integer.MAX_VALUE
        // and throws; a plain cast would have wrapped it to -2147483648.
        if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE)
        {
            throw new IllegalArgumentException(l + " cannot be cast to int without changing its value.");
        }
        return (int) l;
    }

    /**
     * Reads a one-off position from GPSTracker into newlatitude and newlongitude without touching
     * the static pair; when the tracker can't get a location, nothing changes.
     */
    public void getDelPos()
    {

        gps = new GPSTracker(getActivity());
        if (gps.canGetLocation())
        {

            newlatitude = gps.getLatitude();
            newlongitude = gps.getLongitude();
            // The double is compared through its string form: exactly 0.0 prints as "0.0" and is
            // skipped, while a value such as 12.97 prints as "12.97" and is logged.
            String latitude = String.valueOf(newlatitude);
            String longitude = String.valueOf(newlongitude);
            if (!latitude.equals("0.0") && !longitude.equals("0.0"))
            {

                Log.d("latlongss", latitude + "  " + longitude);
            }
        }
    }

    /**
     * Needs arguments: getArguments returns null when the fragment was created without them, and
     * the getString call then throws NullPointerException. In this class, onMapReady is the
     * caller.
     */
    public void getNotificationData()
    {

        Bundle bundle = getArguments();
         // A missing notifyType becomes "", so the equalsIgnoreCase checks in getOrderDetails can
         // run without a null check and pick the plain offer branch.
         notifyType =   bundle.getString("notifyType");
        if(notifyType==null){
            notifyType = "";
        }
        // A null or empty order_id makes getOrderDetails return without a request, which leaves
        // the screen as it was.
        orderId =   bundle.getString("order_id");
        Log.i("InMapOnReady", orderId+notifyType);

        // isClear defaults to true when the key is missing, so false has to be passed explicitly.
        if (bundle.containsKey("isClear"))
        {
            isClear = bundle.getBoolean("isClear");
        }
        else
        {
            isClear = true;
        }

        orderFinishchecked = bundle.getString("orderFinishchecked");

        getOrderDetails(orderId);

    }

    /**
     * Asks the settings client whether the device's location settings satisfy a 10 s,
     * high-accuracy request. The success listener is bound to the activity's lifecycle and its
     * body is empty, and no failure listener is added, so the check changes nothing on this
     * screen.
     */
    protected void createLocationRequest()
    {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        SettingsClient client = LocationServices.getSettingsClient(getActivity());
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        task.addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>()
        {
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse)
            {

            }
        });
    }

    /**
     * A null Looper makes the fused client deliver callbacks on the calling thread's looper, so
     * this must be called from a thread that has one, such as the main thread.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates()
    {
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null /* Looper */);
    }

    /**
     * Acts only if the map became ready: it looks up the R.id.map fragment in the parent fragment
     * manager and commits it into frame_container. Any exception is swallowed, so teardown
     * continues.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        try
        {
            if (googleMap != null)
            {
                Fragment fragment = getFragmentManager().findFragmentById(R.id.map);
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();

            }

        } catch (Exception e) {
        }

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters this LocationListener so GPS fixes stop reaching onLocationChanged, which
        // would otherwise keep posting location updates after the fragment is gone.
        // locationManager is set in onCreate.
        locationManager.removeUpdates(this);
    }



    /**
     * Below API 21 the map is looked up in the activity's fragment manager, and from 21 on in this
     * fragment's child manager. It returns null when no fragment has that id and throws
     * ClassCastException if that fragment isn't a MapFragment.
     */
    private MapFragment getMapFragment()
    {
        FragmentManager fm = null;

        if (Build.VERSION.SDK_INT < 21)
        {
            Log.d("111", "using getFragmentManager");
            fm = getFragmentManager();
        }
        else
        {
            Log.d("11111111", "using getChildFragmentManager");
            fm = getChildFragmentManager();
        }

        return (MapFragment) fm.findFragmentById(R.id.map);
    }

    /**
     * Forwards create and resume to a view found under R.id.map and asks it for the map, which
     * arrives in onMapReady. Any exception here is printed and the view is left as inflated.
     */
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState)
    {
        super.onViewCreated(v, savedInstanceState);

        try
        {
            MapView mv = (MapView) v.findViewById(R.id.map);
            mv.onCreate(savedInstanceState);
            mv.onResume();
            mv.getMapAsync(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Returns the inflated layout, or null when neither fine nor coarse location is granted; in
     * that case the LocationFinder and the duty-switch sync below are skipped.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // A View can have only one parent. The previous layout is removed from its old
        // container before a new one is inflated.
        if (view != null)
        {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            // Inflating with a null root ignores the layout_ attributes of the layout's root
            // element. initLayoutid must run before fillData, which writes labels into the views
            // it binds. On InflateException, view keeps its previous value, which may be null.
            view = inflater.inflate(R.layout.homefragment, null);
            initLayoutid(view);
            fillData();
        } catch (InflateException e) {
            Utility.printLog("onCreateView  InflateException " + e);
        }


        // The map is expected as a child fragment under R.id.map. getMapAsync calls onMapReady on
        // the main thread once the map is ready, and that call in turn starts order loading.
        MapFragment map = (MapFragment) getChildFragmentManager().findFragmentById(R.id.map);


        map.getMapAsync(this);


        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return null;
        }
        newLocationFinder = new LocationFinder();



        try {
            // setChecked notifies the listener only when the state changes. initLayoutid left the
            // switch on, so the "1" case fires nothing, while the off case runs the listener's
            // unchecked branch. Any exception is printed and the view is still returned.
            if(appStatus.equals("1")){
                cbOn_Off_Available.setChecked(true);
                rloffline.setVisibility(View.GONE);
                tvAvailableText.setText(Util_Static.available);
            }else{
                cbOn_Off_Available.setChecked(false);
                rloffline.setVisibility(View.VISIBLE);
                tvAvailableText.setText(Util_Static.unavailable);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        return view;
    }

    /**
     * Shows a non-cancelable dialog whose single OK button only dismisses it; used for the
     * server's messages and the inconvenience text.
     */
    public void showAlert(String message) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        final AlertDialog alert1 = alert.create();

        alert1.show();

    }

    /**
     * Binds the views of R.layout.homefragment into fields and registers listeners; fillData and
     * the duty and order responses write into these fields afterwards, so this must run first.
     */
    @SuppressLint("NewApi")
    private void initLayoutid(View v)
    {
        currentLocation = (ImageView) v.findViewById(R.id.currentLocation);
        rlAvailable = (LinearLayout) v.findViewById(R.id.rlAvailable);


        relativeLocationLayout = v.findViewById(R.id.relLocationLayout);
        relativeShowButton = v.findViewById(R.id.eelShowButton);
        relativeBookingId = v.findViewById(R.id.relBookingId);
        rloffline= v.findViewById(R.id.rloffline);


        btnAccept = (Button) v.findViewById(R.id.btnAccept);
        btnCancel = (Button) v.findViewById(R.id.btnCancel);


        txtBookingId = v.findViewById(R.id.txtCustomerBookingId);
        txtAddress = v.findViewById(R.id.txtCustomerPickUpLocation);
        txtDistance = v.findViewById(R.id.txtDistance);


        txtPhoneLabel = v.findViewById(R.id.lblPhoneNumber);
        txtCallPhoneNumber = v.findViewById(R.id.callPhone123);
        txtDelieveryAddress = v.findViewById(R.id.txtDelieveryAddress);


        tvPreprationTime = (TextView) v.findViewById(R.id.etapickup);
        tvDeliveryPickupTime = (TextView) v.findViewById(R.id.etadelivery);
        paymentsmethod = (TextView) v.findViewById(R.id.paymentsmethod);
        paymentstatusx = (TextView) v.findViewById(R.id.paymentstatusx);
        vieworderDetails = (TextView) v.findViewById(R.id.vieworderDetails);
        tvAvailableText = (TextView) v.findViewById(R.id.tvAvailableText);


        cbOn_Off_Available = (Switch) v.findViewById(R.id.cbOn_Off_Available);
        imgCallRestaurant = (ImageView) v.findViewById(R.id.vieworderDetailsfff);
        txtPickUp = (TextView) v.findViewById(R.id.txtPickUp);
        txtDelievery = (TextView) v.findViewById(R.id.txtDelievery);
        paymentsmethodx = (TextView) v.findViewById(R.id.paymentsmethodx);

        etapickupx = (TextView) v.findViewById(R.id.etapickupx);

        etadeliveryx = (TextView) v.findViewById(R.id.etadeliveryx);

        youareoffile = (TextView) v.findViewById(R.id.youareoffile);


        btnAccept.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        currentLocation.setOnClickListener(this);
        txtCallPhoneNumber.setOnClickListener(this);
        imgCallRestaurant.setOnClickListener(this);


        // Set before the listener is attached, so this initial state sends no duty request.
        cbOn_Off_Available.setChecked(true);

        // Checked means on duty: the handler redraws the marker on the static coordinates and,
        // with a connection, sends ChangeDutyStatus("1"); unchecked clears the map and marker and
        // sends "0". Offline, only a toast is shown, so the switch keeps its new position while
        // appStatus stays as saved. Any exception in the handler is swallowed.
        cbOn_Off_Available.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                try {
                    if (b) {
                        final LatLng latLng = new LatLng(latitude, longitude);
                        // Zoom 12 centred on the static coordinates, which are (0,0) when onCreate
                        // found no fix. Before the map is ready only the duty request is sent.
                        if (googleMap != null) {
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12f));
                            if (currentMarker != null) {
                                currentMarker.setPosition(latLng);
                            } else {
                                currentMarker = googleMap.addMarker(new MarkerOptions()
                                        .position(latLng)
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.location)));
                            }
                        }
                        if (!Utility.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(), Util_Static.no_connection_foodcourt,
                                    Toast.LENGTH_LONG).show();
                        }else{
                            ChangeDutyStatus("1");
                        }

                    } else {
                        // Clearing the map removes the marker object too, so the field is reset
                        // for the next add.
                        googleMap.clear();
                        currentMarker = null;
                        if (!Utility.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(), Util_Static.no_connection_foodcourt,
                                    Toast.LENGTH_LONG).show();
                        }else{
                            ChangeDutyStatus("0");
                        }

                    }
                } catch (Exception e) {
                }

            }
        });

        // Opens OrderDetails with no extras.
        vieworderDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),OrderDetails.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Fills button and label texts from the static strings in Util_Static; it writes to views
     * bound by initLayoutid, so calling it before them throws NullPointerException.
     */
    public void fillData() {

btnAccept.setText(Util_Static.accept_social_network);
btnCancel.setText(Util_Static.reject_foodcourt);
txtPhoneLabel.setText(Util_Static.phone_number_foodcourt);
        vieworderDetails.setText(Util_Static.order_detail_food);

        txtPickUp.setText(Util_Static.pickup_location_foodcourt);
        txtDelievery.setText(Util_Static.drop_off_foodcourt);
        paymentsmethodx.setText(Util_Static.payment_method_foodcourt);
        paymentstatusx.setText(Util_Static.payment_status_foodcourt);
        etapickupx.setText(Util_Static.estimated_pickup_time_foodcourt);
    etadeliveryx.setText(Util_Static.estimated_delivery_time_foodcourt);
    youareoffile.setText(Util_Static.youare_offline_foodcourt);

}

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // apply writes asynchronously, unlike the commit in onCreate and onPause; the stored value
        // is the same true.
        SharedPreferences pref = getActivity().getSharedPreferences("notify", Activity.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putBoolean("notify_screen", true);
        editor.apply();

        // The field initialiser sets mMessageReceiver before any lifecycle call. Each registration
        // here is matched by the unregister in onPause, and unregistering a receiver that was not
        // registered throws IllegalArgumentException.
        if (mMessageReceiver != null)
        {
            getActivity().registerReceiver(mMessageReceiver,
                    new IntentFilter("sumit"));
        }
        else
        {
            System.out.println("Animation actio receiver Null");
        }
        // The "booking" values are read only for the log; the order_id read is discarded.
        SharedPreferences sp = getActivity().getSharedPreferences("booking", Context.MODE_PRIVATE);
        String invoked = sp.getString("message", "");
        sp.getString("order_id", "");
        Log.d("receiver valuesss", invoked + "  " + orderId);


    }

    /**
     * Clears notify_screen with a synchronous write and unregisters the receiver that onResume
     * registered.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        SharedPreferences pref = getActivity().getSharedPreferences("notify", Activity.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putBoolean("notify_screen", false);
        editor.commit();

        getActivity().unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * Hides the availability panel.
     */
    @SuppressLint("NewApi")
    private void animatedUiHomePage(long deliveryId)
    {
        Utility.printLog("Animation action Animated UI CAME");


        rlAvailable.setVisibility(View.GONE);


    }


    /**
     * Posts method deliveryboyonDuty with status "1" or "0" and the static coordinates; a
     * non-cancelable progress dialog blocks the screen until a reply or an error. On reply status
     * "1" the new status is saved to appStatus and the offline banner and label follow it; any
     * other reply shows the inconvenience alert. On a network error the dialog just closes,
     * leaving the switch where the user moved it.
     */
    private void ChangeDutyStatus(final String status)
    {

        final ProgressDialog dialogL = Utility.GetProcessDialogNew(getActivity(), "Updating...");
        dialogL.setCancelable(false);
        if (dialogL != null)
        {
            dialogL.show();
        }

        Map<String,String> map = new HashMap<>();
        map.put("method",  "deliveryboyonDuty");
        map.put("appId",  WebApiConstant.AppID);
        map.put("deliveryboyId", fetcherId);
        // Example body: method "deliveryboyonDuty", onduty "1", deliveryboyCurrentLat "12.97";
        // coordinates go as Java double text, "0.0" when no fix is known.
        map.put("onduty", ""+status);
        map.put("deliveryboyCurrentLat", ""+latitude);
        map.put("deliveryboyCurrentLong", ""+longitude);
        JSONObject jsonBody = new JSONObject(map);
        Log.d("API deliveryboyonDuty 1", WebApiConstant.baseUrlNormal + " @@@@@@@@@   " + jsonBody);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, WebApiConstant.baseUrlNormal, jsonBody,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (dialogL != null) {
                            dialogL.cancel();
                        }


                        try {

                            // optJSONObject returns null when "data" is missing, so the next log
                            // call throws; that case, like a missing "status" key, ends in the
                            // catch, which logs it.
                            JSONObject jobresponse = response.optJSONObject("data");

                            Log.d("API deliveryboyonDuty 1", jobresponse.toString());



                            String replyStatus = jobresponse.getString("status");
                            // The requested status chooses the UI: "1" hides the offline banner
                            // and shows the available text, while "0" shows the banner and the
                            // unavailable text, in both cases only after the server confirms.
                            if(status.equals("1")){
                                if(replyStatus.equals("1")){
                                    helper.savePref("appStatus", status);
                                    rloffline.setVisibility(View.GONE);
                                    tvAvailableText.setText(Util_Static.available);

                                }else{
                                    showAlert(Util_Static.inconvenience_foodcourt);
                                }

                            }else{
                                if(replyStatus.equals("1")){
                                    helper.savePref("appStatus", status);
                                    rloffline.setVisibility(View.VISIBLE);
                                    tvAvailableText.setText(Util_Static.unavailable);

                                }else{
                                    showAlert(Util_Static.inconvenience_foodcourt);
                                }

                            }


                        } catch (Exception e) {
                            Log.d("exception", e.getLocalizedMessage());


                        }

                        Log.d("onResponse 1", response.toString());


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("onResponse 2", "Error: " + error.getMessage());

                if (dialogL != null) {
                    dialogL.cancel();
                }
            }
        }) {



            // Every request in this class sends these same two headers; Volley asks for them when
            // the request runs, so the token is read from SplashActivity at that point.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("accessToken", SplashActivity.deviceEncryptedToken);
                return params;
            }

            // JsonObjectRequest sends jsonBody as the request body, so these empty form params are
            // not sent.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };


        // The four request kinds share the tag "json_obj_req", so cancelling by that tag on the
        // queue would cancel all of them together.
        ApplicationController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }




    /**
     * Posts deliveryboyOrderDetails for id. On status "1" it parses the first pickup, stores its
     * fields and chooses what to show from notifyType; any other status shows an expiry dialog.
     * Nothing is sent when id is null or empty. A parse error, including any key that getString
     * can't find, ends the handler in the catch after whatever UI changes came before it.
     */
    private void getOrderDetails(String id) {


        if (!TextUtils.isEmpty(id)) {
            final ProgressDialog dialogL;
            dialogL = Utility.GetProcessDialogNew(getActivity(), "Updating...");
            dialogL.setCancelable(false);
            if (dialogL != null) {
                dialogL.show();
            }


            try {
                Map<String,String> map = new HashMap<>();
                map.put("method",  "deliveryboyOrderDetails");
                map.put("appId",  WebApiConstant.AppID);
                map.put("deliveryboyId", fetcherId);
                map.put("orderId", id);
                JSONObject jsonParams = new JSONObject(map);

                Log.d("API ", WebApiConstant.baseUrlNormal + " @@@@@@@@@   " + jsonParams);
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, WebApiConstant.baseUrlNormal, jsonParams,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                if (dialogL != null) {
                                    dialogL.cancel();
                                    //dismiss spinner after response coming
                                }
                                if (response != null) {
                                    try {

                                        JSONObject jobresponse = response.optJSONObject("data");

                                        Log.d("API onResponse 1", jobresponse.toString());

                                        String success = jobresponse.getString("status");
                                        if (success.equals("1")) {
                                            // "pickup" holds a JSON array as text, so it is read
                                            // as a string and parsed again; only element 0 is
                                            // used, and an empty array throws JSONException.
                                            JSONArray pickups = new JSONArray(jobresponse.getString("pickup"));
                                            JSONObject order = pickups.getJSONObject(0);
                                            // The raw order object is also kept in the static
                                            // Util_Static.JobjectOrderDetails, shared beyond this
                                            // instance.
                                            Util_Static.JobjectOrderDetails = order;
                                            JSONObject customerInfo = order.getJSONObject("customer_details");
                                            orderPassId = order.getString("_id");
                                            ownerId = order.getString("ownerId");
                                            customerId = order.getString("customerId");
                                            String Address = order.getString("address");
                                            dropOffLat = customerInfo.getString("latitude");
                                            dropOffLong = customerInfo.getString("longitude");
                                            driverNote = order.getString("driver_notes");
                                            // ownerId is staged in the "booking" preferences here;
                                            // each of the three branches below commits it, and the
                                            // two route branches add order_id.
                                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("booking", Context.MODE_PRIVATE);
                                            Editor editor = sharedPreferences.edit();
                                            editor.putString("ownerId", ownerId);


                                            String owner_details = order.getString("owner_details");
                                            customerPhone = customerInfo.getString("mobile");
                                            String customeraddress = customerInfo.getString("address");
                                            customerFirstName = customerInfo.getString("firstname");
                                            customerLastName = customerInfo.getString("lastname");


                                            droping = customeraddress;
                                            JSONObject ownerInfo = new JSONObject(owner_details);
                                            restaurantName = ownerInfo.getString("businessName");
                                            String pickupAddres = ownerInfo.getString("address");
                                            // Strips every "null," from the address: "null, 5 Park
                                            // Road" becomes " 5 Park Road", with the leading space
                                            // kept. The pattern has no regex metacharacters, so it
                                            // matches literally.
                                            pickupAddres = pickupAddres.replaceAll("null,", "");
                                            String city = ownerInfo.getString("city");
                                            // The region and pincode values are discarded, but
                                            // getString still throws when either key is missing,
                                            // so both keys are required for the order to load.
                                            ownerInfo.getString("region");
                                            pickUpLatitude = ownerInfo.getString("latitude");
                                            pickUpLongitude = ownerInfo.getString("longitude");
                                            String pickupMobile = ownerInfo.getString("mobile");
                                            ownerInfo.getString("pincode");

                                            // order_details is another nested JSON string, parsed
                                            // a second time; it supplies the two time estimates,
                                            // the pickup comment and the payment pair shown below.
                                            JSONObject orderDetails = new JSONObject(order.getString("order_details"));
                                            orderPreparationTime = orderDetails.getString("preprationTime");
                                            orderDeliveryPickupTime = orderDetails.getString("deliveryPickupTime");
                                            pickUpComment = orderDetails.getString("pickupComment");


                                            PaymentsMethod = orderDetails.getString("paymentMethod");

                                            PaymentsStatus = orderDetails.getString("paymentStatus");


                                            tvDeliveryPickupTime.setText(orderDeliveryPickupTime);
                                            tvPreprationTime.setText(orderPreparationTime);
                                            paymentsmethod.setText(PaymentsMethod);
                                            paymentstatusx.setText(PaymentsStatus);


                                            restaurentPhone = pickupMobile;
                                            // "PickupConfirmation" and "on_the_way", matched
                                            // ignoring case, skip the offer card: the card
                                            // sections are hidden, AgentRouteActivity starts with
                                            // that value as fetcher_status plus the parsed pickup
                                            // and drop-off data, and order_id is saved. Any other
                                            // notifyType, including "", shows the offer card for
                                            // accept or reject.
                                            if (notifyType.equalsIgnoreCase("PickupConfirmation")) {

                                                relativeLocationLayout.setVisibility(View.GONE);
                                                relativeShowButton.setVisibility(View.GONE);
                                                relativeBookingId.setVisibility(View.GONE);
                                                Intent intent = new Intent(getActivity(), AgentRouteActivity.class);
                                                intent.putExtra("orderId", orderPassId);
                                                intent.putExtra("customerId", customerId);
                                                intent.putExtra("ownerId", ownerId);
                                                intent.putExtra("pickUpLatitude", pickUpLatitude);
                                                intent.putExtra("pickUpLongitude", pickUpLongitude);
                                                intent.putExtra("dropOffLatitude", dropOffLat);
                                                intent.putExtra("dropOffLongitude", dropOffLong);
                                                intent.putExtra("fetcher_status", "PickupConfirmation");
                                                intent.putExtra("pickUpAddress", pickupAddres);
                                                intent.putExtra("dropOffAddress", droping);
                                                intent.putExtra("restaurentPhone", restaurentPhone);
                                                intent.putExtra("customerPhone", customerPhone);
                                                intent.putExtra("note", driverNote);
                                                intent.putExtra("customer_first", customerFirstName);
                                                intent.putExtra("customer_last", customerLastName);
                                                intent.putExtra("restaurent_name", restaurantName);
                                                startActivity(intent);
                                                editor.putString("order_id", orderPassId);
                                                editor.commit();

                                            } else if(notifyType.equalsIgnoreCase("on_the_way")) {

                                                relativeLocationLayout.setVisibility(View.GONE);
                                                relativeShowButton.setVisibility(View.GONE);
                                                relativeBookingId.setVisibility(View.GONE);
                                                Intent intent = new Intent(getActivity(), AgentRouteActivity.class);
                                                intent.putExtra("orderId", orderPassId);
                                                intent.putExtra("customerId", customerId);
                                                intent.putExtra("ownerId", ownerId);
                                                intent.putExtra("pickUpLatitude", pickUpLatitude);
                                                intent.putExtra("pickUpLongitude", pickUpLongitude);
                                                intent.putExtra("dropOffLatitude", dropOffLat);
                                                intent.putExtra("dropOffLongitude", dropOffLong);
                                                intent.putExtra("fetcher_status", "on_the_way");
                                                intent.putExtra("pickUpAddress", pickupAddres);
                                                intent.putExtra("dropOffAddress", droping);
                                                intent.putExtra("restaurentPhone", restaurentPhone);
                                                intent.putExtra("customerPhone", customerPhone);
                                                intent.putExtra("note", driverNote);
                                                intent.putExtra("customer_first", customerFirstName);
                                                intent.putExtra("customer_last", customerLastName);
                                                intent.putExtra("restaurent_name", restaurantName);
                                                startActivity(intent);
                                                editor.putString("order_id", orderPassId);
                                                editor.commit();

                                            }
                                            else{

                                                // Fills the offer card: restaurant name and pickup
                                                // address, drop-off address, the pickup mobile that
                                                // the call dialog later dials, and the booking id.
                                                // picking is set only in this branch, and accept
                                                // forwards it as pickUpAddress.
                                                if (Address != null && city != null) {
                                                    relativeLocationLayout.setVisibility(View.VISIBLE);
                                                    relativeShowButton.setVisibility(View.VISIBLE);
                                                    rlAvailable.setVisibility(View.GONE);
                                                    picking = pickupAddres;
                                                    txtCallPhoneNumber.setText(pickupMobile);
                                                    txtAddress.setText(restaurantName + ", " + picking);
                                                    Log.d("droping ", droping);
                                                    txtDelieveryAddress.setText(droping);
                                                    txtBookingId.setText(Util_Static.booking_id_foodcourt + " " + orderPassId);
                                                }

                                                editor.commit();


                                            }
                                        } else {

                                            // Any status other than "1" is shown as an expired
                                            // order; OK also blanks order_id in the booking
                                            // preferences.
                                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                            alertDialog.setMessage("The order has expired now.")
                                                    .setCancelable(false)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("booking", Context.MODE_PRIVATE);
                                                            Editor editor = sharedPreferences.edit();
                                                            editor.putString("order_id", "");
                                                            editor.commit();
                                                            dialog.dismiss();

                                                        }
                                                    });

                                            final AlertDialog alert = alertDialog.create();
                                            alert.show();
                                        }
                                    } catch (Exception e) {
                                        Log.i("orderDetailsException", e.getMessage());
                                        e.printStackTrace();

                                    }
                                    Log.d("onResponse 1", response.toString());


                                }
                            }
                        }, new Response.ErrorListener() {

                    // On a network error the dialog closes and the screen keeps its previous
                    // content.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("onResponse 2", "Error: " + error.getMessage());

                        if (dialogL != null) {
                            dialogL.cancel();
                        }

                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();

                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("Content-Type", "application/json; charset=utf-8");
                        params.put("accessToken", SplashActivity.deviceEncryptedToken);
                        return params;
                    }
                };
                // The outer catch covers building and queueing the request; errors in the reply
                // are handled inside the listeners.
                ApplicationController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
            } catch (Exception e) {


                e.printStackTrace();
            }

        }

    }

    /**
     * Its onReceive is empty; onResume registers it for the "sumit" action and onPause unregisters
     * it.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    /**
     * Views are matched by reference to the fields set in initLayoutid. Accept needs a connection
     * and sends orderPassId, customerId and ownerId from the last details reply, which are null
     * before one arrives; reject cancels the app's shown notifications and sends the decline
     * without a connection check.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onClick(View view)
    {
        if (view == btnAccept)
        {
            if (!Utility.isNetworkAvailable(getActivity()))
            {
                Toast.makeText(getActivity(), Util_Static.no_connection_foodcourt, Toast.LENGTH_LONG).show();
            }

            else
            {
                // The NotificationView notification is cancelled before the request is sent, even
                // if the request later fails.
                notificationView.cancelNotification();
                getActivity().getSharedPreferences("booking", Context.MODE_PRIVATE);

                sendAcceptDeclineRequest(Constants.ACCEPT,orderPassId,customerId,ownerId);

            }
        }
        else if (view == btnCancel)
        {
            NotificationManager nMgr = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            nMgr.cancelAll();
            getActivity().getSharedPreferences("booking", Context.MODE_PRIVATE);

            sendAcceptDeclineRequest(Constants.REJECT,orderPassId,customerId,ownerId);

        }
        else if(view == imgCallRestaurant){
            // The confirmation dialog takes its texts from Util_Static; No only closes it.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(Util_Static.foodcourt_phonecall);
            builder.setMessage(Util_Static.foodcourt_call_restaurant);
            builder.setPositiveButton(Util_Static.Yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Dials whatever the phone label shows, which getOrderDetails fills with the
                    // pickup mobile number. Without the call permission it is asked for instead.
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + txtCallPhoneNumber.getText().toString()));
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(callIntent);
                    } else {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }
                }
            });
            builder.setNegativeButton(Util_Static.No, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();

        }
        else if (view == currentLocation)
        {
            // googleMap is set only in onMapReady; a tap before the map is ready does nothing.
            if (googleMap != null)
                googleMap.setMyLocationEnabled(true);
        }
    }

    /**
     * Only Constants.ACCEPT sends an accept. Any other value sends a decline with the placeholder
     * comment "--". Both carry the static coordinates and WebApiConstant.appLang.
     */
    private void sendAcceptDeclineRequest(final int status,final String orderId,final String customerId,final String ownerId)
    {
        final ProgressDialog dialogL = Utility.GetProcessDialogNew(getActivity(), "Updating...");
        dialogL.setCancelable(false);
        if (dialogL != null)
        {
            dialogL.show();
        }
        Log.d("ordeeeee",fetcherId+" "+customerId+" "+ownerId+"   "+orderId);
        Map<String,String> map = new HashMap<>();
        // Example accept body: method "deliveryboyAcceptOrder", the orderPassId passed from
        // onClick as orderId, and latitude "0.0" when no fix has been seen; the decline body adds
        // the comment field.
        if (status == Constants.ACCEPT){
            map.put("method",  "deliveryboyAcceptOrder");
            map.put("appId",  WebApiConstant.AppID);
            map.put("deliveryboyId", fetcherId);
            map.put("orderId", orderId);
            map.put("latitude", ""+latitude);
            map.put("longitude", ""+longitude);
            map.put("lang", WebApiConstant.appLang);
        }
        else{
            map.put("method",  "deliveryboyDeclineOrder");
            map.put("appId",  WebApiConstant.AppID);
            map.put("deliveryboyId", fetcherId);
            map.put("orderId", orderId);
            map.put("latitude", ""+latitude);
            map.put("longitude", ""+longitude);
            map.put("comment", "--");
            map.put("lang", WebApiConstant.appLang);
        }

        JSONObject jsonBody = new JSONObject(map);
        Log.d("API 1", WebApiConstant.baseUrlNormal + " @@@@@@@@@   " + jsonBody);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, WebApiConstant.baseUrlNormal, jsonBody,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (dialogL != null) {
                            dialogL.cancel();
                        }
                        try {

                            Log.d("API response", response.toString());


                            // Only an accept reply is inspected. Status "1" hides the offer card,
                            // starts AgentRouteActivity with fetcher_status "order_pickup_request"
                            // and stores order_id; any other status clears all "booking"
                            // preferences and shows the availability panel and the server's "msg".
                            if (status==Constants.ACCEPT) {

                                JSONObject jobresponse = response.optJSONObject("data");

                                String success = jobresponse.getString("status");
                                if (success.equals("1")) {

                                    getActivity().getSharedPreferences("booking", Activity.MODE_PRIVATE);
                                    relativeLocationLayout.setVisibility(View.GONE);
                                    relativeShowButton.setVisibility(View.GONE);
                                    relativeBookingId.setVisibility(View.GONE);


                                    Intent intent = new Intent(getActivity(), AgentRouteActivity.class);
                                    // The extras come from fields filled by getOrderDetails, apart
                                    // from customerId and ownerId, which are the parameters; the
                                    // field orderPassId is used here, and onClick passes that same
                                    // value as orderId.
                                    intent.putExtra("orderId", orderPassId);
                                    intent.putExtra("customerId", customerId);
                                    intent.putExtra("ownerId", ownerId);
                                    intent.putExtra("pickUpLatitude", pickUpLatitude);
                                    intent.putExtra("pickUpLongitude", pickUpLongitude);
                                    intent.putExtra("dropOffLatitude", dropOffLat);
                                    intent.putExtra("dropOffLongitude", dropOffLong);
                                    intent.putExtra("fetcher_status", "order_pickup_request");
                                    intent.putExtra("pickUpAddress", picking);
                                    intent.putExtra("dropOffAddress", droping);
                                    intent.putExtra("restaurentPhone", restaurentPhone);
                                    intent.putExtra("customerPhone", customerPhone);
                                    intent.putExtra("note", driverNote);
                                    intent.putExtra("customer_first", customerFirstName);
                                    intent.putExtra("customer_last", customerLastName);
                                    intent.putExtra("restaurent_name", restaurantName);
                                    startActivity(intent);
                                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("booking", Context.MODE_PRIVATE);
                                    Editor editor = sharedPreferences.edit();
                                    editor.putString("order_id", orderPassId);
                                    editor.commit();
                                }else {


                                    SharedPreferences sp1 = getActivity().getSharedPreferences("booking", Activity.MODE_PRIVATE);
                                    Editor edit = sp1.edit();
                                    edit.clear().commit();

                                    relativeLocationLayout.setVisibility(View.GONE);
                                    relativeShowButton.setVisibility(View.GONE);
                                    relativeBookingId.setVisibility(View.GONE);
                                    rlAvailable.setVisibility(View.VISIBLE);
                                    showAlert(jobresponse.getString("msg"));
                                }

                            }
                            else{


                                // A decline reply is not checked: whatever the server answered,
                                // the booking preferences are cleared and the availability panel
                                // returns. Errors raised in either branch are swallowed by the
                                // empty catch.
                                SharedPreferences sp1 = getActivity().getSharedPreferences("booking", Activity.MODE_PRIVATE);
                                Editor edit = sp1.edit();
                                edit.clear().commit();

                                relativeLocationLayout.setVisibility(View.GONE);
                                relativeShowButton.setVisibility(View.GONE);
                                relativeBookingId.setVisibility(View.GONE);
                                rlAvailable.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {


                        }

                    Log.d("onResponse 1", response.toString());
                }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the dialog; the offer card stays so the driver can
                // try again.
                VolleyLog.d("onResponse 2", "Error: " + error.getMessage());

                if (dialogL != null) {
                    dialogL.cancel();
                }
            }
        }) {



            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("accessToken", SplashActivity.deviceEncryptedToken);
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };


        ApplicationController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }



    /**
     * Reads the static visibility flag, so every instance and caller sees the same value.
     */
    public static boolean visibleStatus()
    {
        return visibility;
    }



    /**
     * Runs on the main thread when getMapAsync delivers the map. It is the caller of
     * getNotificationData in this class, so order details are requested after the map is ready,
     * once per delivered map.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap)
    {

        this.googleMap= googleMap;

        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        // Needs location permission at runtime, or it throws SecurityException: until the permission
        // asked for in onCreate is granted, the layer stays off.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(false);


        // Centres on the static pair only when GPS was on during onCreate and both coordinates are
        // non-zero, so a fix exactly on the equator or the prime meridian counts as none. Example:
        // latitude 0.0 and longitude 36.8 show the "NO Location view" toast instead of the marker.
        if (isGpsEnable)
        {

            if (!(latitude== 0.0) && !(longitude == 0.0))
            {
                final LatLng latLng = new LatLng(latitude, longitude);
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12f));
                if (currentMarker != null)
                {
                    currentMarker.setPosition(latLng);
                }
                else
                {
                    currentMarker = googleMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.location))
                            .title(""));
                }

            }
            else
            {

                Toast.makeText(getActivity(), "NO Location view", Toast.LENGTH_SHORT).show();
            }
        }
        // With GPS off, this is how the camera gets a position: the location field may hold the
        // coarse provider's last fix, which is shown at zoom 12 without a marker.
        if (location != null)
        {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 12f));
        }
        getNotificationData();

    }

    /**
     * Moves the camera and the marker to each GPS fix. The static latitude/longitude take the fix,
     * so the duty and accept requests send it, and the server is told through
     * fetcherLocationUpdate.
     */
    @Override
    public void onLocationChanged(Location location)
    {
        Log.i("HomeFragment", "onLocationChanged : " + location.getLatitude());
        this.location = location;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // Posted before the map is touched, so the server gets the fix even before the map is
        // ready; with the 5 m minimum distance from onCreate, moving 50 m along a road sends up to
        // about ten requests.
        fetcherLocationUpdate(String.valueOf(latitude), String.valueOf(longitude));

        try
        {
             final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
             if (googleMap != null)
            {
                // moveCamera re-centres at zoom 12 on each fix, so a driver who has panned the map
                // is pulled back to their position.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 12f));
                if (currentMarker != null)
                {
                    currentMarker.setPosition(latLng);
                }
                else
                {
                    currentMarker = googleMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.location))
                            .title(""));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }




    /**
     * Posts method deliveryboyLocationGet with the fix and a "--" address, with no progress
     * dialog, so it runs without blocking the screen. The reply's data is read and dropped, and
     * errors are only logged.
     */
    private void fetcherLocationUpdate( final String deliveryLat, final String deliveryLong) {

        Map<String, String> map = new HashMap<>();
        map.put("method", "deliveryboyLocationGet");
        map.put("appId", WebApiConstant.AppID);
        map.put("deliveryboyId", fetcherId);
        map.put("deliveryboyCurrentLat", deliveryLat);
        map.put("deliveryboyCurrentLong", deliveryLong);
        map.put("deliveryboyCurrentAddress", "--");
        JSONObject jsonBody = new JSONObject(map);
        Log.d("deliveryboyLocationGet", WebApiConstant.baseUrlNormal + " @@@@@@@@@   " + jsonBody);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, WebApiConstant.baseUrlNormal, jsonBody,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("API Responce ", response.toString());

                        try {

                            response.optJSONObject("data");


                        } catch (Exception e) {
                            Log.d("exception", e.getLocalizedMessage());


                        }

                        Log.d("onResponse 1", response.toString());


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("onResponse 2", "Error: " + error.getMessage());
            }
        }) {



            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("accessToken", SplashActivity.deviceEncryptedToken);
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };


        ApplicationController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

    /**
     * LocationListener requires these on older API levels; provider status and enable or disable
     * events are ignored here, so turning GPS off stops the fixes without any change on screen.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }



}
