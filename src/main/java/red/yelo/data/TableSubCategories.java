/*
 * Declares the local SQLite table for subcategories, each linked to a parent through category_id,
 * with static create, upgrade and delete methods over a fixed column list. upgrade reuses create
 * after dropping the table, so both paths produce the same schema.
 */
package red.yelo.data;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.Locale;

import red.yelo.utils.Logger;

public class TableSubCategories {


    public final static String     NAME = "SUBCATEGORIES";
    private final static String   TAG = TableSubCategories.class.getSimpleName();



    public static void create(SQLiteDatabase database) {
        // The six column definitions are joined by commas. id is UNIQUE, so inserting a second row
        // with an existing id fails unless a conflict strategy is given. CREATE TABLE IF NOT
        // EXISTS leaves an existing table as it is.
        String tableDef = TextUtils.join(",", new String[]{
                String.format(Locale.US, "%s INTEGER PRIMARY KEY AUTOINCREMENT ", "_id"),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' UNIQUE", "id", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "category_id", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "name", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "keywords", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "image", ""),
        });

        Logger.d(TAG, "Column Def: %s", tableDef);
        database.execSQL(String.format(Locale.US, "CREATE TABLE IF NOT EXISTS %s (%s);", NAME, tableDef));
    }

    public static void upgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The threshold is 21. A database at version 20 or lower is rebuilt empty, while one at 21
        // or higher is left alone with its rows.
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
            sqLiteDatabase.execSQL(String.format(Locale.US, "DELETE FROM %s", NAME));
        }
        catch (Exception e) {

        }
    }

}
