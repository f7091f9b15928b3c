/*
 * Checks HomeActivity's start-up. Location is not stored before permission is granted, and the
 * tutorial is started for result once, with its result setting the shown flag. The menu cards are
 * visible, and the stored coordinates resolve to a city title in the toolbar. The second test
 * covers a device with no last known location, where a location delivered later is stored.
 */
package red.yelo.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import red.yelo.R;
import red.yelo.YeloTestSupport;
import red.yelo.utils.SharedPreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        YeloTestSupport.startServers();
    }

    @Test
    public void launcherAsksForLocationShowsTheTutorialOnceTheMenuAndTheCityOfTheStoredPlace() throws Exception {
        YeloTestSupport.placeDevice(12.936, 77.625);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // Empty until permission is granted, although a last known location was placed before
        // launch.
        assertEquals("", SharedPreferenceHelper.getString(R.string.pref_latitude)); // not read before the user allows it
        YeloTestSupport.allowPermissions(home);
        // allowPermissions consumed the permission request, so the next for-result start is the
        // tutorial.
        Intent tutorial = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        shadowOf(home).receiveResult(tutorial, Activity.RESULT_OK, new Intent().putExtra("place", ""));
        assertTrue(SharedPreferenceHelper.getBoolean(R.string.pref_tutorial_shown));

        for (int id : new int[]{R.id.profile_card, R.id.activity_card, R.id.transaction_card, R.id.leader_board_view,
                R.id.setting_card, R.id.share_card, R.id.more_card}) {
            assertTrue(home.findViewById(id).isShown());
        }
        final Toolbar toolbar = (Toolbar) home.findViewById(R.id.my_awesome_toolbar);
        // The city title arrives after background work, so the test waits for it.
        YeloTestSupport.waitFor(() -> "Bengaluru".equals(String.valueOf(toolbar.getTitle())));
        assertEquals("12.936", SharedPreferenceHelper.getString(R.string.pref_latitude));
        assertEquals("77.625", SharedPreferenceHelper.getString(R.string.pref_longitude));

        HomeActivity again = Robolectric.setupActivity(HomeActivity.class);
        // A second launch starts nothing for result: permission is already granted and the
        // tutorial flag is set.
        assertEquals(null, shadowOf(again).getNextStartedActivityForResult());
    }

    @Test
    public void withNoLastKnownPlaceTheHomeStoresOneFixOnceLocationIsAllowed() throws Exception {
        // Set beforehand so no tutorial is started and only the permission request is pending.
        SharedPreferenceHelper.set(R.string.pref_tutorial_shown, true);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        YeloTestSupport.allowPermissions(home);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(12.936);
        fix.setLongitude(77.625);
        // Delivers the location to listeners the home registered; this test placed no last known
        // location.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        final Toolbar toolbar = (Toolbar) home.findViewById(R.id.my_awesome_toolbar);
        YeloTestSupport.waitFor(() -> "Bengaluru".equals(String.valueOf(toolbar.getTitle())));
        assertEquals("12.936", SharedPreferenceHelper.getString(R.string.pref_latitude));
        assertEquals("77.625", SharedPreferenceHelper.getString(R.string.pref_longitude));
    }
}
