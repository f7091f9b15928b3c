/*
 * Owns the app's single SQLite file. onCreate and onUpgrade build the schema from each Table class
 * plus a list of raw statements, query serves reads, and a lock-guarded observer list maps table
 * names to SQLiteLoaders so DBInterface writes can trigger reloads. Loaders add and remove
 * themselves as they start and reset.
 */
package red.yelo.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: creates and upgrades every table, runs queries, and tells the loaders
 * watching a table when it changes.
 */
public class YeloSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "yelo.sqlite";
    /**
     * Raising this runs onUpgrade with the old and new numbers the next time the database is
     * opened.
     */
    private static final int DB_VERSION = 21;

    /**
     * IF NOT EXISTS lets the same statements run in both onCreate and onUpgrade; on an existing
     * table they change nothing, so a new column here reaches only fresh installs. order_id and
     * COMMENTS.id are UNIQUE, so a second row with the same value fails to insert.
     */
    private static final String[] OTHER_TABLES = {
            "CREATE TABLE IF NOT EXISTS CHAT_MESSAGES (_id INTEGER PRIMARY KEY AUTOINCREMENT, chat_id TEXT DEFAULT '', "
                    + "server_chat_id TEXT DEFAULT '', sender_id TEXT DEFAULT '', receiver_id TEXT DEFAULT '', "
                    + "sender_name TEXT DEFAULT '', message TEXT DEFAULT '', message_type INTEGER DEFAULT 0, "
                    + "chat_status INTEGER DEFAULT 0, sent_at TEXT DEFAULT '', timestamp TEXT DEFAULT '')",
            "CREATE TABLE IF NOT EXISTS ORDER_DETAILS (_id INTEGER PRIMARY KEY AUTOINCREMENT, order_id TEXT DEFAULT '' UNIQUE, "
                    + "sdk_id TEXT DEFAULT '', sdk_name TEXT DEFAULT '', sdk_image TEXT DEFAULT '', order_amount TEXT DEFAULT '', "
                    + "order_time TEXT DEFAULT '', order_status TEXT DEFAULT '', status_text TEXT DEFAULT '', yelo_status TEXT DEFAULT '0')",
            "CREATE TABLE IF NOT EXISTS CONTACTS (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT DEFAULT '', number TEXT DEFAULT '')",
            "CREATE TABLE IF NOT EXISTS COMMENTS (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT DEFAULT '' UNIQUE, "
                    + "service_id TEXT DEFAULT '', user_id TEXT DEFAULT '', user_name TEXT DEFAULT '', user_image TEXT DEFAULT '', "
                    + "stars TEXT DEFAULT '', comment TEXT DEFAULT '', global_points TEXT DEFAULT '', "
                    + "timestamp_epoch_updated_at TEXT DEFAULT '')"
    };

    private static YeloSQLiteOpenHelper sInstance;

    /**
     * Guarded by synchronizing on the list itself, since loaders register on the main thread while
     * writes notify from the worker.
     */
    private final List<SQLiteLoaderObserver> mObservers = new ArrayList<>();
    private final Context mContext;

    private YeloSQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    /**
     * One helper per application instance.
     */
    public static synchronized YeloSQLiteOpenHelper getInstance(Context context) {
        // Compares application contexts by identity: any activity of the same app reuses the
        // helper, while a different application context replaces it.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new YeloSQLiteOpenHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is new; the Table classes go first, then the raw
        // statements.
        TableChatInit.create(db);
        TableCollections.create(db);
        TableLeaders.create(db);
        TableMyWallPosts.create(db);
        TableServices.create(db);
        TableSubCategories.create(db);
        TableTags.create(db);
        TableUserWallPosts.create(db);
        TableUsers.create(db);
        TableWallPosts.create(db);
        for (String sql : OTHER_TABLES) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each Table class upgrades its own table from the two version numbers; the raw statements
        // then create any of the other tables that are missing.
        TableChatInit.upgrade(db, oldVersion, newVersion);
        TableCollections.upgrade(db, oldVersion, newVersion);
        TableLeaders.upgrade(db, oldVersion, newVersion);
        TableMyWallPosts.upgrade(db, oldVersion, newVersion);
        TableServices.upgrade(db, oldVersion, newVersion);
        TableSubCategories.upgrade(db, oldVersion, newVersion);
        TableTags.upgrade(db, oldVersion, newVersion);
        TableUserWallPosts.upgrade(db, oldVersion, newVersion);
        TableUsers.upgrade(db, oldVersion, newVersion);
        TableWallPosts.upgrade(db, oldVersion, newVersion);
        for (String sql : OTHER_TABLES) {
            db.execSQL(sql);
        }
    }

    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        // SQLiteOpenHelper caches the database, so asking for it on each query does not reopen the
        // file.
        return getReadableDatabase().query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    void addObserver(SQLiteLoaderObserver observer) {
        synchronized (mObservers) {
            mObservers.add(observer);
        }
    }

    void removeObserver(SQLiteLoader loader) {
        synchronized (mObservers) {
            // Walking backwards keeps indexes valid while removing, and removes every observer of
            // the loader, not just the first.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                if (mObservers.get(i).loader == loader) {
                    mObservers.remove(i);
                }
            }
        }
    }

    /**
     * Tells every loader watching the table that its data changed, so it queries again.
     */
    void notifyChange(String table) {
        synchronized (mObservers) {
            for (SQLiteLoaderObserver observer : mObservers) {
                // Table names must match exactly, case included; the loader only posts work, so
                // nothing slow runs under the lock.
                if (observer.table.equals(table)) {
                    observer.loader.onContentChangedOnMain();
                }
            }
        }
    }
}
