/*
 * Shows one order as text built from the static Util_Static.JobjectOrderDetails, which must be set
 * before this activity starts. It reads the nested customer_details, owner_details and
 * order_details objects. A null static or any missing key throws; the exception is caught and
 * logged, and the TextView keeps its layout text.
 */
package fetch.fetcher;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import java.util.Iterator;

import org.json.JSONObject;

public class OrderDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        setTitle(Util_Static.order_detail_food);
        TextView txtOrderDetails = (TextView) findViewById(R.id.txtOrderDetails);
        try {
            JSONObject order = Util_Static.JobjectOrderDetails;
            JSONObject customer = order.getJSONObject("customer_details");
            JSONObject owner = order.getJSONObject("owner_details");
            // Builds text such as "Booking ID: 42", then a blank line, "Customer: Ann Lee, 555",
            // and so on. The replaceAll turns "null, 5 High St" into " 5 High St".
            StringBuilder text = new StringBuilder(Util_Static.booking_id_foodcourt + " " + order.getString("_id"))
                    .append("\n\n").append(Util_Static.customer_foodcourt).append(": ")
                    .append(customer.getString("firstname")).append(" ").append(customer.getString("lastname"))
                    .append(", ").append(customer.getString("mobile"))
                    .append("\n").append(Util_Static.drop_off_foodcourt).append(": ").append(order.getString("address"))
                    .append("\n\n").append(Util_Static.restaurant_foodcourt).append(": ")
                    .append(owner.getString("businessName")).append(", ").append(owner.getString("mobile"))
                    .append("\n").append(Util_Static.pickup_location_foodcourt).append(": ")
                    .append(owner.getString("address").replaceAll("null,", "")).append(", ").append(owner.getString("city"))
                    .append("\n");
            // Each key of order_details is printed raw as "key: value". A nested object or array
            // prints as its JSON text.
            JSONObject details = order.getJSONObject("order_details");
            for (Iterator<String> keys = details.keys(); keys.hasNext(); ) {
                String key = keys.next();
                text.append("\n").append(key).append(": ").append(details.get(key));
            }
            // Set only once the whole text is built, so a failure partway through never shows
            // partial text.
            txtOrderDetails.setText(text);
        } catch (Exception e) {
            Log.d("exception", "" + e.getLocalizedMessage());
        }
    }
}
