/*
 * Connects the chat tests to a local XMPP server. A static block points the JVM's SSL trust store
 * at the server's certificate. startChatService runs the service the application queued at
 * startup, logIn opens extra plain-client sessions, and stop tears everything down. A file lock in
 * the temp directory makes test runs on one machine take turns, since they share the server's
 * accounts. The lock is taken on the first login and released only in stop, so every test must end
 * by calling stop.
 */
package red.yelo.chat;

import android.content.Intent;
import android.os.AsyncTask;

import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import red.yelo.data.DBInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the chat tests, against the prosody that .ci/prosody/start.sh started on 127.0.0.1:5222:
 * trust its certificate, start the chat service the way the app starts it, log in a second user
 * with a plain client, and close everything after a test.
 */
public class ChatTestSupport {

    static {
        // The directory can be overridden through the environment, and the store and password must
        // match what the server setup wrote. They are set in a static block so they are in place
        // before the first connection made through this class.
        String dir = System.getenv().getOrDefault("YELO_PROSODY_DIR", "/tmp/yelo-prosody");
        System.setProperty("javax.net.ssl.trustStore", dir + "/truststore.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "yelochat");
    }

    /** Runs the service the application asked for at its start, and waits for its login. */
    public static MyService startChatService() throws Exception {
        // Robolectric records services the application starts but does not run them; the first one
        // recorded must be the chat service, or the assertion fails.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyService.class.getName(), intent.getComponent().getClassName());
        // create followed by startCommand with flags 0 and start id 1 mirrors one real start; the
        // login happens asynchronously, so the next line polls isConnected.
        MyService service = Robolectric.buildService(MyService.class, intent).create().startCommand(0, 1).get();
        red.yelo.YeloTestSupport.waitFor(() -> service.isConnected());
        return service;
    }

    private static FileLock sServerLock;

    /**
     * The chat tests of the test runs on this machine take the server's users in turn: a run
     * holds this lock from its first login until stop.
     */
    static void lockServer() throws Exception {
        // Only the first call in a run opens the lock file; later calls see the held lock and
        // return at once.
        if (sServerLock == null) {
            FileChannel channel = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "yelo-chat-tests.lock"),
                    StandardOpenOption.CREATE, StandardOpenOption.WRITE);
            // Polls every 100 ms for up to two minutes; if the time runs out, sServerLock stays
            // null and the next call starts a fresh wait.
            long end = System.currentTimeMillis() + 120000;
            while ((sServerLock = channel.tryLock()) == null && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
        }
    }

    /** A second user of the app, on a plain client. */
    public static XMPPTCPConnection logIn(String userId) throws Exception {
        return logIn(userId, "test");
    }

    /** A user on a plain client and the given resource; the server closes that user's older stream on it. */
    public static XMPPTCPConnection logIn(String userId, String resource) throws Exception {
        // Every login takes the server lock first, so a test that only logs in a client still
        // holds the lock until stop.
        lockServer();
        // Logs in with the user id as both the username and the password, on the given resource.
        XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setServiceName("localhost").setHost("localhost").setPort(5222).setResource(resource)
                .setUsernameAndPassword(userId, userId).build());
        // A three-second reply timeout keeps an unresponsive server from holding up the test for
        // long.
        connection.setPacketReplyTimeout(3000);
        connection.connect().login();
        return connection;
    }

    /**
     * Closes the service's connection for good, so the next test starts anew: the connects still
     * queued run first (they find it connected), then nothing may connect it again.
     */
    public static void stop(MyService service, XMPPTCPConnection other) throws Exception {
        if (other != null) {
            other.disconnect();
        }
        // MyXMPP.instance is null when no service connected during this test, so in that case only
        // the lock is released.
        if (MyXMPP.instance != null) {
            // Queues a marker on the serial AsyncTask executor and waits up to ten seconds for it,
            // so every connect task submitted before it has finished first.
            CountDownLatch queued = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
            queued.await(10, TimeUnit.SECONDS);
            // With the attempt count at its limit and Smack's automatic reconnection disabled,
            // neither the app nor the library reopens the stream after the disconnect below.
            MyXMPP.instance.totalAttempt = MyXMPP.MAX_ATTEMPT;
            ReconnectionManager.getInstanceFor(MyXMPP.connection).disableAutomaticReconnection();
            MyXMPP.connection.disconnect();
            // Leaves no connection from this test behind; a later stop then sees null and skips
            // this block.
            MyXMPP.instance = null;
        }
        if (sServerLock != null) {
            // Closing the channel releases the lock for other runs, and resetting the field makes
            // the next test's first login lock again.
            sServerLock.channel().close();
            sServerLock = null;
        }
    }
}
