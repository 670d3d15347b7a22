package fetch.fetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeFragmentTest extends ServerTestBase {

    @Test
    public void homeScreenShowsMapAndDutySwitch() {
        signIn("db1");
        New_Main_Activity activity = Robolectric.buildActivity(New_Main_Activity.class).setup().get();
        HomeFragment home = (HomeFragment) activity.getFragmentManager().findFragmentById(R.id.frame_container);
        assertNotNull(home);
        assertNotNull((MapFragment) home.getChildFragmentManager().findFragmentById(R.id.map));
        Switch duty = (Switch) activity.findViewById(R.id.cbOn_Off_Available);
        assertTrue(duty.isShown());
        assertEquals(Util_Static.unavailable, ((TextView) activity.findViewById(R.id.tvAvailableText)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rloffline).getVisibility());
    }
}
