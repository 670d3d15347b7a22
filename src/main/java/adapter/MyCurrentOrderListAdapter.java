/*
 * Binds each MyRequestItem in a list to one inflated row_current_order view, filling seven
 * TextViews with a Util_Static label plus the item's values. Tapping a row copies sixteen of the
 * item's strings into Intent extras and starts AgentRouteActivity, which reads them back under the
 * same keys. The adapter keeps the caller's list rather than copying it, so the row count and the
 * rows always come from that one list.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import fetch.fetcher.AgentRouteActivity;
import fetch.fetcher.MyRequestItem;
import fetch.fetcher.R;
import fetch.fetcher.Util_Static;

/**
 * The rows of MyCurrentOrderHistory; tapping one opens AgentRouteActivity with that order's extras.
 */
public class MyCurrentOrderListAdapter extends RecyclerView.Adapter<MyCurrentOrderListAdapter.ViewHolder> {
    /**
     * Stored as given, not copied. getItemCount and onBindViewHolder read it directly, so a null
     * list throws the first time RecyclerView asks for the count.
     */
    private ArrayList<MyRequestItem> dataList;

    public MyCurrentOrderListAdapter(ArrayList<MyRequestItem> dataList) {
        this.dataList = dataList;
    }

    /**
     * Finds the seven row TextViews once per inflated row, so binding a recycled row does not call
     * findViewById again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtOrderId, txtDate, txtCustomer, txtRestaurant, txtPickUp, txtDropOff, txtStatus;

        ViewHolder(View view) {
            super(view);
            txtOrderId = (TextView) view.findViewById(R.id.txtRowOrderId);
            txtDate = (TextView) view.findViewById(R.id.txtRowDate);
            txtCustomer = (TextView) view.findViewById(R.id.txtRowCustomer);
            txtRestaurant = (TextView) view.findViewById(R.id.txtRowRestaurant);
            txtPickUp = (TextView) view.findViewById(R.id.txtRowPickUp);
            txtDropOff = (TextView) view.findViewById(R.id.txtRowDropOff);
            txtStatus = (TextView) view.findViewById(R.id.txtRowStatus);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the row root's layout params take effect.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_current_order, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener below can capture it. Each bind sets a new listener, which
        // replaces the one left from the item the recycled row showed before.
        final MyRequestItem item = dataList.get(position);
        // The label already ends in a colon, so only a space is added. For example, order 42 shows
        // as "Booking ID: 42".
        holder.txtOrderId.setText(Util_Static.booking_id_foodcourt + " " + item.getOrderId());
        holder.txtDate.setText(item.getDate());
        // String concatenation prints a null name as the text "null".
        holder.txtCustomer.setText(Util_Static.customer_foodcourt + ": " + item.getFirstName() + " " + item.getLastName());
        holder.txtRestaurant.setText(Util_Static.restaurant_foodcourt + ": " + item.getRestaurentName());
        // There is no comma before the pin. For example: "Pickup Location: 1 Main St, Springfield,
        // North 12345".
        holder.txtPickUp.setText(Util_Static.pickup_location_foodcourt + ": " + item.getPickUpAddress() + ", "
                + item.getPickUpCity() + ", " + item.getPickupRegion() + " " + item.getPickUpPin());
        holder.txtDropOff.setText(Util_Static.drop_off_foodcourt + ": " + item.getDropOffAddress());
        holder.txtStatus.setText(Util_Static.status_foodcourt + ": " + item.getFetcherStatus());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row view's context is used to start the activity, so no Context field is
                // needed.
                Context context = view.getContext();
                Intent intent = new Intent(context, AgentRouteActivity.class);
                // Every value is a String, so AgentRouteActivity's getStringExtra finds it. A
                // renamed key here reads back as an empty string there.
                intent.putExtra("orderId", item.getOrderId());
                intent.putExtra("customerId", item.getCustomerId());
                intent.putExtra("ownerId", item.getOwnerId());
                intent.putExtra("pickUpLatitude", item.getPickUpLatitude());
                intent.putExtra("pickUpLongitude", item.getPickUpLongitude());
                intent.putExtra("dropOffLatitude", item.getDropOffLatitude());
                intent.putExtra("dropOffLongitude", item.getDropOffLongitude());
                intent.putExtra("fetcher_status", item.getFetcherStatus());
                intent.putExtra("pickUpAddress", item.getPickUpAddress());
                intent.putExtra("dropOffAddress", item.getDropOffAddress());
                intent.putExtra("restaurentPhone", item.getRestaurentMobile());
                intent.putExtra("customerPhone", item.getCustomerMobile());
                intent.putExtra("note", item.getDriverNote());
                intent.putExtra("customer_first", item.getFirstName());
                intent.putExtra("customer_last", item.getLastName());
                intent.putExtra("restaurent_name", item.getRestaurentName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
