/*
 * Gathers stateless helpers used across screens: chat id building, date and elapsed-time
 * formatting, a logged analytics event, a mail chooser and circular avatar loading through Glide.
 */
package red.yelo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens.
 */
public class Utils {

    private static final String TAG = "Utils";

    /**
     * One chat id for two users, whichever of them asks.
     */
    public static String generateChatId(String userId1, String userId2) {
        // Orders the ids by String.compareTo, so ("b","a") and ("a","b") both give "a_b". The
        // order is by text, not number: "10" and "9" give "10_9". A null id throws.
        return userId1.compareTo(userId2) < 0 ? userId1 + "_" + userId2 : userId2 + "_" + userId1;
    }

    /**
     * A moment (milliseconds since the epoch) as text, e.g. "15 Dec 2026 10:30".
     */
    public static String getFormattedDate(long millis) {
        return new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US).format(new Date(millis));
    }

    /**
     * Records an analytics event; here it is written to the log.
     */
    public static void event(String name) {
        Logger.i(TAG, "event: " + name);
    }

    public static String getShareLinkForTag() {
        return "";
    }

    public static long getCurrentEpochTime() {
        // Integer division drops the milliseconds and gives whole seconds, the unit that
        // getElapsedTimeFormat expects.
        return System.currentTimeMillis() / 1000;
    }

    public static void openMailIntent(Activity activity, String to, String subject, String body) {
        // ACTION_SENDTO with a mailto URI limits the chooser to mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(intent, "Send mail"));
    }

    /**
     * Loads an avatar cropped to a circle; with no url the placeholder is shown.
     */
    public static void loadCircularImage(Context context, ImageView imageView, String url,
                                         AvatarBitmapTransformation.AvatarSize size, Drawable placeholder) {
        if (TextUtils.isEmpty(url)) {
            // Returns before Glide is involved, so an empty or null url shows the placeholder
            // without a network request.
            imageView.setImageDrawable(placeholder);
            return;
        }
        // The placeholder shows while loading and again on error, so a failed download leaves the
        // default avatar rather than an empty view.
        Glide.with(context).load(url).asBitmap().transform(new AvatarBitmapTransformation(context, size))
                .placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * How long ago a post was made, from its epoch seconds.
     */
    public static String getElapsedTimeFormat(String epochSeconds, Activity activity) {
        // Throws NumberFormatException when the string is not a whole number.
        return getElapsedTimeFormat(Long.parseLong(epochSeconds), null, activity);
    }

    public static String getElapsedTimeFormat(Long epochSeconds, Cursor cursor, Context context) {
        // Seconds are turned into milliseconds, and MINUTE_IN_MILLIS sets minutes as the smallest
        // unit reported, so a post 30 seconds old counts as under a minute.
        return DateUtils.getRelativeTimeSpanString(epochSeconds * 1000, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * An order's time "yyyy-MM-dd HH:mm:ss" as "dd MMM, hh:mm a"; other text stays as it is.
     */
    public static String convertToOrderFormat(String time) {
        try {
            // parse reads from the start of the text, so anything after a matching prefix is
            // ignored.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time);
            return new SimpleDateFormat("dd MMM, hh:mm a", Locale.US).format(date);
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }
}
