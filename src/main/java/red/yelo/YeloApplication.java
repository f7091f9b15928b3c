package red.yelo;

import android.app.Application;

import red.yelo.data.YeloSQLiteOpenHelper;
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

    public static YeloApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        YeloSQLiteOpenHelper.getInstance(this).getWritableDatabase();
        setDefaultPreferences();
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
}
