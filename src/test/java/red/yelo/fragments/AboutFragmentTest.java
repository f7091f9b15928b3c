/*
 * Checks the about entries on the "more" screen, opened from the home's card as the app does. The
 * rate entry opens the store app's page, and falls back to the web store when no store app
 * resolves. Support opens a mail chooser addressed to the support address. The terms and policy
 * entries open the in-app web page with the expected toolbar title and URL.
 */
package red.yelo.fragments;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import red.yelo.R;
import red.yelo.YeloTestSupport;
import red.yelo.activities.MoreActivity;
import red.yelo.activities.WebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class, because the home the screen is opened from talks to the stub
        // servers.
        YeloTestSupport.startServers();
    }

    private static Intent next(MoreActivity activity) {
        // Reads the next started activity from the application's shadow, which records starts made
        // through any context in the app.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens "more" the way the app does: from the home's menu. */
    private static MoreActivity openFromHome() {
        Intent intent = YeloTestSupport.fromHome(R.id.more_card);
        // The card must lead to MoreActivity, and the screen is then built from that same intent.
        assertEquals(MoreActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
    }

    @Test
    public void aboutEntriesOpenTheStoreTheMailAndTheTwoPages() {
        MoreActivity more = openFromHome();

        more.findViewById(R.id.rate_us_card).performClick();
        Intent store = next(more);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=red.yelo", store.getDataString());

        more.findViewById(R.id.support_card).performClick();
        // The support entry starts a chooser, and the mail intent sits inside it as EXTRA_INTENT.
        Intent mail = next(more).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The scheme-specific part of the SENDTO URI is the address, which must equal the
        // support_email string.
        assertEquals(more.getString(R.string.support_email), mail.getData().getSchemeSpecificPart());

        more.findViewById(R.id.tnc_card).performClick();
        // As the parameter order shows, the *_text string is the page title and the plain string
        // is its URL.
        assertPage(next(more), more.getString(R.string.tnc_text), more.getString(R.string.tnc));
        more.findViewById(R.id.policy_card).performClick();
        assertPage(next(more), more.getString(R.string.policy_text), more.getString(R.string.policy));
    }

    private static void assertPage(Intent intent, String title, String url) {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Builds the page from the intent, then reads back the toolbar title and the URL the
        // WebView last loaded.
        assertEquals(title, ((Toolbar) page.findViewById(R.id.my_awesome_toolbar)).getTitle());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void rateFallsBackToTheWebStoreWithoutAStoreApp() {
        MoreActivity more = openFromHome();
        Application app = RuntimeEnvironment.getApplication();
        // checkActivities(true) makes starting an intent that nothing resolves fail, so the
        // store-app intent cannot be started and the screen has to fall back.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=red.yelo"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web store URL gets a resolving activity, a made-up browser entry.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);

        more.findViewById(R.id.rate_us_card).performClick();

        // The intent that was started carries the web URL instead of the store-app one.
        assertEquals(web.getDataString(), next(more).getDataString());
    }
}
