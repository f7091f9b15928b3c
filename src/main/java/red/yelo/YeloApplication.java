package red.yelo;

import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import red.yelo.chat.MyService;
import red.yelo.chat.data.OnCloseListener;
import red.yelo.chat.data.OnInitializedListener;
import red.yelo.chat.intent.BaseManagerInterface;
import red.yelo.data.YeloSQLiteOpenHelper;
import red.yelo.fragments.ChatInitFragment;
import red.yelo.http.HttpConstants;
import red.yelo.http.api.YeloApi;
import red.yelo.utils.SharedPreferenceHelper;
import retrofit.RestAdapter;

/**
 * The app: sets up the database, the preferences and the API client at start.
 */
public class YeloApplication extends Application {

    private static YeloApplication sInstance;

    private YeloApi mYeloApi;

    private final List<BaseManagerInterface> mManagers = new ArrayList<>();

    public static YeloApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        YeloSQLiteOpenHelper.getInstance(this).getWritableDatabase();
        setDefaultPreferences();
        startChatService();
    }

    /**
     * The app has no sign-in screen: the user comes from the preferences, stored here on the first
     * start (overridable by the System properties yelo.user.id, yelo.user.name, yelo.user.mobile).
     */
    private void setDefaultPreferences() {
        if (SharedPreferenceHelper.getString(R.string.pref_user_id).isEmpty()) {
            SharedPreferenceHelper.set(R.string.pref_user_id, System.getProperty("yelo.user.id", "1"));
            SharedPreferenceHelper.set(R.string.pref_first_name, System.getProperty("yelo.user.name", "Asha"));
            SharedPreferenceHelper.set(R.string.pref_mobile_number, System.getProperty("yelo.user.mobile", "9876543210"));
        }
    }

    public YeloApi getYeloApi() {
        if (mYeloApi == null) {
            mYeloApi = new RestAdapter.Builder().setEndpoint(HttpConstants.getApiBaseUrl()).build().create(YeloApi.class);
        }
        return mYeloApi;
    }

    /**
     * Starts the chat service, which connects to the chat server and keeps the connection.
     */
    public void startChatService() {
        startService(MyService.createIntent(this));
    }

    /**
     * Called by the chat service when it is started: the managers waiting for it are told.
     */
    public void onServiceStarted() {
        for (BaseManagerInterface manager : mManagers) {
            if (manager instanceof OnInitializedListener) {
                ((OnInitializedListener) manager).onInitialized();
            }
        }
    }

    public void addManager(BaseManagerInterface manager) {
        mManagers.add(manager);
    }

    /**
     * The device shuts down: the managers close and the chat service stops.
     */
    public void requestToClose() {
        for (BaseManagerInterface manager : mManagers) {
            if (manager instanceof OnCloseListener) {
                ((OnCloseListener) manager).onClose();
            }
        }
        stopService(MyService.createIntent(this));
    }

    /**
     * Syncs the contacts the chat list is made from; the app's server holds them, so a sync is done
     * at once, and the chat list is told by its broadcast to fetch them again.
     */
    public static void syncContactsIfNecessary(boolean force) {
        getInstance().sendBroadcast(new Intent(ChatInitFragment.mBroadcastStringAction));
    }
}
