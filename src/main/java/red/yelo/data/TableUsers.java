/*
 * Declares the local SQLite table for user profiles and migrates it in place. Unlike its sibling
 * tables, upgrade adds the two points columns with ALTER TABLE instead of dropping the table, so
 * existing rows survive. create and delete follow the same pattern as the other tables.
 */
package red.yelo.data;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.Locale;

import red.yelo.utils.Logger;

public class TableUsers {


    public final static String     NAME = "USERS";
    private final static String   TAG = TableUsers.class.getSimpleName();



    public static void create(SQLiteDatabase database) {
        // Unlike the sibling tables, id has no UNIQUE constraint, so one user id can appear in
        // several rows, and only _id is unique. Counts, ratings and points are all TEXT.
        // global_points and local_points are already in this list, so a freshly created table has
        // them before upgrade runs.
        String tableDef = TextUtils.join(",", new String[]{
                String.format(Locale.US, "%s INTEGER PRIMARY KEY AUTOINCREMENT ", "_id"),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "id", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "user_image", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "user_name", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "tag_count", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "connect_count", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "review_count", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "average_rating", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "user_description", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "user_tags", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "user_tags_ids", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "global_points", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "local_points", ""),
        });

        Logger.d(TAG, "Column Def: %s", tableDef);
        database.execSQL(String.format(Locale.US, "CREATE TABLE IF NOT EXISTS %s (%s);", NAME, tableDef));
    }

    public static void upgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Below version 19, each column is added in its own try block. A failure on the first,
        // such as SQLite rejecting a duplicate column name because create already made it, does
        // not stop the second. Existing rows get the empty default in both new columns.
        if (oldVersion < 19) {
            try {
                sqLiteDatabase.execSQL(String.format(Locale.US, "ALTER TABLE %s ADD COLUMN %s TEXT DEFAULT '%s'", NAME, "global_points", ""));
            } catch (Exception e) {
                Logger.d(TAG, "global_points row already alter");
            }


            try {
                sqLiteDatabase.execSQL(String.format(Locale.US, "ALTER TABLE %s ADD COLUMN %s TEXT DEFAULT '%s'", NAME, "local_points", ""));
            } catch (Exception e) {
                Logger.d(TAG, "local_points row already alter");
            }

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
