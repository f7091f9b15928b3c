package red.yelo.fragments;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import red.yelo.R;
import red.yelo.activities.TutorialActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TutorialFragmentTest {

    @Test
    public void threePagesWithDotsAndSkipOnTheLastReturnsTheResult() {
        TutorialActivity tutorial = Robolectric.setupActivity(TutorialActivity.class);
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
        View skip = tutorial.findViewById(R.id.skip_text);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, skip.getVisibility());

        pager.setCurrentItem(2);

        assertEquals(R.drawable.circle, shadowOf(tutorial.findViewById(R.id.dot_three).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.circle_white, shadowOf(tutorial.findViewById(R.id.dot_one).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertTrue(tutorial.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tutorial).getResultCode());
        assertEquals("", shadowOf(tutorial).getResultIntent().getStringExtra("place"));
    }

    @Test
    public void backOnTheFirstPageAlsoReturnsTheResult() {
        TutorialActivity tutorial = Robolectric.setupActivity(TutorialActivity.class);

        tutorial.onBackPressed();

        assertTrue(tutorial.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tutorial).getResultCode());
    }
}
