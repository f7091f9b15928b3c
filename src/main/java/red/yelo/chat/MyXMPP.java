/*
 * Keeps one shared XMPP connection to the chat server and mirrors what happens on it into the
 * local CHAT_MESSAGES table. getInstance builds the connection and its listeners, and connect
 * opens the socket on a background task. The connection listener then calls login, and its
 * authenticated callback announces presence and attaches the message listener to every new chat.
 * Outgoing messages go through sendMessage, while stream-management acknowledgements, delivery
 * receipts and incoming chat states come back through updateMessage, which moves a stored row's
 * message_type to 1, 2 or 3. Close and failure callbacks retry through reconnectAgain, which is
 * bounded by MAX_ATTEMPT and reset on each successful authentication.
 */
package red.yelo.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.filter.FlexibleStanzaTypeFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.ChatStateListener;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jivesoftware.smackx.iqlast.LastActivityManager;
import org.jivesoftware.smackx.iqlast.packet.LastActivity;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.ping.android.ServerPingWithAlarmManager;
import org.jivesoftware.smackx.privacy.PrivacyListManager;
import org.jivesoftware.smackx.privacy.packet.PrivacyItem;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;

import red.yelo.R;
import red.yelo.YeloApplication;
import red.yelo.chat.data.Delay;
import red.yelo.chat.data.InsertChat;
import red.yelo.chat.data.MessageType;
import red.yelo.chat.data.NTP_UTC_Time;
import red.yelo.chat.data.OnPacketListener;
import red.yelo.chat.data.OnUserStatusListener;
import red.yelo.chat.data.PostOfflineMessage;
import red.yelo.chat.data.TimeStamp;
import red.yelo.data.DBInterface;
import red.yelo.data.YeloSQLiteOpenHelper;
import red.yelo.http.HttpConstants;
import red.yelo.utils.Logger;
import red.yelo.utils.SharedPreferenceHelper;
import red.yelo.utils.Utils;

/**
 * One instance acts as ping, chat, stanza, receipt, roster and offline-posting listener at once;
 * most of those callbacks only log, and the work that changes data sits in the inner listeners and
 * updateMessage.
 */
public class MyXMPP implements DBInterface.AsyncDbQueryCallback, PingFailedListener,
        ChatManagerListener, StanzaListener, ReceiptReceivedListener, PostOfflineMessage, RosterListener {

    /**
     * Matches a row by the stanza id that was sent but skips rows already at message_type 2 or 3,
     * so a late acknowledgement cannot move a row back: a row at 2 that receives status 1 stays at
     * 2.
     */
    private static final String CHAT_UPDATE = "server_chat_id=? AND message_type!=? AND message_type!=?";
    /**
     * Matches every message of one chat that is not yet at 3; it is used when a chat state marks
     * the whole chat.
     */
    private static final String CHAT_UPDATE_READ = "chat_id=? AND message_type!=?";
    /**
     * Bound to "0" in loadInBackground.
     */
    private static final String selection = "message_type=?";
    public static final String PROCESS_SENT = "1";
    public static final String PROCESS_READ = "2";
    public static final int MAX_ATTEMPT = 5;
    public static final long ERROR_TIME = 172800000L;
    public static final long RESUMPTION_TIME = 86400L;
    public static final int PING_INTERVAL_SECONDS = 300;
    Gson gson;
    /**
     * Attached to chats made by sendMessage and, after authentication, to every new chat through
     * mChatManagerListener; it parses incoming bodies and chat states.
     */
    MMessageListener mMessageListener;

    ChatManagerListenerImpl mChatManagerListener;
    /**
     * Local part of the signed-in user and of the peer whose chat is open; when an incoming sender
     * matches mWithUserId and mUserId is set, the listener replies with an active chat state.
     */
    public String mUserId = "";
    public String mWithUserId = "";
    /**
     * Static flags set by connect and the connection listener, readable without an instance.
     */
    public static boolean connected = false;
    public static boolean isconnecting = false;
    public boolean loggedin = false;
    public static String loginUser;
    public static String passwordUser;
    /**
     * Static and assigned only in initialiseConnection; every method here uses it directly, so
     * init must have run first.
     */
    public static XMPPTCPConnection connection;
    private boolean chat_created = false;
    String text = "";
    String mMessage = "";
    String mReceiver = "";

    private String serverAddress;
    private static final String TAG = "MyXMPP";
    public static MyXMPP instance = null;
    public static boolean instanceCreated = false;
    MyService context;
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * Counts consecutive reconnect attempts triggered by close or failure callbacks; authenticated
     * resets it to 0 and disconnect pins it at MAX_ATTEMPT.
     */
    public int totalAttempt=0;
    public Chat mChat;
    private OnUserStatusListener listener;
    private OnPacketListener packetListener;
    private PostOfflineMessage mOfflineMessagePoster;

    /**
     * Filter for the async stanza listener registered in initialiseConnection.
     */
    private AcceptAll ACCEPT_ALL = new AcceptAll();

    static {
        // Loads ReconnectionManager up front so that its static initialisation has run before any
        // connection exists; a missing class is ignored.
        try {
            Class.forName("org.jivesoftware.smack.ReconnectionManager");
        } catch (ClassNotFoundException ex) {
            // problem loading reconnection manager
        }
    }


    @Override
    public void entriesAdded(Collection<String> addresses) {
        Logger.l(TAG, "entriesAdded");
    }

    @Override
    public void entriesUpdated(Collection<String> addresses) {
        Logger.l(TAG, "entriesUpdated");
    }

    @Override
    public void entriesDeleted(Collection<String> addresses) {
        Logger.l(TAG, "entriesDeleted");
    }

    @Override
    public void presenceChanged(Presence presence) {
        Logger.l(TAG, "presenceChanged");
    }

    /**
     * Lets every stanza through to processPacket and, along the way, forwards each presence that
     * carries a status text to packetListener; any failure while doing so is swallowed, so the
     * filter still returns true.
     */
    class AcceptAll implements StanzaFilter {

        @Override
        public boolean accept(Stanza packet) {
            Logger.l(TAG, "<><><><><><><><><><><> " + packet.toXML());
            try {
                if (packet instanceof Presence) {
                    Presence presence = (Presence) packet;
                    Logger.l(TAG, "Stanza = >>" + presence.getStatus());
                    if (packetListener != null&&presence.getStatus()!=null) {
                       packetListener.onPacket(presence);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Either listener may be null; every place that uses them checks for null first.
     */
    public void setCustomListener(OnUserStatusListener listener, OnPacketListener packetListener) {
        this.listener = listener;
        this.packetListener = packetListener;
    }

    /**
     * Lazily creates the single instance. Once it exists, later calls return it and ignore their
     * arguments, so the server and credentials cannot be changed this way.
     */
    public static MyXMPP getInstance(MyService context, String server, String user, String pass) {
        if (instance == null) {
            instance = new MyXMPP(context, server, user, pass);
            instanceCreated = true;
        }
        return instance;
    }


    /**
     * Returns null until the four-argument overload has run.
     */
    public static MyXMPP getInstance()throws NullPointerException {
        return instance;
    }

    /**
     * The credentials go into static fields shared by every instance; init then builds the
     * connection without opening it.
     */
    public MyXMPP(MyService context, String serverAddress, String loginUser, String passwordUser) {
        this.serverAddress = serverAddress;
        this.loginUser = loginUser;
        this.passwordUser = passwordUser;
        this.context = context;
        mOfflineMessagePoster = this;
        init();
    }



    /**
     * The listeners are created before initialiseConnection because the chat listener later
     * attaches mMessageListener to chats.
     */
    public void init() {
        gson = new Gson();
        mMessageListener = new MMessageListener(context);
        mChatManagerListener = new ChatManagerListenerImpl();
        initialiseConnection();
    }

    /**
     * True only once the socket is up and login has succeeded; a connected but unauthenticated
     * session counts as not connected.
     */
    public boolean isConnected() {
        return connection.isConnected() && connection.isAuthenticated();
    }

    /**
     * Reconnects when the socket is down and the caller asks for it, or whenever the session is
     * unauthenticated, even if the caller passed false. Missing listener objects are rebuilt first
     * so the connect path and the chat listener have something to attach.
     */
    public void reconnect(boolean isConnected) {
        if ((!connection.isConnected() && isConnected) || !connection.isAuthenticated()) {
            if (gson == null) {
                gson = new Gson();
            }
            if (mMessageListener == null) {
                mMessageListener = new MMessageListener(context);
            }
            if (mChatManagerListener == null) {
                mChatManagerListener = new ChatManagerListenerImpl();
            }
            connect("reconnect");
        }
    }

    /**
     * Called by every close or failure callback. With MAX_ATTEMPT at 5, calls 1 through 5
     * disconnect and reconnect; the sixth consecutive call does nothing until authenticated sets
     * the counter back to 0.
     */
    private void reconnectAgain() {
        totalAttempt++;
        if(totalAttempt <= MAX_ATTEMPT) {
            try {
                // Errors from disconnect are ignored so that the reconnect still runs.
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            reconnect(true);
        }
    }

    /**
     * Builds and wires the connection but never opens it; connect does that.
     */
    private void initialiseConnection() {
        XMPPTCPConnectionConfiguration.Builder config = XMPPTCPConnectionConfiguration
                .builder();
        config.setServiceName(serverAddress);
        // Requires TLS and uses the server address as both service name and host, on the standard
        // client port 5222.
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        config.setHost(serverAddress);
        config.setPort(5222);
        config.setDebuggerEnabled(true);
        config.setResource("sender");
        config.setCompressionEnabled(true);
        // Stream management and resumption are set as defaults before the connection is built, so
        // the new connection uses them; the acknowledgement listener in connect relies on stream
        // management.
        XMPPTCPConnection.setUseStreamManagementResumptionDefault(true);
        XMPPTCPConnection.setUseStreamManagementDefault(true);

        // Create a connection
        connection = new XMPPTCPConnection(config.build());
        ReconnectionManager reconnectionManager = ReconnectionManager
                .getInstanceFor(connection);
        reconnectionManager.enableAutomaticReconnection();
        XMPPConnectionListener connectionListener = new  XMPPConnectionListener();
        connection.addConnectionListener(connectionListener);
        // Every incoming stanza passes ACCEPT_ALL first and then reaches processPacket, which only
        // logs it.
        connection.addAsyncStanzaListener(this,ACCEPT_ALL);
        PingManager pingManager = PingManager.getInstanceFor(connection);
        pingManager.registerPingFailedListener(this);
        // register this class as chat manager listener
        ChatManager.getInstanceFor(connection).addChatListener(this);
        // Decides which outgoing stanzas ask the server for a stream-management acknowledgement;
        // see SMAskPredicate.
        connection.addRequestAckPredicate(new SMAskPredicate());
        Logger.d(TAG,"LOGGER 1");
    }

    public void disconnect() {
        // No attempts left, so the close listener does not connect again; the next login resets them.
        totalAttempt = MAX_ATTEMPT;
        // Runs on a new thread so the caller is not blocked by the network round trip.
        new Thread(new Runnable() {
            @Override
            public void run() {
                connection.disconnect();
            }
        }).start();
    }

    /**
     * Connects in the background and sets up the roster, delivery receipt
     * and stanza acknowledgement listeners.
     *
     * @param caller
     */
    public void connect(final String caller) {
        // The task returns false on every path. Callers learn the outcome through the connection
        // listener, whose connected callback starts login.
        AsyncTask<Void, Void, Boolean> connectionThread = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected synchronized Boolean doInBackground(Void... params) {
                // A socket that is already open is left alone, so repeated calls do not open a
                // second one.
                if (connection.isConnected()) {
                    return false;
                }
                isconnecting = true;
                Logger.l("Connect() Function", caller + "=>connecting....");

                try {
                    // Receipt handling is set up before connect so it is in place for the first
                    // messages. Each receipt moves the row whose server_chat_id equals the receipt
                    // id to message_type 2.
                    DeliveryReceiptManager.getInstanceFor(connection).autoAddDeliveryReceiptRequests();
                    DeliveryReceiptManager dm = DeliveryReceiptManager.getInstanceFor(connection);
                    dm.setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
                    DeliveryReceiptManager.setDefaultAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
                    dm.addReceiptReceivedListener(new ReceiptReceivedListener() {
                        @Override
                        public void onReceiptReceived(String fromid, String toid, String msgid, Stanza packet) {
                            updateMessage(msgid, 2, false);
                        }
                    });
                    // Each stanza the server acknowledges moves its row to message_type 1 and also
                    // sets chat_status to 1. Ids of 14 characters or fewer are ignored, and errors
                    // are swallowed so the acknowledgement callback is not interrupted.
                    connection.addStanzaAcknowledgedListener(new StanzaListener() {
                        @Override
                        public void processPacket(Stanza packet) throws SmackException.NotConnectedException {
                            try {
                                if (packet.getStanzaId() != null && packet.getStanzaId().length() > 14) {
                                    updateMessage(packet.getStanzaId(), 1,true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Blocks until the socket is open; success fires
                    // XMPPConnectionListener.connected, which logs in.
                    connection.connect();
                    connection.setUseStreamManagement(true);
                    connection.setUseStreamManagementResumptionDefault(true);
                    // Asks the server to keep the session resumable for 120 seconds after a drop.
                    connection.setPreferredResumptionTime(120);
                    Roster roster = Roster.getInstanceFor(connection);
                    // Roster presence changes are forwarded to packetListener; the entry callbacks
                    // do nothing.
                    roster.addRosterListener(new RosterListener() {

                        @Override
                        public void presenceChanged(Presence presence) {
                            if (packetListener != null) {
                                packetListener.onPacket(presence);
                            }
                        }

                        @Override
                        public void entriesUpdated(Collection<String> addresses) {
                        }

                        @Override
                        public void entriesDeleted(Collection<String> addresses) {
                        }

                        @Override
                        public void entriesAdded(Collection<String> addresses) {
                        }
                    });
                    // Reached only when connect did not throw; failures leave connected unchanged
                    // and are only logged.
                    connected = true;

                } catch (IOException e) {
                    Logger.l("(" + caller + ")", "IOException: " + e.getMessage());
                } catch (SmackException e) {
                    e.printStackTrace();
                    Logger.e("MyXMPP", "SMACKException: " + e.getMessage());
                } catch (XMPPException e) {
                    Logger.l("connect(" + caller + ")", "XMPPException: " + e.getMessage());
                    e.printStackTrace();
                }
                isconnecting = false;
                return false;
            }

        };
        connectionThread.execute();
    }


    /**
     * Runs on the calling thread and blocks until the server answers.
     */
    public void login() {
        try {
            connection.login(loginUser, passwordUser);
            try {
                // The ping listener is removed before it is added again so that repeated logins do
                // not register it twice; the error raised when none is registered is ignored.
                PingManager.getInstanceFor(connection).unregisterPingFailedListener(MyXMPP.this);
            } catch (Exception e) {
            }
            // Turns on the library's alarm-scheduled server pings for this connection; a failed
            // ping lands in pingFailed.
            ServerPingWithAlarmManager.getInstanceFor(connection).setEnabled(true);
            PingManager.getInstanceFor(connection).registerPingFailedListener(MyXMPP.this);
            // 300 seconds, so one ping every five minutes.
            PingManager.setDefaultPingInterval(PING_INTERVAL_SECONDS);
            Logger.l("LOGIN", "Yey! We're connected to the Xmpp server!");
        } catch (XMPPException | SmackException | IOException e) {
            e.printStackTrace();
            Logger.l(TAG, "Yey! We're already connected");
            // A failed login on a session that is still unauthenticated tears down the socket and
            // starts over through reconnect.
            if(!connection.isAuthenticated()){
                connection.disconnect();
                reconnect(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pingFailed() {
        Logger.l(TAG, "pingFailed for "+connection.getUser());
        // reconnect acts only when the socket is down or the session is unauthenticated; a failed
        // ping on a session that still looks healthy changes nothing here.
        reconnect(true);
    }

    @Override
    public void chatCreated(Chat chat, boolean createdLocally) {
        // Chats reported to this object are only logged; message handling is attached by
        // ChatManagerListenerImpl once the session is authenticated.
        Logger.l(TAG, "chat = " + chat.getParticipant());
    }

    @Override
    public void processPacket(Stanza packet) throws SmackException.NotConnectedException {
        Logger.l(TAG, packet.toString()+" <<>> = Stanza = >><< " + (packet instanceof Presence));
    }

    @Override
    public void onReceiptReceived(String fromJid, String toJid, String receiptId, Stanza receipt) {
        Logger.l(TAG, "receiptId = "+receiptId);
    }

    /**
     * Turns incoming chat messages into stored rows, and incoming chat states into read marks; the
     * constructor ignores its context.
     */
    private class MMessageListener implements ChatMessageListener, ChatStateListener {

        public MMessageListener(Context context) {
        }

        @Override
        public void processMessage(final Chat chat, final Message message) {
            Logger.l("MyXMPP_MESSAGE_LISTENER", "Xmpp message received: '" + message);
            // Three cases by content: a chat message with a body is stored, a chat message with a
            // body but no sender is only logged, and a chat message without a body is searched for
            // a chat state.
            if (message.getType() == Message.Type.chat
                    && message.getBody() != null) {
                // Only the part before '@' of each address is kept as the user id.
                String[] fromParts = message.getFrom().split("@");
                String[] toParts = message.getTo().split("@");
                String sender = fromParts[0];
                String receiver = toParts[0];
                // If the sender is the peer whose chat is open, an active chat state is sent back
                // at once.
                if (!TextUtils.isEmpty(mUserId) && sender.equalsIgnoreCase(mWithUserId)) {
                    sendChatStanza(mUserId, sender, ChatState.active);
                }
                String chatId = Utils.generateChatId(sender, receiver);
                DefaultExtensionElement extension = (DefaultExtensionElement)
                        message.getExtension("chat_data");
                // The sent_at value read from the chat_data extension is only logged; both
                // branches below set sentAt again.
                String sentAt = extension == null ? null : extension.getValue("sent_at");
                Logger.d("MyXMPP", "sentAt = " + sentAt);
                // When Delay.getDelay finds a send time on the message, NTP_UTC_Time.getTimeDiff
                // is added to it before formatting.
                Date delay = Delay.getDelay(message);
                if (delay != null) {
                    long delayTime = delay.getTime();
                    Date d = new Date(delayTime + NTP_UTC_Time.getTimeDiff());
                    try {
                        // The time is formatted with its local offset and parsed back, which keeps
                        // the same instant to the second, and is then written in the Asia/Kolkata
                        // zone. For example, an instant of 08:00:00.750 UTC becomes 13:30:00
                        // +0530, and the milliseconds are dropped.
                        SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
                        String localText = mFormatter.format(d);
                        String demo = "";
                        mFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date utcDate = mFormatter.parse(localText);
                        df.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
                        sentAt = df.format(utcDate);
                        Logger.x(TAG,delayTime+" "+demo+" "+NTP_UTC_Time.getTimeDiff()+" "+localText+" "+sentAt);
                    } catch (Exception e) {
                        // If formatting or parsing fails, the adjusted time is written in UTC
                        // instead, for example 08:00:00 +0000.
                        SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
                        mFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                        sentAt = mFormatter.format(d);
                    }
                    Logger.d("MyXMPP", "new sentAt with delay = " + sentAt);
                } else {
                    // Without a delay, the receive time in the device's zone is used as the send
                    // time.
                    SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
                    sentAt = mFormatter.format(new Date());
                    Logger.d("MyXMPP", "sentAt1 = " + sentAt);
                }
                MessageType chatMessage = new MessageType(chatId, message.getBody(), receiver, sender, sentAt, message.getStanzaId(), "true");
                processMessage(chatMessage);
            } else if (message.getType() == Message.Type.chat
                    && message.getFrom() == null
                    && message.getBody() != null) {
                Logger.l(TAG, "message = " + message.getBody());
            } else if (message.getType() == Message.Type.chat) {
                // Only the first chat state extension counts: it marks every stored message of
                // that chat as 3 and reports the sender and state to listener.
                List<ExtensionElement> extensions = message.getExtensions();
                for (ExtensionElement extension : extensions) {
                    if (extension instanceof ChatStateExtension) {
                        ChatStateExtension chatState = (ChatStateExtension) extension;
                        ChatState state = chatState.getChatState();
                        Logger.l(TAG, "chat status = " + state);
                        String email = message.getFrom().split("@")[0];
                        String[] toParts = message.getTo().split("@");
                        String receiver = toParts[0];
                        String chatId = Utils.generateChatId(receiver, email);
                        updateMessage(chatId, 3,false);
                        if (listener != null) {
                            listener.userStatus(email, state);
                        }
                        break;
                    }
                }
            }
        }


        /**
         * The message goes to InsertChat as a Gson JSON string rather than as an object.
         */
        private void processMessage(MessageType msgObj) {
            Logger.l("incomming message", "message = " + msgObj.message);
            InsertChat.getInstance()
                    .processMessage(gson.toJson(msgObj));
        }

        @Override
        public void stateChanged(Chat chat, ChatState state) {
            // Only logs; the chat state handling that changes data happens in processMessage.
            if (ChatState.composing.equals(state)) {
                Logger.l("Chat State", chat.getParticipant() + " is typing..");
            } else if (ChatState.gone.equals(state)) {
                Logger.l("Chat State", chat.getParticipant() + " has left the conversation.");
            } else {
                Logger.l("Chat State", chat.getParticipant() + ": " + state.name());
            }
        }
    }

    /**
     * Installed by authenticated so that every chat, including those the peer opens, gets
     * mMessageListener.
     */
    private class ChatManagerListenerImpl implements ChatManagerListener {
        @Override
        public void chatCreated(final Chat chat, final boolean createdLocally) {
            chat.addMessageListener(mMessageListener);
            Logger.l(TAG, "message sent " + chat.toString());
        }

    }

    /* Requests an ack for every stanza; chat state messages carrying a "From" extension mark the chat as read */
    public class SMAskPredicate extends FlexibleStanzaTypeFilter<Stanza> {
        @Override
        protected boolean acceptSpecific(Stanza stanza) {
            Logger.l(TAG, " <*********> " + stanza.toXML());
            // Errors while reading addresses are swallowed so the predicate still returns true.
            try {
                if (stanza instanceof Message) {
                    Message message = (Message) stanza;
                    if (message.getType() == Message.Type.chat) {
                        for (ExtensionElement extension : message.getExtensions()) {
                            if (extension instanceof ChatStateExtension) {
                                ChatState state = ((ChatStateExtension) extension).getChatState();
                                Logger.l(TAG, "chat status = " + state);
                                // Only chat states that also carry the From extension mark the
                                // chat; the rest just pass through with their ack request.
                                if (message.hasExtension("From")) {
                                    String sender = message.getFrom().split("@")[0];
                                    String receiver = message.getTo().split("@")[0];
                                    String chatId = Utils.generateChatId(receiver, sender);
                                    updateMessage(chatId, 3, false);
                                }
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Keeps the status flags in step with the connection and drives the retry loop: every close or
     * failure path clears the flags and calls reconnectAgain.
     */
    public class XMPPConnectionListener implements ConnectionListener {
        @Override
        public void connected(final org.jivesoftware.smack.XMPPConnection connection) {
            Logger.l("xmpp", "Connected!");
            connected = true;
            if (!connection.isAuthenticated()) {
                login();
            }
        }

        @Override
        public void connectionClosed() {
            Logger.l("xmpp", "ConnectionCLosed!");
            connected = false;
            chat_created = false;
            loggedin = false;
            reconnectAgain();
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            Logger.l("xmpp", "ConnectionClosedOn Error!");
            connected = false;
            chat_created = false;
            loggedin = false;
            reconnectAgain();
        }

        @Override
        public void reconnectingIn(int seconds) {
            Logger.l("xmpp", "Reconnectingin " + seconds);
            loggedin = false;
        }

        @Override
        public void reconnectionFailed(Exception e) {
            Logger.l("xmpp", "ReconnectionFailed!");
            connected = false;
            chat_created = false;
            loggedin = false;
            reconnectAgain();
        }

        @Override
        public void reconnectionSuccessful() {
            Logger.l("xmpp", "ReconnectionSuccessful");
            // Only updates flags; loggedin stays false until authenticated runs.
            connected = true;
            chat_created = false;
            loggedin = false;
        }

        @Override
        public void authenticated(final org.jivesoftware.smack.XMPPConnection xmppConnection, boolean resumed) {
            Logger.l("xmpp", "Authenticated! = "+SharedPreferenceHelper.getString(R.string.pref_user_status,"awa*"));
            loggedin = true;
            totalAttempt = 0;
            try {
                // Announces the stored status text with mode away; a send error is ignored so the
                // rest of the setup still runs.
                Presence presence = new Presence(Presence.Type.available);
                presence.setStatus(SharedPreferenceHelper.getString(R.string.pref_user_status,"away"));
                Logger.l(TAG, "!@!@!@!@!@!@!@!@!@!@!@!@!@!@!@!@ " + SharedPreferenceHelper.getString(R.string.pref_user_status,"away"));
                presence.setMode(Presence.Mode.away);
                connection.sendStanza(presence);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Attaches mMessageListener to every chat created from now on.
            ChatManager.getInstanceFor(connection).addChatListener(mChatManagerListener);
            ChatManager.getInstanceFor(connection).addOutgoingMessageInterceptor(new MessageListener() {
                @Override
                public void processMessage(Message message) {
                    Logger.l(TAG, "processMessage ******  ");
                }

            });
            chat_created = false;
            MyService.getInstance().uploadData("");
        }

    }


    /**
     * true sends the status online with mode available, and false sends away with mode away. Both
     * use the available type, so this method never shows the user as offline; send errors are
     * ignored.
     */
    public void sendPresence(boolean show) {
        try {
            if (show) {
                Presence presence = new Presence(Presence.Type.available);
                presence.setStatus("online");
                presence.setMode(Presence.Mode.available);
                connection.sendStanza(presence);
            } else {
                Presence presence = new Presence(Presence.Type.available);
                presence.setStatus("away");
                presence.setMode(Presence.Mode.away);
                connection.sendStanza(presence);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one chat message to receiverId at the chat host. The stanza id is set from msgid, and
     * that is the id the acknowledgement and receipt handlers in connect later pass to
     * updateMessage to find the row by server_chat_id.
     */
    public void sendMessage(ChatMessage chatMessage, boolean flag){
        mChat = ChatManager.getInstanceFor(connection).createChat(
                chatMessage.receiverId + "@" + HttpConstants.getChatUrl(), mMessageListener);
        chat_created = true;
        Message message = new Message();
        message.setBody(chatMessage.body);
        message.setType(Message.Type.chat);
        message.setStanzaId(chatMessage.msgid);
        // The send time travels in a TimeStamp extension.
        TimeStamp timeStamp = new TimeStamp();
        timeStamp.setSentAt(chatMessage.date);
        message.addExtension(timeStamp);
        Logger.l("id" , "id = " +chatMessage.time);

        try {
            // When the session is not authenticated, the message is not sent on this call; login
            // is tried instead, and nothing here changes the stored row.
            if (connection.isAuthenticated()) {
                mChat.sendMessage(message);
                DeliveryReceiptRequest.addTo(message);
            } else {
                try {
                    login();
                } catch (Exception e) {
                    e.printStackTrace();
                    connect("reconnect");
                }
            }
        } catch (SmackException.NotConnectedException e) {
            Logger.l("xmpp.SendMessage()", "msg Not sent!-Not Connected!");
            e.printStackTrace();
        } catch (Exception e) {
            Logger.l("Exception", "msg Not sent!" + e.getMessage());
            e.printStackTrace();
        }
        // Closed once sent, so the chat manager does not keep a chat for every message.
        mChat.close();
    }

    /**
     * Only disconnects; the closed callback then calls reconnectAgain, which reconnects while
     * attempts remain.
     */
    public void reConnect() {
        try {
            connection.disconnect();
        } catch (Exception e) {
            Logger.l("MyXMPP", "Connection already disconnected");
        }
    }

    /**
     * synchronized so the receipt, acknowledgement and chat state callbacks, which can run on
     * different threads, queue their updates one at a time.
     */
    private synchronized void updateMessage(String id, int status, boolean isUploading) {
        /*Update the stored message status*/
        ContentValues values = new ContentValues(2);
        values.put("message_type", status);
        // For status 3, id is a chat id, and every row of that chat not yet at 3 is updated. For 1
        // and 2, id is a stanza id matched against server_chat_id: a receipt for id X sets only
        // the row with server_chat_id X to 2, unless that row is already at 2 or 3.
        if (status == 3) {
            DBInterface.updateAsync(219, null, values, "CHAT_MESSAGES", values, CHAT_UPDATE_READ, new String[]{id, "3"}, true, MyXMPP.this);
        } else {
            // Only the acknowledgement path passes true, which also sets chat_status to 1.
            if(isUploading){
                values.put("chat_status", 1);
            }
            DBInterface.updateAsync(236, null, values, "CHAT_MESSAGES", values, CHAT_UPDATE, new String[]{id, PROCESS_READ, "3"}, true, MyXMPP.this);
        }
    }

    /**
     * Results of the async updates are not used, so these callbacks are empty.
     */
    @Override
    public void onInsertComplete(int callId, Object data, long recordId) {

    }

    @Override
    public void onQueryComplete(int callId, Object data, Cursor cursor) {

    }

    @Override
    public void onUpdateComplete(int callId, Object data, int rowId) {

    }

    @Override
    public void onDeleteComplete(int callId, Object data, int rowId) {

    }

    /**
     * Sleeps one second per round for 21 rounds (i from 0 through 20), about 21 seconds in all,
     * and does nothing else.
     */
    class Task implements Runnable {
        @Override
        public void run() {
            for (int i = 0; i <= 20; i++) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Runs the query on the calling thread and only logs the count of rows with message_type 0,
     * newest first, once per row.
     */
    public void loadInBackground() {
        Cursor cursor = YeloSQLiteOpenHelper.getInstance(context).query(false, "CHAT_MESSAGES", null, selection, new String[]{String.valueOf(0)}, null, null, "timestamp DESC ", null);
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                Logger.l(TAG, "**********@**@*@*@*@*@*@*@*@**@*@*@*@*@**@*@*@*@*@*@*@   " + cursor.getCount());
            }
        }
        cursor.close();
    }

    @Override
    public void postMessage(Cursor cursor) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String body = cursor.getString(cursor.getColumnIndex("message"));
                        String date = cursor.getString(cursor.getColumnIndex("sent_at"));
                        String id =   cursor.getString(cursor.getColumnIndex("server_chat_id"));
                        String receiver = cursor.getString(cursor.getColumnIndex("receiver_id"));
                        ChatMessage data = new ChatMessage(id, "myId", receiver, body, date, true);
                        sendMessage(data,false);
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }).start();
    }



    /**
     * Looks up a user's status off the main thread and hands it to listener.userOnlineStatus on
     * the main thread; any failure leaves the default away.
     */
    private class UserStatus extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String userStatus = "away";
            try {
                userStatus = getUserStatus(params[0],params[1]);
            } catch (SmackException.NotLoggedInException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }

            return userStatus;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Logger.l(TAG, "user status = " + s);
            if (listener != null) {
                listener.userOnlineStatus(s);
            }
        }
    }

    public void getStatus(String userId,String myId) throws
            SmackException.NotLoggedInException, InterruptedException, SmackException.NotConnectedException {
        // execute only queues the task, so the declared exceptions cannot come from this call.
        new UserStatus().execute(userId,myId);
    }


    /**
     * Blocks on the network: the roster reload waits for the server, and so does the last-activity
     * query.
     */
    public String getUserStatus(String userId,String myId) throws
            SmackException.NotLoggedInException, InterruptedException, SmackException.NotConnectedException {
        String status = "away";
        if (!TextUtils.isEmpty(userId) && userId != null) {

             Roster roster =  Roster.getInstanceFor(connection);
                if (!roster.isLoaded())
                    roster.reloadAndWait();

            System.out.println(roster.getPresence(userId + "@" + serverAddress).isAvailable());
            Presence presence =  roster.getPresence(userId + "@" + serverAddress);
            Logger.l(TAG,"presence.getType(userId) = "+userId +"<><> "+presence.toXML());
            // No type gives away; available gives the status text, or away when there is none;
            // unavailable gives the formatted last-online time; any other type gives an empty
            // string.
            if(presence.getType()==null)
                status = "away";
            else if (presence.getType() == Presence.Type.available) {
                status = presence.getStatus() + "";
                if(presence.getStatus()==null){
                    status = "away";
                }
            } else if (presence.getType() == Presence.Type.unavailable) {
                try {
                    LastActivity lastReceived  = LastActivityManager.getInstanceFor(connection).getLastActivity(userId + "@" + serverAddress);
                    Logger.l(TAG, "%%%%%%%%%%%%");
                    Logger.l(TAG, "****>> " + lastReceived.getIdleTime());
                    // Idle time is in seconds, and subtracting it from now gives the last time
                    // online: idle 3600 means one hour before now, which Utils.getFormattedDate
                    // then formats. Any failure leaves away.
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.SECOND, -(int)lastReceived.getIdleTime());
                    long lastOnline = cal.getTimeInMillis();
                    status = Utils.getFormattedDate(lastOnline);
                } catch (SmackException.NoResponseException e) {
                    e.printStackTrace();
                } catch (XMPPException.XMPPErrorException e) {
                    e.printStackTrace();
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                status = "";
            }

        }
        return status;
    }

    /**
     * Same idle-time calculation as the unavailable branch of getUserStatus, but without checking
     * presence first; any failure returns away.
     */
    public String getLastOnlineTime(String userId) {
        String status = "away";
        try {
            LastActivity lastReceived  = LastActivityManager.getInstanceFor(connection).getLastActivity(userId + "@" + serverAddress);
            Logger.l(TAG, "%%%%%%%%%%%%");
            Logger.l(TAG, "****>> " + lastReceived.getIdleTime());
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.SECOND, -(int)lastReceived.getIdleTime());
            long lastOnline = cal.getTimeInMillis();
            status = Utils.getFormattedDate(lastOnline);
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Stores on the server a privacy list named newList with one rule that denies the given JID,
     * at order 1. This method only creates the list; it does not make it active or default. Errors
     * are printed and not rethrown.
     */
    public void XMPPAddNewPrivacyList(final String userName) {
        final String privacyListName = "newList";

        boolean bList = false;  // deny this JID
        List<PrivacyItem> items = new Vector<>();
        PrivacyItem blockItem;

        // create the block item for the given JID
        blockItem = new PrivacyItem(PrivacyItem.Type.jid, userName, bList, 1);
        items.add(blockItem);

        try { // Get the privacy manager

            PrivacyListManager privacyManager = PrivacyListManager
                    .getInstanceFor(connection);
            // create the privacy list
            privacyManager.createPrivacyList(privacyListName,items);
        } catch (XMPPException ex) {
            System.out.println("PRIVACY_ERROR: " + ex);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a bare chat message that carries only a chat state. from and to are local parts to
     * which the chat host is appended, and an empty from leaves the sender address unset. Send
     * errors are dropped, so a chat state notice never breaks the caller.
     */
    public void sendChatStanza(String from, String to, ChatState status) {
        Message m = new Message();
        m.setType(Message.Type.chat);
        if (!from.equalsIgnoreCase("")) {
            m.setFrom(from + "@" + HttpConstants.getChatUrl());
        }
        m.setTo(to + "@" + HttpConstants.getChatUrl());
        m.addExtension(new ChatStateExtension(status));
        try {
            connection.sendStanza(m);
        } catch (Exception e) {
        }
    }

    /**
     * Returns this object, which posts offline rows through postMessage.
     */
    public PostOfflineMessage getOfflineMessagePoster() {
        return mOfflineMessagePoster;
    }
    public void getConnectionStatus(){

    }

    /**
     * Recovers the session with the step that fits its state. With no socket, it restarts the chat
     * service, or starts it through the application when no service instance exists. With a socket
     * but no login, it logs in. The last branch, reached only when connected and authenticated,
     * calls connect if the socket is closed.
     */
    public void connectionOperation(){
        if(!connection.isConnected())    {
            if(MyService.getInstance() != null){
                MyService.getInstance().restartService();
                Logger.d(TAG,"service restarted");
            } else {
                YeloApplication.getInstance().startChatService();
            }

        } else if (connection.isConnected() && !connection.isAuthenticated()) {
            login();
            Logger.d(TAG,"authentication failed! login again");
        }else if (connection.isSocketClosed()){
            connect("reconnect");
        }
    }


}
