package com.library.zomato.ordering.common;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.AsyncTask;

import com.library.zomato.ordering.api.ApiBootstrap;
import com.library.zomato.ordering.api.ApiCache;
import com.library.zomato.ordering.api.HttpClientHelper;
import com.library.zomato.ordering.api.RequestSender;
import com.library.zomato.ordering.listeners.MainAppCommunicator;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;
import com.library.zomato.ordering.order.ZomatoOrderingHome;
import com.library.zomato.ordering.ui.FontRegistry;
import com.library.zomato.ordering.ui.FontWeight;
import com.library.zomato.ordering.utils.AppUtils;
import com.library.zomato.ordering.utils.BitmapLruCache;
import com.library.zomato.ordering.utils.CacheCleanerService;

import java.util.Calendar;
import java.util.List;

/**
 * The central class of the order SDK. Singleton class. Use getInstance() to obtain a singleton instance.
 */
public class OrderSDK {
	Context context;
	MainAppCommunicator mainAppCommunicator;
	SharedPreferences preferences;
	private ClientType clientType = ClientType.EXTERNAL;

	// Flag to state if this is used within the offering SDK by the internal app
	private boolean defaultApp = false;

	//****** FLAGS TO ENABLE OR DISABLE VARIOUS FEATURES ****//
	private boolean socialFeaturesOn = false;

	//****** ENDS HERE ******//

	//*********Values for the API calls ***********//
	private String apiKey;
	private String secretKey;
	private String source;
	private String versionString;
	private int appVersion;
	private String apiServer;
	private String accessToken;
	private String accessUuid;
	private boolean isTestBuild;
	private boolean isForceServer;
	private String cookieKey;
	private String cookieValue;
	private int appIcon;
	private int notificationIcon;
	private String wlaAppId;

	/***
	 * Get currently used API key
	 * @return API key
	 */
	public String getApi_key() {
		return apiKey;
	}

	/***
	 * Returns API Server URL
	 * @return API Server URL
	 */
	public String getApi_server() {
		return apiServer;
	}

	/***
	 * Returns cookie key for force server configuration
	 * @return
	 */
	public String getCookie_key() {
		return cookieKey;
	}

	/**
	 * Returns the app icon resource
	 * @return
	 */
	public int getApp_icon() {
		return appIcon;
	}

	/**
	 * Returns the notification icon resource
	 * @return
	 */
	public int getNotification_icon() {
		return notificationIcon;
	}

	/***
	 * Returns cookie value for force server configuration
	 * @return
	 */
	public String getCookie_value() {
		return cookieValue;
	}

	/**
	 * Get flag indicating this is a test build
	 * @return
	 */
	public boolean isTestBuild() {
		return isTestBuild;
	}

	/**
	 * Get flag indicating we should force API calls to the dev server
	 * @return
	 */
	public boolean isForceServer() {
		return isForceServer;
	}

	/***
	 * Returns currently used secret key
	 * @return Secret key
	 */
	public String getSecret_key() {
		return secretKey;
	}

	/***
	 * Returns the current access token for oauth callers
	 * @return Access token
	 */
	public String getAccess_token() {
		return accessToken;
	}

	/***
	 * Returns the currently used access uuid for oauth callers
	 * @return Access UUID
	 */
	public String getAccess_uuid() {
		return accessUuid;
	}

	public void setAccess_uuid(String access_uuid) {
		this.accessUuid = access_uuid;
		preferences.edit().putString("access_uuid", access_uuid).commit();
	}

	/**
	 * Get the current app version
	 * @return
	 */
	public int getApp_version() {
		return appVersion;
	}

	/**
	 * Get the current source
	 * @return
	 */
	public String getSource() {
		return source;
	}

	/**
	 * Get the current version string
	 * @return
	 */
	public String getVersionString() {
		return versionString;
	}

	public String getWla_app_id() {
		return wlaAppId;
	}

	/***
	 * Returns the singleton instance, creating it on first use
	 * @return instance
	 */
	public static OrderSDK getInstance() {
		// Created on first call. The constructor sets nothing, so fields keep their defaults until
		// initialize() runs.
		if(instance == null) {
			AppUtils.log("OrderSDK", "getInstance()");
			instance = new OrderSDK();
		}
		return instance;
	}

	private OrderSDK() {}
	static OrderSDK instance;

	public void setPreferences(SharedPreferences prefs) {
		preferences = prefs;
	}

	public boolean isDefaultApp() {
		return defaultApp;
	}

	public void setDefaultApp(boolean defaultApp) {
		this.defaultApp = defaultApp;
	}

	public void setSocialFeaturesOn(boolean socialFeaturesOn) {
		this.socialFeaturesOn = socialFeaturesOn;
	}

	/**
	 * Hooks the main application to the library using the values of the given initializer.
	 * @param orderSDKInitializer the initializer holding context, preferences and API values
	 * @return false if the initializer is incomplete, else true
	 */
	public boolean initialize(OrderSDKInitializer orderSDKInitializer) {
		// An incomplete initializer returns before any assignment, so earlier state stays in
		// place.
		if(!orderSDKInitializer.isValid()) {
			return false;
		}
		context = orderSDKInitializer.getContext();
		// The communicator is taken from the context only when the context implements it.
		// Otherwise the previous value is kept.
		if(context instanceof MainAppCommunicator) {
			mainAppCommunicator = (MainAppCommunicator) context;
		}
		setPreferences(orderSDKInitializer.getPrefs());
		applicationId = orderSDKInitializer.getAppId();
		// city_id defaults to 1 but current_city defaults to 0 when the keys are absent.
		location = preferences.getString("location", "");
		city_id = preferences.getInt("city_id", 1);
		currentCity = preferences.getInt("current_city", 0);
		countryCount = preferences.getInt("country_count", 1);
		locality = preferences.getInt("locality", 0);
		deliverySubzoneId = preferences.getInt("delivery_locality", 0);
		deliverySubzoneName = preferences.getString("delivery_location", "");

		accessToken = orderSDKInitializer.getAccessToken();
		accessUuid = orderSDKInitializer.getAccessUUID();
		secretKey = orderSDKInitializer.getSecretKey();
		apiKey = orderSDKInitializer.getApiKey();

		source = orderSDKInitializer.getSource();
		versionString = orderSDKInitializer.getVersionString();
		appVersion = orderSDKInitializer.getAppVersion();
		apiServer = orderSDKInitializer.getApiServer();
		isTestBuild = orderSDKInitializer.isTestBuild();
		isForceServer = orderSDKInitializer.isForceServer();
		cookieKey = orderSDKInitializer.getForceServerCookieKey();
		cookieValue = orderSDKInitializer.getForceServerCookieValue();
		appIcon = orderSDKInitializer.getAppIcon();
		notificationIcon = orderSDKInitializer.getNotificationIcon();

		// Clear the cache databases when the stored version is older than the app version
		int savedVersion = preferences.getInt("version", 0);
		// A stored version of 0 means none was saved, and isValid() rejects an app version of 0,
		// so a first run takes this branch. For example, stored 100 with app 110 clears the
		// caches; the app version is then stored, so later starts keep them.
		if(savedVersion<appVersion)
		{
			// Forced true and persisted here. The else branch also defaults to true when the key
			// is absent.
			firstLaunch = true;
			SharedPreferences.Editor edits = preferences.edit();
			edits.putBoolean("firstLaunch",true);
			edits.putInt("version", appVersion);
			edits.commit();
			// The databases are removed before the request and cache helpers below are
			// initialized.
			context.deleteDatabase("CACHE");
			context.deleteDatabase("UPLOADDB");
			scheduleCacheCleaning();
		}
		else
		{
			firstLaunch = preferences.getBoolean("firstLaunch",true);
		}

		try {
			// The daily alarm is scheduled only when the service is not running and no matching
			// PendingIntent exists. FLAG_NO_CREATE returns null instead of creating one. Any
			// exception is logged so the rest of initialize() still runs.
			if (!isServiceRunning(CacheCleanerService.class)) {
				boolean automatic_setup = (PendingIntent
						.getService(context, 0,
								new Intent(context, CacheCleanerService.class),
								PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE)) != null;
				if (!automatic_setup) {
					scheduleCacheCleaning();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Starts from the flag ClientFlagTask stored on an earlier run, defaulting to true. The
		// task started below may change it afterwards.
		HttpClientHelper.setUseSecureClient(preferences.getBoolean("use_zomato_client", true));
		RequestSender.init(context);
		ApiCache.init(context);
		// Started after preferences are set, because the task writes to them.
		new ClientFlagTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		ApiBootstrap.init(context);
		// Created with a size of 30 and replaced on every successful call.
		cache = new BitmapLruCache<String, Bitmap>(30);

		return true;
	}

	/**
	 * Set callback for the main application containing the class which implements MainAppCommunciator and
	 * can be used to communicate to the main application
	 * @param mainApp The main application class
	 */
	public void setMainApplicationCallback(MainAppCommunicator mainApp) {
		if(mainApp!=null) mainAppCommunicator = mainApp;
	}

	/**
	 * Get a MainApplicationCommunicator object set by the main application
	 */
	public MainAppCommunicator getMainApplicationCallback() {
		if(mainAppCommunicator!=null) return mainAppCommunicator;
		else return null;
	}

	/**
	 * Returns the main application context if set
	 * @return Context
	 */
	public Context getMainApplicationContext() {
		return context;
	}

	/**
	 * Returns the instance of the shared preferences set up by the main app
	 * @return SharedPreferences
	 */
	public SharedPreferences getSharedPreferences() {
		return preferences;
	}

	/**
	 * Runs a test for verifying if the caching services are running at any point of time
	 * @param serviceClass
	 * @return
	 */
	public boolean isServiceRunning(Class<?> serviceClass) {
		// Requires the context from initialize(). With a null context this throws
		// NullPointerException.
		ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Schedules refresh jobs for cache
	 */
	private void scheduleCacheCleaning() {
		// Request code 0 and this Intent match the FLAG_NO_CREATE lookup in initialize(), so that
		// lookup finds this PendingIntent.
		Intent i = new Intent(context, CacheCleanerService.class);
		PendingIntent pi = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
		Calendar calendar = Calendar.getInstance();
		// The first trigger is 04:00:00 today. If that time has passed, the alarm fires at once
		// and then repeats every 24*60*60*1000 = 86,400,000 ms. RTC does not wake the device.
		calendar.set(Calendar.HOUR_OF_DAY, 4);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 24*60*60*1000, pi);
	}

	/**
	 * Set the current location string from main application
	 * @param location the address string
	 */
	public void setLocationString(String location) {
		this.location = location;
	}

	/**
	 * Returns the current location string it was set by main application
	 * @return
	 */
	public String getLocationString() {
		return this.location;
	}

	public boolean firstLaunch = false;
	private String applicationId = "";

	/**
	 * Sets the application id
	 * @param appId
	 */
	public void setApplicationID(String appId) {
		applicationId = appId;
	}

	/**
	 * Returns the application id
	 * @return
	 */
	public String getApplicationID() {
		return applicationId;
	}

	/**
	 * Forgets the chosen delivery subzone, so the restaurants are searched for the current location.
	 */
	public void reset() {
		deliverySubzoneId = 0;
		preferences.edit().putInt("PREF_KEY_SUBZONE_ID", 0).putInt("delivery_locality", 0).putBoolean("delivery_subzone_selected", false).commit();
	}

	/**
	 * Location provider state
	 */
	public boolean isNetworkProviderEnabled = false;
	public boolean isGpsProviderEnabled = false;
	public double lat = 0;
	public double lon = 0;
	public LocationManager locationManager = null;

	/**
	 * This method only sets the provider flags to true and never back to false. It needs the
	 * context from initialize().
	 */
	public void getAndroidLocation() {
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		List<String> providers = locationManager.getProviders(true);

		if (providers != null) {
			for (String provider : providers) {
				if (provider.equals(LocationManager.GPS_PROVIDER)) {
					isGpsProviderEnabled = true;
				}

				if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
					isNetworkProviderEnabled = true;
				}
			}
		}

		// state becomes 6 when a provider is enabled and 0 otherwise. An earlier DelayedTask is
		// marked not running before it is replaced.
		if(isNetworkProviderEnabled || isGpsProviderEnabled) {
			state = 6;
			if(locationTask != null) {
				locationTask.running = false;
			}
			locationTask = new DelayedTask(this);
			locationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			state = 0;
		}
	}
	
	private DelayedTask locationTask;
	public int state = 6;
	public String location = "";
	public String realCity = "";
	public int city_id = 0;
	/**
	 * Copies city_id's initial value of 0 at construction and is not linked to it afterwards.
	 */
	public int currentCity = city_id;
	public int countryCount = 1;
	public int locality = 0;
	public int deliverySubzoneId = 0;
	public String deliverySubzoneName = "";

	/**
	 * Gets all tabs for this consumer
	 */
	public void getAllActiveTabs() {
		new ActiveTabsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void getTab(String id) {
		new TabInfoTask(this, id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Start the ordering home screen
	 * @param c Context from which to launch this one
	 */
	public static void startOnlineOrdering(Context c) {
		// Coordinates of exactly 0,0 count as unset and turn location search on. This method never
		// turns it off.
		if(getInstance().lat==0 && getInstance().lon ==0) getInstance().locationSearchAllowed = true;
		// CLEAR_TOP with SINGLE_TOP reuses a home screen already on the stack instead of adding a
		// new one.
		c.startActivity(new Intent(c, ZomatoOrderingHome.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}

	/**
	 * Sets the coordinates of the current location
	 * @param _lat
	 * @param _lon
	 */
	public static void setCoordinates(double _lat, double _lon) {
		// New coordinates drop the delivery subzone both in memory and in preferences.
		// initialize() must have run first, or preferences is null.
		SharedPreferences prefs = OrderSDK.getInstance().getSharedPreferences();
		OrderSDK.getInstance().deliverySubzoneId = 0;
		prefs.edit().putInt("PREF_KEY_SUBZONE_ID", 0).putInt("delivery_locality", 0).commit();
		OrderSDK.getInstance().lat = _lat;
		OrderSDK.getInstance().lon = _lon;
	}

	/**
	 * Sets the name of the user from main app
	 * @param userName
	 */
	public static void setUsername(String userName) {
		// null is ignored, while an empty string is stored.
		if(userName == null) return;
		SharedPreferences.Editor edit = OrderSDK.getInstance().getSharedPreferences().edit();
		edit.putString("username", userName);
		edit.commit();
	}

	/**
	 * Sets a phone number for the user, will be used to track an order
	 * @param phone
	 */
	public static void setPhone(String phone) {
		if(phone == null) return;
		SharedPreferences.Editor edit = OrderSDK.getInstance().getSharedPreferences().edit();
		edit.putString("phone", phone);
		// An empty number is stored and clears the verified flag. Any non-empty value marks it
		// verified.
		if(phone.length()>0) {
			edit.putBoolean("is_phone_verified", true);
		} else {
			edit.putBoolean("is_phone_verified", false);
		}
		edit.commit();
	}

	/**
	 * Sets the user entered address
	 * @param address
	 */
	public static void setAddress(String address) {
		// Blank or whitespace-only input is ignored, keeping the stored address.
		if(address == null || address.trim().length()<=0) return;
		SharedPreferences.Editor edit = OrderSDK.getInstance().getSharedPreferences().edit();
		edit.putString("address_string", address);
		edit.commit();
	}

	/**
	 * launches a window that displays details of a particular order placed through ordering
	 *
	 * @param c
	 * @param orderid
	 */
	public void openOrderDetailsPage(Context c, String orderid) {

		if (orderid == null) return;

		Intent intent = new Intent(c, ZFragmentContainerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("tabId", orderid);
		intent.putExtra("TabDetailsFragment", true);
		c.startActivity(intent);
	}
	
	//***** Boolean to check of the location search is allowed in the app *****//
	boolean locationSearchAllowed;
	public void allowLocationSearch(boolean allowLocationSearch){
		locationSearchAllowed = allowLocationSearch;
	}
	
	public boolean isLocationSearchAllowed(){
		return locationSearchAllowed;
	}
	
	//***** Custom fonts *****//
	public void setCustomBoldFont(Typeface typeface) {
		// Ignored when the registry map is null.
		if(FontRegistry.typefaces != null) {
			FontRegistry.typefaces.put(FontWeight.Bold, typeface);
		}
	}

	public void setCustomRegularFont(Typeface typeface) {
		if(FontRegistry.typefaces != null) {
			FontRegistry.typefaces.put(FontWeight.Regular, typeface);
		}
	}

	public void setCustomSemiBoldFont(Typeface typeface) {
		if(FontRegistry.typefaces != null) {
			FontRegistry.typefaces.put(FontWeight.Semibold, typeface);
		}
	}

	public void setCustomThinFont(Typeface typeface) {
		if(FontRegistry.typefaces != null) {
			FontRegistry.typefaces.put(FontWeight.Thin, typeface);
		}
	}

	public static String getOrderTabBroadcastIntentFilter() {
		return "ZomatoOrder-Tab-Broadcast";
	}
	
	public static String getOrderTabBroadcastNotificationKey() {
		return "tabNotification";
	}
	
	public ClientType getClientType() { return clientType; }
	public void setClientType(ClientType ct) { clientType = ct; }

	public static final String PAYMENT_METHOD_CARD = "card";
	public static final String PAYMENT_METHOD_NETBANKING = "netbanking";
	public static final String PAYMENT_METHOD_CASH = "cash";
	public static final String PAYMENT_METHOD_WALLET = "wallet";

	public static final int ORDER_STATUS_PENDING = 1;
	public static final int ORDER_STATUS_CONFIRMED = 2;
	/**
	 * The status codes skip 3 to 5. MOVED_TO_KITCHEN shares the value 2 with CONFIRMED.
	 */
	public static final int ORDER_STATUS_DELIVERED = 6;
	public static final int ORDER_STATUS_TIMED_OUT = 7;
	public static final int ORDER_STATUS_REJECTED = 8;
	public static final int ORDER_DELIVERY_STATUS_MOVED_TO_KITCHEN = 2;
	public static final int ORDER_DELIVERY_STATUS_ENROUTE = 3;

	public static final int DOMINOS = 111;
	public static final int DO_ORDER = 120;

	public BitmapLruCache<String, Bitmap> cache;

}
