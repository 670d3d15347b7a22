/*
 * Global mutable state. It holds two JSON slots that screens fill and read, and the English labels
 * the screens read here instead of from resources. Every field is public, static and non-final, so
 * any code can replace a value at runtime, and nothing survives the process ending.
 */
package fetch.fetcher;

import org.json.JSONArray;
import org.json.JSONObject;

public class Util_Static {
    public static JSONArray JobjectOrderList;
    /**
     * OrderDetails reads this object in onCreate. It keeps whatever was last assigned until
     * something overwrites it.
     */
    public static JSONObject JobjectOrderDetails;

    /**
     * Title of the first options-menu item in New_Main_Activity.
     */
    public static String app_home = "Home";
    public static String login_title = "Sign in";
    public static String password_food = "Password";
    public static String login_food = "Login";
    public static String forgot_password_food = "Forgot password?";
    public static String email_id_food = "Email ID";
    public static String submit_pass_foodcourt = "Submit";
    public static String already_account_singin_foodcourt = "Already have an account? Sign in";
    /**
     * Returned by LoginActivity.validate when the email or the password is empty.
     */
    public static String cant_blank = "Fields can't be blank";
    public static String Invalid_emailId_mcom = "Invalid email ID";
    public static String no_connection_foodcourt = "No internet connection";
    public static String email_invalid_foodcourt = "This email ID is not registered";
    public static String your_new_password_email_food = "Your new _APPNAME_ password has been sent to your email";
    public static String currenct_delivery_foodcourt = "Current Deliveries";
    public static String foodcourt_no_data = "No data found";
    public static String available = "You are available";
    public static String unavailable = "You are unavailable";
    public static String inconvenience_foodcourt = "Sorry for the inconvenience, please try again later";
    public static String accept_social_network = "Accept";
    public static String reject_foodcourt = "Reject";
    public static String phone_number_foodcourt = "Phone Number";
    public static String order_detail_food = "View Order Details";
    /**
     * Callers append ": " and the value, giving text such as "Pickup Location: ...".
     */
    public static String pickup_location_foodcourt = "Pickup Location";
    public static String drop_off_foodcourt = "Drop-off Location";
    public static String payment_method_foodcourt = "Payment Method";
    public static String payment_status_foodcourt = "Payment Status";
    public static String estimated_pickup_time_foodcourt = "Estimated Pickup Time";
    public static String estimated_delivery_time_foodcourt = "Estimated Delivery Time";
    public static String youare_offline_foodcourt = "You are offline";
    /**
     * Unlike the other labels, this one already ends in a colon, so callers add only a space
     * before the id.
     */
    public static String booking_id_foodcourt = "Booking ID:";
    public static String foodcourt_phonecall = "Phone Call";
    public static String foodcourt_call_restaurant = "Do you want to call the restaurant?";
    public static String Yes = "Yes";
    public static String No = "No";
    public static String customer_foodcourt = "Customer";
    public static String restaurant_foodcourt = "Restaurant";
    public static String note_foodcourt = "Note";
    /**
     * Shown before the raw fetcher status, for example "Status: ...".
     */
    public static String status_foodcourt = "Status";
}
