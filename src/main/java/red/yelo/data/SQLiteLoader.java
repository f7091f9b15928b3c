/*
 * An AsyncTaskLoader for one table query that registers itself with the helper while started, so a
 * write notified for its table marks the content changed and triggers a reload. It owns the cursor
 * it last delivered and closes the one it replaces, any cancelled result, and its own on reset.
 */
package red.yelo.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loads a query on a table off the main thread and loads it again whenever DBInterface writes to
 * that table with autoNotify.
 */
public class SQLiteLoader extends AsyncTaskLoader<Cursor> {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final boolean mDistinct;
    private final String mTable;
    private final String[] mColumns;
    private final String mSelection;
    private final String[] mSelectionArgs;
    private final String mGroupBy;
    private final String mHaving;
    private final String mOrderBy;
    private final String mLimit;
    /**
     * The cursor last handed out; kept while stopped so a restart can deliver it again.
     */
    private Cursor mCursor;

    public SQLiteLoader(Context context, boolean distinct, String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        super(context);
        mDistinct = distinct;
        mTable = table;
        mColumns = columns;
        mSelection = selection;
        mSelectionArgs = selectionArgs;
        mGroupBy = groupBy;
        mHaving = having;
        mOrderBy = orderBy;
        mLimit = limit;
    }

    @Override
    public Cursor loadInBackground() {
        Cursor cursor = YeloSQLiteOpenHelper.getInstance(getContext()).query(mDistinct, mTable, mColumns, mSelection,
                mSelectionArgs, mGroupBy, mHaving, mOrderBy, mLimit);
        if (cursor != null) {
            // Reading the count forces the query to run here, on the background thread, rather
            // than on first access in the UI.
            cursor.getCount();
        }
        return cursor;
    }

    @Override
    public void deliverResult(Cursor cursor) {
        // A reset loader has no consumer, so the new cursor is closed rather than kept.
        if (isReset()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        Cursor old = mCursor;
        mCursor = cursor;
        if (isStarted()) {
            super.deliverResult(cursor);
        }
        // The old cursor is closed only after the new one is delivered, and never when the same
        // cursor is delivered again, as onStartLoading does with mCursor.
        if (old != null && old != cursor && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    protected void onStartLoading() {
        YeloSQLiteOpenHelper helper = YeloSQLiteOpenHelper.getInstance(getContext());
        // Removing first keeps one observer per loader even when start is called repeatedly.
        helper.removeObserver(this);
        helper.addObserver(new SQLiteLoaderObserver(this, mTable));
        if (mCursor != null) {
            deliverResult(mCursor);
        }
        // takeContentChanged is true when a table change arrived while stopped, so a restart
        // reloads instead of showing stale rows.
        if (takeContentChanged() || mCursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        YeloSQLiteOpenHelper.getInstance(getContext()).removeObserver(this);
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        mCursor = null;
    }

    void onContentChangedOnMain() {
        // onContentChanged must run on the main thread, while notifications come from whichever
        // thread wrote, such as the DBInterface worker.
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onContentChanged();
            }
        });
    }
}
