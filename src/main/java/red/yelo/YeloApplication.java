/*
 * At process start it opens the database, seeds preferences, initializes the ordering SDK and
 * starts the chat service, in that order. It answers the SDK's callbacks: each tab the SDK reports
 * is written to ORDER_DETAILS by trying an update first and inserting only when no row matched,
 * and each write is reported to the app's server through ZomatoStatusUpdate. Chat managers
 * register through addManager and are told when the chat service has started or the app closes.
 * The instance is kept in a static field so services and static helpers can reach it.
 */
package red.yelo;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.common.OrderSDKInitializer;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.listeners.MainAppCommunicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import red.yelo.chat.MyService;
import red.yelo.chat.data.OnCloseListener;
import red.yelo.chat.data.OnInitializedListener;
import red.yelo.chat.intent.BaseManagerInterface;
import red.yelo.data.DBInterface;
import red.yelo.data.YeloSQLiteOpenHelper;
import red.yelo.http.HttpConstants;
import red.yelo.http.api.YeloApi;
import red.yelo.retromodels.response.GetZomatoOrderModel;
import red.yelo.utils.SharedPreferenceHelper;
import red.yelo.utils.Utils;
import red.yelo.utils.ZomatoStatusUpdate;
import retrofit.RestAdapter;

/**
 * The app: sets up the database, the preferences, the API client and the ordering SDK at start, and
 * starts the chat service.
 * As the SDK's host it keeps the user's food orders in ORDER_DETAILS and tells the app's server.
 */
public class YeloApplication extends Application implements MainAppCommunicator, DBInterface.AsyncDbQueryCallback {

    /** The ordering SDK's id in the app's lists and on the server. */
    private static final String ORDERING_SDK_ID = "101";
    /**
     * Task ids for the async database calls; only the update's completion is acted on, and the id
     * itself is never checked.
     */
    private static final int UPDATE_ORDER = 401;
    private static final int INSERT_ORDER = 402;

    /**
     * Assigned in onCreate, so getInstance returns null before the Application has been created.
     */
    private static YeloApplication sInstance;

    /**
     * Built on the first getYeloApi call and reused after that.
     */
    private YeloApi mYeloApi;

    /**
     * Kept for the life of the process with no removal; a manager added twice is notified twice.
     */
    private final List<BaseManagerInterface> mManagers = new ArrayList<>();

    public static YeloApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that anything below that calls getInstance finds the instance.
        sInstance = this;
        // Opens the database before the SDK and the chat service are started.
        YeloSQLiteOpenHelper.getInstance(this).getWritableDatabase();
        setDefaultPreferences();
        initOrderSDK();
        startChatService();
    }

    /**
     * Hands the SDK the ordering API on this machine; the app itself is the SDK's
     * MainAppCommunicator, taken from the context.
     */
    private void initOrderSDK() {
        OrderSDKInitializer initializer = OrderSDKInitializer.getNewInstance("", "");
        initializer.setApiServer(HttpConstants.getOrderingUrl());
        initializer.setAppIcon(R.drawable.y_logo);
        initializer.setNotificationIcon(R.drawable.y_logo);
        initializer.initializeForExternalApp(this);
    }

    /**
     * The app has no sign-in screen: the user comes from the preferences, stored here on the first
     * start (overridable by the System properties yelo.user.id, yelo.user.name, yelo.user.mobile).
     */
    private void setDefaultPreferences() {
        // Runs only while no user id is stored, so a stored user is never overwritten. All three
        // values are written together.
        if (SharedPreferenceHelper.getString(R.string.pref_user_id).isEmpty()) {
            // System.getProperty returns its second argument when the property is not set.
            SharedPreferenceHelper.set(R.string.pref_user_id, System.getProperty("yelo.user.id", "1"));
            SharedPreferenceHelper.set(R.string.pref_first_name, System.getProperty("yelo.user.name", "Asha"));
            SharedPreferenceHelper.set(R.string.pref_mobile_number, System.getProperty("yelo.user.mobile", "9876543210"));
        }
    }

    public YeloApi getYeloApi() {
        // Built once; the base URL is read from HttpConstants only on this first call.
        if (mYeloApi == null) {
            mYeloApi = new RestAdapter.Builder().setEndpoint(HttpConstants.getApiBaseUrl()).build().create(YeloApi.class);
        }
        return mYeloApi;
    }

    @Override
    public void zomatoTrackEvent(String category, String action, HashMap<String, Object> data) {
        // Only category and action reach Utils.event, joined by an underscore: "cart" and "add"
        // become "cart_add". The data map is ignored.
        Utils.event(category + "_" + action);
    }

    /**
     * When the ordering screens close, the orders made there are fetched and stored.
     */
    @Override
    public void zomatoOrderingFlowDismissed(boolean isPendingTab) {
        // isPendingTab is not read; every dismissal asks the SDK for all active tabs.
        OrderSDK.getInstance().getAllActiveTabs();
    }

    @Override
    public void zomatoGetTab(ZTab tab) {
        // A single tab is stored exactly like the tabs in the active list.
        saveOrder(tab);
    }

    /**
     * Stores the active tabs; a stored pending order that is no longer active has ended, so its
     * final state is asked for.
     */
    @Override
    public void zomatoGetAllActiveTabs(ArrayList<ZTab> activeTabs) {
        // Ids of the active tabs, used below to find stored pending orders that are missing from
        // the list.
        Set<String> active = new HashSet<>();
        for (ZTab tab : activeTabs) {
            active.add(tab.getId());
            saveOrder(tab);
        }
        // Selects the order ids stored with yelo_status 0 for this SDK, that is, those not yet
        // over. saveOrder only queues its writes, so this query may see the table as it was before
        // them; orders in the active list are skipped anyway.
        Cursor pending = YeloSQLiteOpenHelper.getInstance(this).query(false, "ORDER_DETAILS", new String[]{"order_id"},
                "yelo_status=? AND sdk_id=?", new String[]{"0", ORDERING_SDK_ID}, null, null, null, null);
        while (pending.moveToNext()) {
            // Each stored pending id missing from the active list gets one getTab request; for
            // example, a pending order 42 that is no longer active is requested again.
            if (!active.contains(pending.getString(0))) {
                OrderSDK.getInstance().getTab(pending.getString(0));
            }
        }
        pending.close();
    }

    /**
     * Writes a tab into ORDER_DETAILS: yelo_status is 1 once the order is over (status 6, 7 or 8:
     * delivered, timed out or rejected), else 0; a confirmed order en route (delivery status 3) is
     * not over.
     */
    private void saveOrder(ZTab tab) {
        int status = tab.getStatus();
        // For status 7, over is true and yelo_status becomes "1", so the order drops out of the
        // pending query above; any other status, such as 3, leaves it at "0".
        boolean over = status == 6 || status == 7 || status == 8;
        ContentValues values = new ContentValues();
        values.put("order_id", tab.getId());
        values.put("sdk_id", ORDERING_SDK_ID);
        // The tab must carry a restaurant, since its name and thumbnail are read without a null
        // check.
        values.put("sdk_name", tab.getRestaurant().getName());
        values.put("sdk_image", tab.getRestaurant().getThumbimage());
        // Stored as text: a total of 250.0 is written as "250.0".
        values.put("order_amount", String.valueOf(tab.getTotalCost()));
        // The created timestamp is taken as seconds and multiplied by 1000 for Date; the text is
        // formatted in the device's default time zone.
        values.put("order_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(tab.getCreatedTimestamp() * 1000)));
        values.put("order_status", String.valueOf(status));
        values.put("status_text", tab.deliveryLabel);
        values.put("yelo_status", over ? "1" : "0");
        // Tries an update keyed on order_id first. values is also passed as the cookie, so
        // onUpdateComplete can insert or report the very same row.
        DBInterface.updateAsync(UPDATE_ORDER, null, values, "ORDER_DETAILS", values, "order_id=?",
                new String[]{tab.getId()}, true, this);
    }

    /**
     * A new order is stored and told to the server as placed; a known one has its status told.
     */
    @Override
    public void onUpdateComplete(int taskId, Object cookie, int updateCount) {
        // The cookie is the ContentValues from saveOrder, holding every column of the row.
        ContentValues values = (ContentValues) cookie;
        // No row had this order_id, so this is the first time the order has been seen.
        if (updateCount == 0) {
            // The insert's completion is not acted on; the server is told straight away, without
            // waiting for the insert to finish.
            DBInterface.insertAsync(INSERT_ORDER, null, null, "ORDER_DETAILS", null, values, true, this);
            GetZomatoOrderModel order = new GetZomatoOrderModel();
            order.orderId = values.getAsString("order_id");
            order.orderAmount = values.getAsString("order_amount");
            order.orderStatus = values.getAsString("order_status");
            order.sdkId = ORDERING_SDK_ID;
            // The new order goes to the server with its id, amount, status and this SDK's id.
            new ZomatoStatusUpdate(this).placeOrder(getYeloApi(), order);
        } else {
            // order_status was written with String.valueOf of an int, so parseInt recovers it.
            // Every matched update reports the status, whether it changed or not.
            new ZomatoStatusUpdate(this).updateOrderStatus(getYeloApi(), values.getAsString("order_id"),
                    Integer.parseInt(values.getAsString("order_status")));
        }
    }

    /**
     * Insert, delete and query completions need no follow-up in this class.
     */
    @Override
    public void onInsertComplete(int taskId, Object cookie, long insertRowId) {
    }

    @Override
    public void onDeleteComplete(int taskId, Object cookie, int deleteCount) {
    }

    @Override
    public void onQueryComplete(int taskId, Object cookie, Cursor cursor) {
    }

    /**
     * Starts the chat service, which connects to the chat server and keeps the connection.
     */
    public void startChatService() {
        // Called from onCreate and also by screens that find no running chat service.
        startService(MyService.createIntent(this));
    }

    /**
     * Called by the chat service when it is started: the managers waiting for it are told.
     */
    public void onServiceStarted() {
        // Managers are told in the order they were added; those that are not OnInitializedListener
        // are skipped.
        for (BaseManagerInterface manager : mManagers) {
            if (manager instanceof OnInitializedListener) {
                ((OnInitializedListener) manager).onInitialized();
            }
        }
    }

    public void addManager(BaseManagerInterface manager) {
        // No duplicate check is made, and managers are never removed.
        mManagers.add(manager);
    }

    /**
     * The device shuts down: the managers close and the chat service stops.
     */
    public void requestToClose() {
        // Managers that implement OnCloseListener are closed first; the service is stopped only
        // after the loop.
        for (BaseManagerInterface manager : mManagers) {
            if (manager instanceof OnCloseListener) {
                ((OnCloseListener) manager).onClose();
            }
        }
        // The intent names the same service class, so stopService stops the running instance.
        stopService(MyService.createIntent(this));
    }

    /**
     * Syncs the contacts the chat list is made from (FriendFinderService).
     */
    public static void syncContactsIfNecessary(boolean force) {
        // force is not read; every call starts the service. An IntentService queues each start and
        // handles them one at a time, so repeated calls run one after another.
        getInstance().startService(FriendFinderService.createIntent(getInstance()));
    }
}
