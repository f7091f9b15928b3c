/*
 * Shared helpers for the Robolectric tests. startServers launches the two local HTTP servers once
 * and publishes their ports through system properties. placeDevice seeds the shadow
 * LocationManager with a last known location, and allowPermissions replays a granted permission
 * result. fromHome drives the home screen to one of its menu entries, and waitFor and settle pump
 * the main looper until background work has finished. Tests call startServers in @BeforeClass so
 * the URL properties exist before any activity reads them. fromHome relies on allowPermissions,
 * and settle relies on waitFor.
 */
package red.yelo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import red.yelo.activities.HomeActivity;
import red.yelo.utils.SharedPreferenceHelper;
import stubs.OrderingServer;
import stubs.YeloApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the app's tests: the stand-in servers started once in-process, the device placed at a point,
 * the permission dialog answered, a screen opened from the home's menu, and waiting for the app's
 * background work.
 */
public class YeloTestSupport {

    /**
     * Static and changed only inside the synchronized startServers, so every test class that calls
     * it shares one pair of servers.
     */
    private static boolean sStarted;

    /** Starts, once, the stand-ins of the app API and of the ordering API, and points the app at them. */
    public static synchronized void startServers() throws Exception {
        if (!sStarted) {
            // The port start(0) returns becomes the port in the URL. The ordering URL below ends
            // in a slash; this one does not.
            System.setProperty("yelo.api.url", "http://127.0.0.1:" + YeloApiServer.start(0));
            System.setProperty("yelo.ordering.url", "http://127.0.0.1:" + OrderingServer.start(0) + "/");
            // Set only after both properties are written, so a throw from either start leaves it
            // false and a later call starts both again.
            sStarted = true;
        }
    }

    public static void placeDevice(double latitude, double longitude) {
        // The location is stored under NETWORK_PROVIDER only, so code asking another provider for
        // its last location gets nothing.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    /** Answers the permission dialog the activity opened last as a user allowing the permissions does. */
    public static void allowPermissions(Activity activity) {
        // Precondition: the activity has started the permission request for result, or this line
        // throws on null. The entry is consumed, so the next for-result start (the tutorial in
        // HomeActivityTest) is returned next.
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Granted in the shadow application before the result is delivered, so permission checks
        // made in the activity's callback already see them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length])); // all PERMISSION_GRANTED (0)
    }

    /** The intent the home's menu entry starts, the tutorial already seen and location allowed. */
    public static Intent fromHome(int entry) {
        SharedPreferenceHelper.set(R.string.pref_tutorial_shown, true);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        allowPermissions(home);
        home.findViewById(entry).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (HTTP and database work run on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 10 seconds, about every 20 ms. A condition that first holds 130 ms in
        // passes on roughly the seventh check.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs what background threads posted to the main thread, so their results reach the
            // views before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // Reached only when the deadline passes, and fails the test with this message.
        assertTrue("timed out waiting", false);
    }

    /** Waits until the app's background requests have ended and their results are shown. */
    public static void settle() throws InterruptedException {
        // The cast assumes AsyncTask's pool is a ThreadPoolExecutor. The idle that follows runs
        // completion callbacks the last tasks posted.
        waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
