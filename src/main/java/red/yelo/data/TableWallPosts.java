/*
 * Declares the local SQLite table for wall posts, with static create, upgrade and delete methods
 * that share only the table name. upgrade drops and recreates the table for databases below
 * version 19, relying on create for the column list. delete clears the rows and keeps the schema.
 */
package red.yelo.data;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.Locale;

import red.yelo.utils.Logger;

public class TableWallPosts {


    public final static String     NAME = "WALL_POSTS";
    private final static String   TAG = TableWallPosts.class.getSimpleName();



    public static void create(SQLiteDatabase database) {
        // There are twenty-six columns: the set in the user wall post table plus mypost_status,
        // which defaults to the text 'true' like status. The joined text begins "_id INTEGER
        // PRIMARY KEY AUTOINCREMENT ,id TEXT DEFAULT '' UNIQUE,temp_id TEXT DEFAULT '' ,..." and
        // is logged before the statement runs.
        String tableDef = TextUtils.join(",", new String[]{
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
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "mypost_status", "true"),
        });

        Logger.d(TAG, "Column Def: %s", tableDef);
        database.execSQL(String.format(Locale.US, "CREATE TABLE IF NOT EXISTS %s (%s);", NAME, tableDef));
    }

    public static void upgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // oldVersion 18 discards every cached post and rebuilds the table, while oldVersion 19 or
        // later keeps it. Since the drop runs first, create always finds no table and applies the
        // current columns, including mypost_status.
        if (oldVersion < 19) {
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
            // DELETE without WHERE empties the table. Exceptions are caught and ignored, so
            // callers get no signal about whether rows were removed.
            sqLiteDatabase.execSQL(String.format(Locale.US, "DELETE FROM %s", NAME));
        }
        catch (Exception e) {

        }
    }

}
