/*
 * Hands out the SharedPreferences held by the OrderSDK singleton, so every caller reads and writes
 * the same store.
 */
package com.library.zomato.ordering.common;

import android.content.SharedPreferences;

/**
 * The SDK's one preference store, the one OrderSDK was initialised with.
 */
public class PreferencesManager {

	public static SharedPreferences getPreferences() {
		return OrderSDK.getInstance().getSharedPreferences();
	}
}
