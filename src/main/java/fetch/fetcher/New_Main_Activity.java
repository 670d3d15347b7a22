/*
 * Hosts one fragment at a time in frame_container and switches between them from a two-item
 * options menu. On first creation it shows a HomeFragment. That fragment gets the orderId and
 * notifyType extras the activity was started with, under the argument keys order_id and
 * notifyType. The Current Deliveries item swaps in MyCurrentOrderHistory.
 */
package fetch.fetcher;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

public class New_Main_Activity extends AppCompatActivity {
    /**
     * Item ids that onOptionsItemSelected uses to tell the two menu entries apart.
     */
    private static final int MENU_HOME = 1, MENU_CURRENT_DELIVERIES = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Skipped when saved state is restored, because the fragment manager brings back the
        // fragment shown before. Without this check, the push's order would be shown again after a
        // rotation.
        if (savedInstanceState == null) {
            showHome(getIntent().getStringExtra("orderId"), getIntent().getStringExtra("notifyType"));
        }
    }

    // The order of the push that opened the app is shown once; the menu's Home shows none
    private void showHome(String orderId, String notifyType) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("order_id", orderId);
        args.putString("notifyType", notifyType);
        fragment.setArguments(args);
        show(fragment);
    }

    private void show(Fragment fragment) {
        // replace drops the current fragment. Nothing is added to the back stack, so back leaves
        // the activity instead of returning to the previous fragment.
        getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The order values 0 and 1 put Home before Current Deliveries.
        menu.add(Menu.NONE, MENU_HOME, 0, Util_Static.app_home);
        menu.add(Menu.NONE, MENU_CURRENT_DELIVERIES, 1, Util_Static.currenct_delivery_foodcourt);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_HOME) {
            showHome(null, null);
        } else if (item.getItemId() == MENU_CURRENT_DELIVERIES) {
            show(new MyCurrentOrderHistory());
        } else {
            // Items with other ids go to the default handling, which reports them as not consumed.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
