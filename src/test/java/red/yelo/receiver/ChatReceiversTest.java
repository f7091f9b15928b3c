/*
 * Checks that the app's broadcast receivers start MyService when boot completes and stop it on
 * shutdown.
 */
package red.yelo.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import red.yelo.chat.MyService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatReceiversTest {

    @Test
    public void bootStartsTheChatServiceAndShutdownStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears services started while the app came up, so the next check sees only what the boot
        // broadcast started.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered through the main looper, so it must be idled before the started
        // service is looked at.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
