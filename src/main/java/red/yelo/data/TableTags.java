/*
 * Declares the local SQLite table for tags, keyed by a unique text id and linked to a category
 * through category_id, with static create, upgrade and delete methods. No rows survive an upgrade
 * from below version 21, because upgrade drops the table and then calls create.
 */
package red.yelo.data;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.Locale;

import red.yelo.utils.Logger;

public class TableTags {


    public final static String     NAME = "TAGS";
    private final static String   TAG = TableTags.class.getSimpleName();



    public static void create(SQLiteDatabase database) {
        // The seven columns are joined by commas, and the trailing comma in the initializer adds
        // no array element. color and tags are stored as plain text, with no format enforced here.
        String tableDef = TextUtils.join(",", new String[]{
                String.format(Locale.US, "%s INTEGER PRIMARY KEY AUTOINCREMENT ", "_id"),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' UNIQUE", "id", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "category_id", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "name", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "image", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "tags", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "color", ""),
        });

        Logger.d(TAG, "Column Def: %s", tableDef);
        database.execSQL(String.format(Locale.US, "CREATE TABLE IF NOT EXISTS %s (%s);", NAME, tableDef));
    }

    public static void upgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (oldVersion < 21) {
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
            // DELETE without WHERE clears every row, and any exception is swallowed. The
            // AUTOINCREMENT sequence is not reset, so later _id values stay above any used before.
            sqLiteDatabase.execSQL(String.format(Locale.US, "DELETE FROM %s", NAME));
        }
        catch (Exception e) {

        }
    }

}
