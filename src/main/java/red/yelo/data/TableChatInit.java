/*
 * Creates and upgrades the CHAT_INIT SQLite table. create formats each column definition, joins
 * them with commas and runs CREATE TABLE IF NOT EXISTS. upgrade drops and recreates the table for
 * databases older than version 16, which discards all of its rows.
 */
package red.yelo.data;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.Locale;

import red.yelo.utils.Logger;

public class TableChatInit {

    private static final String TAG = "TableChatInit";
    public static final String NAME = "CHAT_INIT";

    public static void create(SQLiteDatabase db) {
        // Locale.US keeps the formatted numbers in ASCII digits; tag_id defaults to 2, and every
        // text column defaults to an empty string.
        String columns = TextUtils.join(",", new String[]{
                String.format(Locale.US, "%s INTEGER PRIMARY KEY AUTOINCREMENT ", "_id"),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "chat_id", ""),
                String.format(Locale.US, "%s INTEGER DEFAULT %d ", "tag_id", 2),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "user_name", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "user_image", "")
        });

        Logger.d(TAG, "Column Def: %s", columns);

        db.execSQL(String.format(Locale.US,
                "CREATE TABLE IF NOT EXISTS %s (%s);", NAME, columns));
    }

    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // For example, oldVersion 15 drops and recreates the table, while 16 or later leaves it
        // untouched; newVersion is not consulted.
        if (oldVersion < 16) {
            // Drop and recreate the table
            db.execSQL(String.format(Locale.US, "DROP TABLE IF EXISTS %s;", NAME));
            create(db);
        }
    }
}
