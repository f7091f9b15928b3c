/*
 * Defines and maintains the SQLite table of the user's own wall posts, storing location, message,
 * tag, counts, user details, images and timestamps as text columns beside an autoincrement key.
 * Because create uses IF NOT EXISTS, calling it again leaves an existing table as it is. upgrade
 * rebuilds the table for databases older than version 7, and delete clears all rows.
 */
package red.yelo.data;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.Locale;

import red.yelo.utils.Logger;

public class TableMyWallPosts {
    private static final String TAG = "TableMyWallPosts";
    public static final String NAME = "MY_WALL_POSTS";

    public static void create(SQLiteDatabase db) {
        final String coll = TextUtils.join(",", new String[]{
                String.format(Locale.US, "%s INTEGER PRIMARY KEY AUTOINCREMENT ", "_id")
                , String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "id", "")
                , String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "temp_id", "")
                , String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "city", "")
                , String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "country", "")
                , String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "address", "")
                , String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "message", "")
                , String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "user_id", "")
                , String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "tag_id", "")
                , String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "tag_name", "")
                , String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "tag_user_count", "")
                , String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "chat_user_count", "")
                , String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "user_name", "")
                , String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "user_image", "")
                , String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "wall_images", "")
                , String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "date_time", "")
                , String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "timestamp_epoch", "")
                , String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "timestamp_human", "")
                , String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "state", "1")
                , String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "status", "true")
        });
        Logger.d(TAG, "Column Def: %s", coll);
        db.execSQL(String.format(Locale.US, "CREATE TABLE IF NOT EXISTS %s (%s);",
                NAME, coll));
    }

    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // For oldVersion 6 the table is dropped and rebuilt, and versions 7 and later keep their
        // rows.
        if (oldVersion < 7) {
            db.execSQL(String.format(Locale.US, "DROP TABLE IF EXISTS %s;", NAME));
            create(db);
        }
    }

    public static void delete(SQLiteDatabase db) {
        // Any exception from the statement, such as one for a missing table, is caught and
        // discarded, so callers get no sign that the delete failed.
        try {
            db.execSQL(String.format(Locale.US, "DELETE FROM %s", NAME));
        } catch (Exception ignored) {

        }
    }
}
