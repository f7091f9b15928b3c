/*
 * Holds the values that OrderSDK.initialize reads through its getters, after isValid has accepted
 * them. getNewInstance sets the API key and secret. initializeForExternalApp fills in the rest
 * from SdkSettings and SdkConfig and makes sure an app id exists. It then calls
 * OrderSDK.initialize and afterwards sets the SDK to external mode.
 */
package com.library.zomato.ordering.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class OrderSDKInitializer {

	Context context;
	SharedPreferences prefs;
	String apiKey;
	String appId;
	String secretKey;
	/**
	 * OrderSDK compares this with the stored version to decide whether to clear its caches. Zero
	 * counts as missing in isValid.
	 */
	int appVersion;
	String source;
	String versionString;
	String apiServer;
	boolean isTestBuild;
	boolean isForceServer;
	String forceServerCookieKey;
	String forceServerCookieValue;
	int appIcon;
	int notificationIcon;
	String accessToken;
	String accessUuid;
	/**
	 * Log tag for the messages that isValid writes.
	 */
	String tag = "OrderSDK";
	
	/**
	 * Only the key and secret are set here. An external app then calls initializeForExternalApp,
	 * which supplies the other required values.
	 */
	public static OrderSDKInitializer getNewInstance(String apikey, String secret) {
		OrderSDKInitializer orderSDKInitializer = new OrderSDKInitializer();
		orderSDKInitializer.setApiKey(apikey);
		orderSDKInitializer.setSecretKey(secret);
		return orderSDKInitializer;
	}
	
	//This method is for the use by any external app which wants to use the Ordering SDK.
	public boolean initializeForExternalApp (Context c) {
		// Stored first because isValid rejects a null context and OrderSDK.initialize takes its
		// context from here.
		this.context = c;
		
		// Runs before the SdkSettings reads below, which supply the preferences, the app id and
		// the access uuid.
		SdkSettings.initialize(c);
		
		setPrefs(SdkSettings.getPreferences());
		
		// SdkConfig.sdkVersion is 110, which is nonzero, so this check in isValid passes.
		setAppVersion(SdkConfig.sdkVersion);
		setVersionString(SdkConfig.versionString);
		setSource(SdkConfig.appTypeQuery);
		// An api server the host handed over is kept.
		setApiServer(apiServer != null ? apiServer : SdkConfig.apiServer);
		setIsTestBuild(SdkConfig.isDevBuild);
		// With force server off, isValid skips both cookie checks, yet the cookie key and value
		// are still passed on to OrderSDK.
		setIsForceServer(false);
		setForceServerCookieKey("forceserver");
		setForceServerCookieValue("aa17");
		
		setAppId(SdkSettings.getString(SdkSettings.appIdKey, ""));
		try {
			// An empty id gets a random UUID, stored under app_id so that later starts reuse it. A
			// null id is left as it is, and isValid then rejects it with App ID Missing.
			if(appId!=null && appId.equals("")) {
				appId = UUID.randomUUID() + "";
				SharedPreferences.Editor edits = prefs.edit();
				edits.putString("app_id", appId);
				edits.commit();
				setAppId(appId);
			}
		} catch(Exception e) {
			// If the block above throws, the same steps are repeated with a fresh UUID.
			appId = UUID.randomUUID() + "";
			SharedPreferences.Editor edits = prefs.edit();
			edits.putString("app_id", appId);
			edits.commit();
			setAppId(appId);
			e.printStackTrace();
		}
		// Uses the key name access_uuid, the same key that OrderSDK.setAccess_uuid writes.
		setAccessUUID(SdkSettings.getString("access_uuid", ""));
		
		// If isValid fails, initialize returns false before assigning anything. The three setters
		// below run either way, so the SDK is set to external mode even when setup is refused.
		boolean isInitialized = OrderSDK.getInstance().initialize(this);
		OrderSDK.getInstance().setSocialFeaturesOn(false);
		OrderSDK.getInstance().setDefaultApp(false);
		OrderSDK.getInstance().setClientType(ClientType.EXTERNAL);
		
		return isInitialized;
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public SharedPreferences getPrefs() {
		return prefs;
	}
	public void setPrefs(SharedPreferences prefs) {
		this.prefs = prefs;
	}
	public String getApiKey() {
		return apiKey;
	}
	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}
	public String getSecretKey() {
		return secretKey;
	}
	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}
	public int getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(int appVersion) {
		this.appVersion = appVersion;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getVersionString() {
		return versionString;
	}
	public void setVersionString(String versionString) {
		this.versionString = versionString;
	}
	public String getApiServer() {
		return apiServer;
	}
	public void setApiServer(String apiServer) {
		this.apiServer = apiServer;
	}
	public boolean isTestBuild() {
		return isTestBuild;
	}
	public void setIsTestBuild(boolean isTestBuild) {
		this.isTestBuild = isTestBuild;
	}
	public boolean isForceServer() {
		return isForceServer;
	}
	public void setIsForceServer(boolean isForceServer) {
		this.isForceServer = isForceServer;
	}
	public String getForceServerCookieKey() {
		return forceServerCookieKey;
	}
	public void setForceServerCookieKey(String forceServerCookieKey) {
		this.forceServerCookieKey = forceServerCookieKey;
	}
	public String getForceServerCookieValue() {
		return forceServerCookieValue;
	}
	public void setForceServerCookieValue(String forceServerCookieValue) {
		this.forceServerCookieValue = forceServerCookieValue;
	}
	public int getAppIcon() {
		return appIcon;
	}
	public void setAppIcon(int appIcon) {
		this.appIcon = appIcon;
	}

	public int getNotificationIcon() {
		return notificationIcon;
	}
	public void setNotificationIcon(int notificationIcon) {
		this.notificationIcon = notificationIcon;
	}
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public String getAccessUUID() {
		return accessUuid;
	}
	public void setAccessUUID(String accessUUID) {
		this.accessUuid = accessUUID;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	/**
	 * Checks run in a fixed order, and only the first missing value is logged before returning
	 * false. For example, with both apiKey and source null, only API Key Missing is logged.
	 * Strings are checked for null only, so an empty string passes. The cookie key and value are
	 * required only when isForceServer is set.
	 */
	public boolean isValid() {
		if(context == null) {
        	Log.e(tag, "Aborting...", new SdkException("Context Missing."));
        	return false;
        }
        if(prefs == null) {
        	Log.e(tag, "Aborting...", new SdkException("Prefs Missing."));
        	return false;
        }
        if(apiKey == null) {
        	Log.e(tag, "Aborting...", new SdkException("API Key Missing."));
        	return false;
        }
        if(appId == null) {
        	Log.e(tag, "Aborting...", new SdkException("App ID Missing."));
        	return false;
        }
        if(secretKey == null) {
        	Log.e(tag, "Aborting...", new SdkException("Client ID Missing."));
        	return false;
        }
    	if(appVersion == 0) {
    		Log.e(tag, "Aborting...", new SdkException("App Version Missing."));
    		return false;
    	}
        if(source == null) {
        	Log.e(tag, "Aborting...", new SdkException("Source Missing."));
        	return false;
        }
        if(versionString == null) {
        	Log.e(tag, "Aborting...", new SdkException("Version String Missing."));
    		return false;
    	}
    	if(apiServer == null) {
    		Log.e(tag, "Aborting...", new SdkException("API Server Missing."));
    		return false;
    	}
    	if(isForceServer) {
    		if(forceServerCookieKey == null) {
    			Log.e(tag, "Aborting...", new SdkException("Force Server Cookie Key Missing."));
    			return false;
    		}
    		if(forceServerCookieValue == null) {
    			Log.e(tag, "Aborting...", new SdkException("Force Server Cookie Value Missing."));
    			return false;
    		}
    	}
		return true;
	}
	
}
