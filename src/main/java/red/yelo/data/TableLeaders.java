/*
 * Defines and maintains the SQLite table of weekly leaders, with one row per entry holding a
 * user's id, name, image, referral count and rank. create builds and issues the table definition,
 * upgrade drops and recreates it for databases older than version 17, and delete removes every row
 * but leaves the table in place.
 */
package red.yelo.data;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.Locale;

import red.yelo.utils.Logger;

public class TableLeaders {
    private static final String TAG = "TableLeaders";
    public static final String NAME = "WEEKLY_LEADERS";

    public static void create(SQLiteDatabase db) {
        final String coll = TextUtils.join(",", new String[]{
                String.format(Locale.US, "%s INTEGER PRIMARY KEY AUTOINCREMENT ", "_id")
                , String.format(Locale.US, "%s TEXT DEFAULT '%s' UNIQUE", "id", "")
                , String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "user_id", "")
                , String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "user_name", "")
                , String.format(Locale.US, "%s INTEGER DEFAULT %d ", "referral_count", 1)
                , String.format(Locale.US, "%s INTEGER DEFAULT %d ", "rank", 1)
                , String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "user_image", "")
        });
        Logger.d(TAG, "Column Def: %s", coll);
        db.execSQL(String.format(Locale.US, "CREATE TABLE IF NOT EXISTS %s (%s);",
                NAME, coll));
    }

    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A database at version 16 loses this table's rows on upgrade, while one at 17 or later
        // keeps them.
        if (oldVersion < 17) {
            db.execSQL(String.format(Locale.US, "DROP TABLE IF EXISTS %s;", NAME));
            create(db);
        }
    }

    public static void delete(SQLiteDatabase db) {
        try {
            db.execSQL(String.format(Locale.US, "DELETE FROM %s", NAME));
        } catch (Exception ignored) {

        }
    }
}
