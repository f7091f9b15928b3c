/*
 * Checks the home screen's share card. Clicking it must start a plain-text send intent whose text
 * is a fixed invitation line followed by a link built by the BranchUniversalObject stub, with the
 * Generic channel and the share feature.
 */
package red.yelo.utils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import red.yelo.R;
import red.yelo.YeloTestSupport;
import red.yelo.activities.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BranchMetricsUtilsTest {

    @BeforeClass
    public static void server() throws Exception {
        YeloTestSupport.startServers();
    }

    @Test
    public void shareFromTheMenuOpensTheShareSheetWithALink() {
        // Marks the tutorial as shown so the home screen does not start it on first run.
        SharedPreferenceHelper.set(R.string.pref_tutorial_shown, true);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);

        home.findViewById(R.id.share_card).performClick();

        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Try out yelo! Download now\n"));
        // The link is everything after the first newline of the shared text.
        Uri link = Uri.parse(text.substring(text.indexOf('\n') + 1));
        assertEquals("https://app.example/item/12345", link.buildUpon().clearQuery().build().toString());
        assertEquals("Generic", link.getQueryParameter("channel"));
        assertEquals("share", link.getQueryParameter("feature"));
        // The stub calls its link listener at once, so the progress wheel is already hidden when
        // performClick returns.
        assertEquals(View.GONE, home.findViewById(R.id.progress_wheel).getVisibility());
    }
}
