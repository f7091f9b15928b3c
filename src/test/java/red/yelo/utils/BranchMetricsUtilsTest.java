package red.yelo.utils;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BranchMetricsUtilsTest {

    @Test
    public void theLinkCarriesTheChannelAndFeature() {
        final String[] link = new String[1];
        new BranchMetricsUtils(RuntimeEnvironment.getApplication(), new BranchMetricsUtils.BranchMetricsEventHandler() {
            @Override
            public void onBranchLinkCreated(String linkCreated) {
                link[0] = linkCreated;
            }

            @Override
            public void onBranchError(String errorString) {
            }
        }).getBranchLinkForChannel("Generic", null);

        Uri uri = Uri.parse(link[0]);
        assertEquals("https://app.example/item/12345", uri.buildUpon().clearQuery().build().toString());
        assertEquals("Generic", uri.getQueryParameter("channel"));
        assertEquals("share", uri.getQueryParameter("feature"));
    }
}
