/*
 * Declares the local SQLite table for wall posts tied to a user, with the same columns as the
 * general wall post table except mypost_status. upgrade drops and recreates the table for
 * databases older than version 15, reusing create so the schema lives in one place. delete empties
 * the table without touching its schema.
 */
package red.yelo.data;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.Locale;

import red.yelo.utils.Logger;

public class TableUserWallPosts {


    public final static String     NAME = "USER_WALL_POSTS";
    private final static String   TAG = TableUserWallPosts.class.getSimpleName();



    public static void create(SQLiteDatabase database) {
        // Each row carries the server id (UNIQUE), a temp_id, location, tag and author fields, and
        // counts, all as text. tag_user_count, chat_user_count and comment_user_count default to
        // '0', state to '1' and status to the text 'true'. A row inserted without these values
        // therefore reads back those strings, not numbers or booleans.
        String tableDef = TextUtils.join(
                ",",
                new String[]{
                        String.format(Locale.US, "%s INTEGER PRIMARY KEY AUTOINCREMENT ", "_id"),
                        String.format(Locale.US, "%s TEXT DEFAULT '%s' UNIQUE", "id", ""),
                        String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "temp_id", ""),
                        String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "city", ""),
                        String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "country", ""),
                        String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "address", ""),
                        String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "message", ""),
                        String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "user_id", ""),
                        String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "group_name", ""),
                        String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "group_id", ""),
                        String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "tag_id", ""),
                        String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "color", ""),
                        String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "tag_name", ""),
                        String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "tag_user_count", "0"),
                        String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "chat_user_count", "0"),
                        String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "comment_user_count", "0"),
                        String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "user_name", ""),
                        String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "user_image", ""),
                        String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "wall_images", ""),
                        String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "date_time", ""),
                        String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "timestamp_epoch", ""),
                        String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "timestamp_epoch_updated_at", ""),
                        String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "timestamp_human", ""),
                        String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "state", "1"),
                        String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "status", "true"),
                }
        );

        Logger.d(TAG, "Column Def: %s", tableDef);
        // Because of IF NOT EXISTS, this does nothing when the table exists, so a column added to
        // the list reaches existing databases only through upgrade.
        database.execSQL(String.format(Locale.US, "CREATE TABLE IF NOT EXISTS %s (%s);", NAME, tableDef));
    }

    public static void upgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The threshold here is 15, lower than for the other tables. oldVersion 14 drops all
        // cached posts and rebuilds the table, while oldVersion 15 or any later value keeps the
        // table and its rows unchanged.
        if (oldVersion < 15) {

            sqLiteDatabase.execSQL(
                    String.format(
                            Locale.US,
                            "DROP TABLE IF EXISTS %s;", NAME
                    )
            );

            //after dropping create table again
            create(sqLiteDatabase);
        }
    }

    public static void delete(SQLiteDatabase sqLiteDatabase) {
        try {
            sqLiteDatabase.execSQL(String.format(Locale.US, "DELETE FROM %s", NAME));
        }
        catch (Exception e) {

        }
    }

}
