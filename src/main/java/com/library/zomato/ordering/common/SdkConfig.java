/*
 * Static settings for external use. The API server comes from a system property, with a local
 * default, and isDevBuild is set when that URL contains zdev.
 */
package com.library.zomato.ordering.common;

import android.os.Build;

public class SdkConfig {
	public static int sdkVersion = 110;
	public static String versionString = "1.1";
	/**
	 * Built once when the class loads, so a later change to sdkVersion does not change this query.
	 */
	public static final String appTypeQuery = "app_type=android_external_ordering&sdk_version="
			+ sdkVersion + "&os_version=" + Build.VERSION.RELEASE;
	public static String baseUrl = System.getProperty("yelo.ordering.url", "http://127.0.0.1:8089/");
	public static String apiPath = "";
	public static String apiServer = baseUrl + apiPath;
	public static final boolean isDevBuild = baseUrl.contains("zdev");
}
