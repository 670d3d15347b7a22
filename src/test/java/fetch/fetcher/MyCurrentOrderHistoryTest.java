/*
 * Tests the current-deliveries list opened from menu item 2 of New_Main_Activity. The list shows
 * the orders the account holds, reloads after a pull-down and opens the route screen when a row is
 * tapped. When offline, or when the account holds no orders, a message replaces the list. Real
 * draw traversals are turned on only in the pull test and turned off after every test, because the
 * setting is static.
 */
package fetch.fetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

// Real drawing, so the pull-down's spinner animation ends and calls the refresh listener.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCurrentOrderHistoryTest extends ServerTestBase {

    @Test
    public void listsHeldOrdersRefreshesOnPullAndTapOpensRoute() throws Exception {
        ShadowView.setUseRealDrawTraversals(true);
        New_Main_Activity a = openList("db1");
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_logindetails);
        // At first db1 holds only ord103, so the list has one row.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(Util_Static.currenct_delivery_foodcourt, HomeFragmentTest.text(a, R.id.txtHeaderFragment));
        assertEquals(Util_Static.booking_id_foodcourt + " ord103", row(list, 0));
        // The loaded orders are also kept in Util_Static.JobjectOrderList.
        assertEquals("ord103", Util_Static.JobjectOrderList.getJSONObject(0).getString("_id"));

        // db1 accepts ord102 through the API, so the next reload must list two orders.
        HomeFragmentTest.post(server, "{\"method\":\"deliveryboyAcceptOrder\",\"deliveryboyId\":\"db1\",\"orderId\":\"ord102\"}");
        View swipe = a.findViewById(R.id.swipeRefreshLayoutlogindetails);
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y coordinate: down at 10, moves to 50 and 400, up at 400, a
        // 390-pixel drag. Every event uses x 100 and the same timestamp.
        int[][] pull = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}};
        for (int[] e : pull) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // Moves the looper clock on by a second so the spinner animation ends and the refresh
        // listener runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> list.getChildCount() == 2);
        // The newly accepted ord102 appears first.
        assertEquals(Util_Static.booking_id_foodcourt + " ord102", row(list, 0));

        list.getChildAt(0).performClick();
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(AgentRouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("ord102", route.getStringExtra("orderId"));
        // Orders opened from this list carry fetcher_status accepted.
        assertEquals("accepted", route.getStringExtra("fetcher_status"));
        assertEquals("48 Elm Avenue", route.getStringExtra("pickUpAddress"));
    }

    @Test
    public void noNetworkOrNoHeldOrderShowsMessageInsteadOfList() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // While offline the message shows at once, the list stays hidden and no progress dialog
        // appears.
        shadowOf(cm).setActiveNetworkInfo(null);
        New_Main_Activity offline = openList("db1");
        assertEquals(Util_Static.no_connection_foodcourt, HomeFragmentTest.text(offline, R.id.txtMessage));
        assertFalse(offline.findViewById(R.id.recycler_logindetails).isShown());
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(cm).setActiveNetworkInfo(network);
        // db3 holds no orders, so once the request returns, the no-data message takes the list's
        // place.
        New_Main_Activity a = openList("db3");
        waitFor(() -> a.findViewById(R.id.txtMessage).isShown());
        assertEquals(Util_Static.foodcourt_no_data, HomeFragmentTest.text(a, R.id.txtMessage));
        assertFalse(a.findViewById(R.id.recycler_logindetails).isShown());
    }

    @After
    public void plainDrawing() {
        ShadowView.setUseRealDrawTraversals(false);
    }

    private New_Main_Activity openList(String id) {
        signIn(id);
        New_Main_Activity a = Robolectric.buildActivity(New_Main_Activity.class).setup().get();
        // Clicks the options menu item with id 2. clickMenuItem returns false if no item handled
        // the click, which fails the test here.
        assertTrue(shadowOf(a).clickMenuItem(2));
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String row(RecyclerView list, int i) {
        // Reads the order id label in the i-th visible row.
        return ((TextView) list.getChildAt(i).findViewById(R.id.txtRowOrderId)).getText().toString();
    }
}
