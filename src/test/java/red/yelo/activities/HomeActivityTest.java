package red.yelo.activities;

import android.app.Activity;
import android.content.Intent;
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
    public void launcherShowsTheTutorialOnceTheMenuAndTheCityOfTheStoredPlace() throws Exception {
        YeloTestSupport.placeDevice(12.936, 77.625);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        Intent tutorial = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        shadowOf(home).receiveResult(tutorial, Activity.RESULT_OK, new Intent().putExtra("place", ""));
        assertTrue(SharedPreferenceHelper.getBoolean(R.string.pref_tutorial_shown));

        for (int id : new int[]{R.id.profile_card, R.id.activity_card, R.id.transaction_card, R.id.leader_board_view,
                R.id.setting_card, R.id.share_card, R.id.more_card}) {
            assertTrue(home.findViewById(id).isShown());
        }
        final Toolbar toolbar = (Toolbar) home.findViewById(R.id.my_awesome_toolbar);
        YeloTestSupport.waitFor(() -> "Bengaluru".equals(String.valueOf(toolbar.getTitle())));
        assertEquals("12.936", SharedPreferenceHelper.getString(R.string.pref_latitude));
        assertEquals("77.625", SharedPreferenceHelper.getString(R.string.pref_longitude));

        HomeActivity again = Robolectric.setupActivity(HomeActivity.class);
        assertEquals(null, shadowOf(again).getNextStartedActivityForResult());
    }
}
