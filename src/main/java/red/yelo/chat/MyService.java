/*
 * Keeps the chat connection alive as a started, sticky Android service. onCreate publishes the
 * instance and connectivity manager in static fields, builds the MyXMPP client, connects it, and
 * hooks ChatNotificationHelper to preference changes; onDestroy undoes these steps. Other code
 * reaches the service through getInstance and uses it to reconnect, check state, show or clear
 * chat notifications, and queue unsent messages as OfflineMessage tasks that run one at a time on
 * a single background thread. restartService stops the service and sets an alarm to start it
 * again.
 */
package red.yelo.chat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.chat.Chat;

import red.yelo.R;
import red.yelo.YeloApplication;
import red.yelo.http.HttpConstants;
import red.yelo.utils.AppConstants;
import red.yelo.utils.Logger;
import red.yelo.utils.SharedPreferenceHelper;

public class MyService extends Service {
    /**
     * Set in onCreate; isNetworkConnected reads it, so it must not be called before the service is
     * created.
     */
    public static ConnectivityManager cm;
    // this is the log tag
    private static final String TAG = "XabberService";
    private static MyService instance = null;
    // to login on xmpp server use below parameters
    private static final String DOMAIN = HttpConstants.getChatUrl();
    /**
     * Static finals are read once, when the class is loaded, so these keep the user id of that
     * moment; forceReconnect reads the id again at call time.
     */
    private static final String USERNAME = AppConstants.UserInfo.INSTANCE.getId();
    private static final String PASSWORD = AppConstants.UserInfo.INSTANCE.getId();
    public static MyXMPP xmpp;
    public Chat chat;
    /**
     * Reused for every upload; uploadData resets it after each build.
     */
    private OfflineMessage.Builder mOfflineMessageBuilder;
    /**
     * A single thread runs submitted tasks one at a time in submission order, so two uploads never
     * query and post at the same time.
     */
    private ExecutorService mChatProcessorUpdate;

    /**
     * Returns null until onCreate has run.
     */
    public static MyService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.l(TAG,"service onCreate");

        cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        instance = this;
        mOfflineMessageBuilder = new OfflineMessage.Builder(this);
        mChatProcessorUpdate = Executors.newSingleThreadExecutor();
        xmpp = MyXMPP.getInstance(MyService.this, DOMAIN, USERNAME,
                PASSWORD);
        Logger.d(TAG, "LOGGER 2");
        xmpp.connect("onCreate");
        Logger.d(TAG, "LOGGER 3");
        // Chat notifications are unblocked while the service lives; onDestroy sets the block
        // again.
        ChatNotificationHelper.getInstance(this).setUserBlocked(false);
        SharedPreferenceHelper.registerSharedPreferencesChangedListener(ChatNotificationHelper.getInstance(this).getOnSharedPreferenceChangeListener());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.l(TAG, "in service destroy");
        // As in MyXMPP.disconnect, the close listener then leaves the connection closed.
        xmpp.totalAttempt = MyXMPP.MAX_ATTEMPT;
        xmpp.connection.disconnect();
        // Also removes the foreground notification, if the service had one.
        stopForeground(true);
        SharedPreferenceHelper.unregisterSharedPreferencesChangedListener(ChatNotificationHelper.getInstance(this).getOnSharedPreferenceChangeListener());
        ChatNotificationHelper.getInstance(this).setUserBlocked(true);
    }

    public void disconnect(){
        try{
            // The status preference is set to away before disconnecting, and any exception from
            // either call is ignored.
            SharedPreferenceHelper.set(R.string.pref_user_status,"away");
            xmpp.connection.disconnect();
        }catch(Exception ex){}

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base implementation calls onStart, so each start request also reports to
        // YeloApplication; START_STICKY asks the system to recreate the service after it is
        // killed.
        super.onStartCommand(intent, flags, startId);
        return Service.START_STICKY;
    }

    public void selfDestoryMethod() {
        stopSelf();

    }

    // Check Internet connection availability method
    public static boolean isNetworkConnected() {

        // Only checks that some active network exists; with cm still null this throws a
        // NullPointerException.
        return cm.getActiveNetworkInfo() != null;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, MyService.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        YeloApplication.getInstance().onServiceStarted();
    }

    public void clearChatNotifications() {
        ChatNotificationHelper.getInstance(this).clearChatNotifications();
    }

    public void setCurrentChattingUserId(String id) {
        ChatNotificationHelper.getInstance(this).setCurrentChattingUserId(id);
    }

    public boolean isConnected() {
        // False when no MyXMPP instance exists yet.
        return MyXMPP.instance == null ? false : MyXMPP.instance.isConnected();
    }

    public void forceReconnect() {
        Logger.l(TAG, "forceReconnect");
        // Unlike onCreate, this reads the current user id rather than the static fields.
        xmpp = MyXMPP.getInstance(MyService.this, DOMAIN, AppConstants.UserInfo.INSTANCE.getId(),
                AppConstants.UserInfo.INSTANCE.getId());
        xmpp.connect("onCreate");
    }

    public void createChatNotification(String chatID, String from, String userID, String chatName, String chatMsg, String picAbsolutePath) {
        ChatNotificationHelper.getInstance(this).showChatReceivedNotification(this, chatID, from, userID, chatName, chatMsg, picAbsolutePath);
    }

    public String getChatUserId() {
        return ChatNotificationHelper.getInstance(this).getmCurrentChattingUserId();
    }

    public void uploadData(String chatId) {
        try {
            OfflineMessage task;
            // A non-empty id sends only that chat's unsent messages; a null or empty id falls to
            // PROCESS_ALL, so uploadData(null) sends every unsent message.
            if (!TextUtils.isEmpty(chatId) && chatId != null) {
                task = mOfflineMessageBuilder.setProcessType(OfflineMessage.PROCESS_WITH_ID).setChatId(chatId).build();
            } else
                task = mOfflineMessageBuilder.setProcessType(OfflineMessage.PROCESS_ALL).build();
            // build returns the builder's own task object, so a fresh one is made before the task
            // is queued; otherwise the next upload would change the queued task.
            mOfflineMessageBuilder.reset();
            mChatProcessorUpdate.submit(task);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void connectionStatus() {
        if (MyXMPP.instance != null)
            MyXMPP.instance.getConnectionStatus();
    }

    public void restartService() {
        Logger.l(TAG, "restartService");
        Intent restartService = new Intent(getApplicationContext(), this.getClass());
        restartService.setPackage(getPackageName());
        // Request code 1 with FLAG_ONE_SHOT makes this pending intent usable once.
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartService, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot and does not wake a sleeping device; the start is due
        // 2000 ms, two seconds, after now.
        alarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 2000,
                pendingIntent);

        // Stopping once the alarm is set means that when it fires the service is created anew and
        // connects again in onCreate.
        stopSelf();
    }

}
