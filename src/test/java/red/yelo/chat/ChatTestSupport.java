package red.yelo.chat;

import android.content.Intent;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        String dir = System.getenv().getOrDefault("YELO_PROSODY_DIR", "/tmp/yelo-prosody");
        System.setProperty("javax.net.ssl.trustStore", dir + "/truststore.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "yelochat");
    }

    /** Runs the service the application asked for at its start, and waits for its login. */
    public static MyService startChatService() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyService.class.getName(), intent.getComponent().getClassName());
        MyService service = Robolectric.buildService(MyService.class, intent).create().startCommand(0, 1).get();
        red.yelo.YeloTestSupport.waitFor(() -> service.isConnected());
        return service;
    }

    /** A second user of the app, on a plain client. */
    public static XMPPTCPConnection logIn(String userId) throws Exception {
        XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setServiceName("localhost").setHost("localhost").setPort(5222).setResource("test")
                .setUsernameAndPassword(userId, userId).build());
        connection.setPacketReplyTimeout(3000);
        connection.connect().login();
        return connection;
    }

    /** Closes the service's connection for good, so the next test starts anew. */
    public static void stop(MyService service, XMPPTCPConnection other) {
        if (other != null) {
            other.disconnect();
        }
        if (MyXMPP.instance != null) {
            MyXMPP.instance.totalAttempt = MyXMPP.MAX_ATTEMPT;
            MyXMPP.connection.disconnect();
            MyXMPP.instance = null;
        }
    }
}
