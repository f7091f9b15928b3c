/*
 * Wraps android.util.Log with short static methods. Each one passes its message through
 * String.valueOf, so a null message logs as "null" instead of failing.
 */
package red.yelo.utils;

import android.util.Log;

import java.util.Locale;

/**
 * The app's log calls; d also takes a format with its arguments.
 */
public class Logger {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /**
     * Formats with Locale.US, so numbers look the same on every device. A format that does not
     * match its arguments throws IllegalFormatException.
     */
    public static void d(String tag, String format, Object... args) {
        Log.d(tag, String.format(Locale.US, format, args));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    /**
     * Life-cycle messages.
     */
    public static void l(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void v(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    /**
     * Exceptional, unexpected states.
     */
    public static void x(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }
}
