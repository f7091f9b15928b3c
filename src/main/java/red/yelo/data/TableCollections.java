/*
 * Defines and maintains the SQLite table of collections, each row holding a text id, heading,
 * sub-heading and color beside an autoincrement row key. create issues CREATE TABLE IF NOT EXISTS,
 * upgrade rebuilds the table for databases older than version 7, and delete empties it but keeps
 * its structure.
 */
package red.yelo.data;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.Locale;

import red.yelo.utils.Logger;

public class TableCollections {
    private static final String TAG = "TableCollections";
    public static final String NAME = "COLLECTIONS";

    public static void create(SQLiteDatabase db) {
        // Each fragment ends in a space before the comma join, as in "id TEXT DEFAULT '' ", so
        // every text column defaults to the empty string.
        final String coll = TextUtils.join(",", new String[]{
                String.format(Locale.US, "%s INTEGER PRIMARY KEY AUTOINCREMENT ", "_id")
                , String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "id", "")
                , String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "heading", "")
                , String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "sub_heading", "")
                , String.format(Locale.US, "%s TEXT DEFAULT '%s' ", "color", "")
        });
        Logger.d(TAG, "Column Def: %s", coll);
        db.execSQL(String.format(Locale.US, "CREATE TABLE IF NOT EXISTS %s (%s);",
                NAME, coll));
    }

    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // For oldVersion 6 the table and its rows are dropped and recreated, and from 7 up nothing
        // changes.
        if (oldVersion < 7) {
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
