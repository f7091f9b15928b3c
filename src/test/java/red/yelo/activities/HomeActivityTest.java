package red.yelo.activities;

import android.support.v7.widget.Toolbar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import red.yelo.R;
import red.yelo.YeloTestSupport;
import red.yelo.utils.SharedPreferenceHelper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        YeloTestSupport.startApiServer();
    }

    @Test
    public void launcherStoresTheDevicePlaceAndShowsItsCity() throws Exception {
        YeloTestSupport.placeDevice(12.936, 77.625);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        final Toolbar toolbar = (Toolbar) home.findViewById(R.id.my_awesome_toolbar);
        YeloTestSupport.waitFor(() -> "Bengaluru".equals(String.valueOf(toolbar.getTitle())));
        assertEquals("12.936", SharedPreferenceHelper.getString(R.string.pref_latitude));
        assertEquals("77.625", SharedPreferenceHelper.getString(R.string.pref_longitude));
    }
}
