/*
 * Reads and writes the app's private preferences file, looking up each key from the string
 * resource given by its id. Every call fetches the SharedPreferences from the application
 * instance, so these methods work only once YeloApplication exists.
 */
package red.yelo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import red.yelo.YeloApplication;

/**
 * The app's preferences, keyed by string resources whose values are the keys.
 */
public class SharedPreferenceHelper {

    private static final String PREFS_NAME = "yelo_prefs";

    private static SharedPreferences prefs() {
        return YeloApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keys are resource values, so renaming a key resource changes where values are stored and
     * earlier values are no longer found.
     */
    private static String key(int resId) {
        return YeloApplication.getInstance().getString(resId);
    }

    public static String getString(int resId) {
        return getString(resId, "");
    }

    /**
     * Throws ClassCastException if the key was stored with another type, for example by set(int,
     * long).
     */
    public static String getString(int resId, String defValue) {
        return prefs().getString(key(resId), defValue);
    }

    public static boolean getBoolean(int resId) {
        return prefs().getBoolean(key(resId), false);
    }

    public static void set(int resId, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after the call already sees the new value.
        prefs().edit().putString(key(resId), value).apply();
    }

    public static void set(int resId, long value) {
        prefs().edit().putLong(key(resId), value).apply();
    }

    public static void set(int resId, boolean value) {
        prefs().edit().putBoolean(key(resId), value).apply();
    }

    /**
     * Callers must keep their own reference to the listener and pass the same instance to
     * unregister.
     */
    public static void registerSharedPreferencesChangedListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs().registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterSharedPreferencesChangedListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs().unregisterOnSharedPreferenceChangeListener(listener);
    }
}
