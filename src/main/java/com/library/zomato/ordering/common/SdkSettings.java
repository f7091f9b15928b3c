package com.library.zomato.ordering.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkSettings {

    private static SharedPreferences preferences;
    public static String appIdKey = "app_id";

    /**
     * Must run before getString() or getPreferences(); until then preferences is null and
     * getString() throws NullPointerException.
     */
    public static void initialize(Context context) {
        preferences = context.getSharedPreferences("zomato_sdk_settings", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    public static String getString(String key, String defVal) {
        return preferences.getString(key, defVal);
    }

}
