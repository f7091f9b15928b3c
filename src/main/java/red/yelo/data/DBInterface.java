/*
 * Central wrapper for the app's SQLite writes. The synchronous methods run on the calling thread
 * against the shared helper's writable database and, when autoNotify is set, tell the helper that
 * the table changed, so every SQLiteLoader watching it reloads. The async variants queue that same
 * work on one background thread and post the result to the callback on the main looper.
 */
package red.yelo.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import red.yelo.YeloApplication;
import red.yelo.utils.Logger;

/**
 * The app's database calls: asynchronous ones run in order on one worker thread and report to
 * their callback on the main thread; with autoNotify the loaders of the table query again.
 */
public class DBInterface {

    private static final String TAG = "DBInterface";

    /**
     * A single worker runs queued tasks one at a time in submission order, so an insertAsync
     * queued before an updateAsync on the same row always completes first.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public interface AsyncDbQueryCallback {
        void onInsertComplete(int taskId, Object cookie, long insertRowId);

        void onDeleteComplete(int taskId, Object cookie, int deleteCount);

        void onUpdateComplete(int taskId, Object cookie, int updateCount);

        void onQueryComplete(int taskId, Object cookie, Cursor cursor);
    }

    /**
     * Looked up on every call through the application instance, so callers need no context of
     * their own.
     */
    private static YeloSQLiteOpenHelper helper() {
        return YeloSQLiteOpenHelper.getInstance(YeloApplication.getInstance());
    }

    private static SQLiteDatabase db() {
        return helper().getWritableDatabase();
    }

    /**
     * Skipping notification leaves loaders on the table showing old rows until they query for
     * another reason.
     */
    private static void notifyChange(String table, boolean autoNotify) {
        if (autoNotify) {
            helper().notifyChange(table);
        }
    }

    /**
     * Runs a raw INSERT statement; returns -1 when it fails.
     */
    public static long insert(String sql) {
        try {
            db().execSQL(sql);
            // execSQL reports no row id, so success returns 1 rather than the new row's id; the
            // error is only logged.
            return 1;
        } catch (Exception e) {
            Logger.e(TAG, "insert failed: " + e.getMessage());
            return -1;
        }
    }

    public static long insert(String table, String nullColumnHack, ContentValues values, boolean autoNotify) {
        // SQLiteDatabase.insert returns -1 on a failure such as a UNIQUE clash, and the change
        // notice is sent either way.
        long rowId = db().insert(table, nullColumnHack, values);
        notifyChange(table, autoNotify);
        return rowId;
    }

    public static int update(String table, ContentValues values, String selection, String[] selectionArgs, boolean autoNotify) {
        int count = db().update(table, values, selection, selectionArgs);
        notifyChange(table, autoNotify);
        return count;
    }

    public static int delete(String table, String selection, String[] selectionArgs, boolean autoNotify) {
        // A null selection deletes every row of the table.
        int count = db().delete(table, selection, selectionArgs);
        notifyChange(table, autoNotify);
        return count;
    }

    /**
     * Runs insert on the worker thread; the row id reaches onInsertComplete on the main thread,
     * and with a null callback the insert still happens but nothing is reported.
     */
    public static void insertAsync(final int taskId, Object taskTag, final Object cookie, final String table,
                                   final String nullColumnHack, final ContentValues values, final boolean autoNotify,
                                   final AsyncDbQueryCallback callback) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final long rowId = insert(table, nullColumnHack, values, autoNotify);
                post(callback, new Runnable() {
                    @Override
                    public void run() {
                        callback.onInsertComplete(taskId, cookie, rowId);
                    }
                });
            }
        });
    }

    public static void updateAsync(final int taskId, Object taskTag, final Object cookie, final String table,
                                   final ContentValues values, final String selection, final String[] selectionArgs,
                                   final boolean autoNotify, final AsyncDbQueryCallback callback) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final int count = update(table, values, selection, selectionArgs, autoNotify);
                post(callback, new Runnable() {
                    @Override
                    public void run() {
                        callback.onUpdateComplete(taskId, cookie, count);
                    }
                });
            }
        });
    }

    public static void deleteAsync(final int taskId, Object taskTag, final Object cookie, final String table,
                                   final String selection, final String[] selectionArgs, final boolean autoNotify,
                                   final AsyncDbQueryCallback callback) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final int count = delete(table, selection, selectionArgs, autoNotify);
                post(callback, new Runnable() {
                    @Override
                    public void run() {
                        callback.onDeleteComplete(taskId, cookie, count);
                    }
                });
            }
        });
    }

    /**
     * Results are handed to the main looper; a null callback drops them.
     */
    private static void post(AsyncDbQueryCallback callback, Runnable runnable) {
        if (callback != null) {
            sMainHandler.post(runnable);
        }
    }

    /**
     * Runs on the calling thread and notifies loaders on CONTACTS once the table is empty.
     */
    public static void deleteContactTable() {
        delete("CONTACTS", null, null, true);
    }

    /**
     * Empties a leaderboard table at once, on the calling thread.
     */
    public static void deleteLeaderBoard(String table) {
        delete(table, null, null, true);
    }
}
