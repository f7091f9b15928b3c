/*
 * Defines the local SQLite table that caches service listings, with three static entry points:
 * create builds it, upgrade rebuilds it for databases older than version 20, and delete empties
 * it. The class holds no state beyond its name and log tag. upgrade calls create after its drop,
 * so both paths share one column list.
 */
package red.yelo.data;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.Locale;

import red.yelo.utils.Logger;

public class TableServices {


    public final static String     NAME = "SERVICES";
    private final static String   TAG = TableServices.class.getSimpleName();



    public static void create(SQLiteDatabase database) {
        // The trailing comma after the last entry is legal in a Java array initializer and adds no
        // element, so the joined text ends without a dangling comma. It starts "_id INTEGER
        // PRIMARY KEY AUTOINCREMENT ,id TEXT DEFAULT '' UNIQUE,user_id ...". Every column except
        // _id is TEXT, including rating, latitude and view_count. is_reviewed and status default
        // to the text '0'.
        String tableDef = TextUtils.join(",", new String[]{
                String.format(Locale.US, "%s INTEGER PRIMARY KEY AUTOINCREMENT ", "_id"),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' UNIQUE", "id", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "user_id", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "user_name", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "user_image", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "rating", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "rating_count", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "group_name", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "subgroup_name", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "group_id", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "subgroup_id", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "url", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "duration", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "deliverable", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "url_name", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "title", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "color", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "service_image", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "latitude", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "longitude", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "service_description", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "service_price", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "currency", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "verified", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "user_number", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "view_count", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "book_count", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "email", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "mobile_number", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "message", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "address", ""),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "is_reviewed", "0"),
                String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "status", "0"),
        });

        Logger.d(TAG, "Column Def: %s", tableDef);
        // IF NOT EXISTS makes this a no-op when the table already exists, even if its columns
        // differ from the list above.
        database.execSQL(String.format(Locale.US, "CREATE TABLE IF NOT EXISTS %s (%s);", NAME, tableDef));
    }

    public static void upgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // oldVersion 18 drops the table and every row, then recreates it with the current
            // columns. oldVersion 20 or later leaves it untouched. The drop must come first
            // because create alone skips an existing table.
            if (oldVersion < 20) {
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
            // This removes every row but keeps the schema. Any exception is caught and discarded,
            // so nothing reaches the caller. Because _id is AUTOINCREMENT, SQLite keeps its
            // sequence counter, and new rows continue above the highest _id ever used.
            sqLiteDatabase.execSQL(String.format(Locale.US, "DELETE FROM %s", NAME));
        }
        catch (Exception e) {

        }
    }

}
