/*
 * Runs the first-run tutorial end to end under Robolectric. A fresh HomeActivity must start
 * TutorialActivity for a result. The tutorial's dots and skip link must follow the pager's page,
 * and both skip on the last page and back on the first must finish it with RESULT_OK. The first
 * test then hands that result back to the home screen and checks that it is remembered.
 */
package red.yelo.fragments;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import red.yelo.R;
import red.yelo.YeloTestSupport;
import red.yelo.activities.HomeActivity;
import red.yelo.activities.TutorialActivity;
import red.yelo.utils.SharedPreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TutorialFragmentTest {

    /**
     * JUnit runs this once for the class, before either test.
     */
    @BeforeClass
    public static void servers() throws Exception {
        YeloTestSupport.startServers();
    }

    @Test
    public void theFirstRunShowsThreePagesWithDotsAndSkipOnTheLastReturnsTheResult() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        YeloTestSupport.allowPermissions(home);
        // Pops the first activity the home started for a result; it is null when nothing was
        // launched that way.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(TutorialActivity.class.getName(), started.intent.getComponent().getClassName());
        // Built from the very intent the home sent, so whatever extras it carries reach the
        // tutorial as in a real launch.
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, started.intent).setup().get();
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
        View skip = tutorial.findViewById(R.id.skip_text);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, skip.getVisibility());

        // Index 2 is the last of the three pages.
        pager.setCurrentItem(2);

        // The current page's dot is drawn from circle and the others from circle_white, compared
        // by the resource each background was created from.
        assertEquals(R.drawable.circle, shadowOf(tutorial.findViewById(R.id.dot_three).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.circle_white, shadowOf(tutorial.findViewById(R.id.dot_one).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertTrue(tutorial.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tutorial).getResultCode());
        // The skip path returns an empty place, not a missing extra.
        assertEquals("", shadowOf(tutorial).getResultIntent().getStringExtra("place"));

        // Hands the tutorial's result to the home screen as if the tutorial had closed, paired
        // with the original request intent.
        shadowOf(home).receiveResult(started.intent, shadowOf(tutorial).getResultCode(), shadowOf(tutorial).getResultIntent());
        assertTrue(SharedPreferenceHelper.getBoolean(R.string.pref_tutorial_shown));
        // Preferences last through the test, so a second HomeActivity finds the tutorial shown and
        // starts nothing for a result.
        assertEquals(null, shadowOf(Robolectric.setupActivity(HomeActivity.class)).getNextStartedActivityForResult());
    }

    @Test
    public void backOnTheFirstPageAlsoReturnsTheResult() {
        // Launched directly, without the home's intent.
        TutorialActivity tutorial = Robolectric.setupActivity(TutorialActivity.class);

        tutorial.onBackPressed();

        assertTrue(tutorial.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tutorial).getResultCode());
    }
}
