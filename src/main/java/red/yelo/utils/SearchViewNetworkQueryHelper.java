/*
 * Watches a SearchView and forwards its text to one of two callback kinds, debounced on the main
 * thread. Every change cancels the pending query; a text at least mSuggestCountThreshold
 * characters long schedules a new one mSuggestWaitThreshold milliseconds later. Submitting cancels
 * the pending query and runs it at once.
 */
package red.yelo.utils;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.SearchView;

/**
 * Watches a SearchView and runs a query once the user has typed enough and paused, or at once on
 * submit.
 */
public class SearchViewNetworkQueryHelper implements SearchView.OnQueryTextListener {

    public interface NetworkCallbacks {
        void performQuery(SearchView searchView, String query);
    }

    public interface SearchCallbacks {
        void performQuery(String query);
    }

    private final SearchView mSearchView;
    private final NetworkCallbacks mNetworkCallbacks;
    private final SearchCallbacks mSearchCallbacks;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mSuggestCountThreshold = 3;
    private int mSuggestWaitThreshold = 400;
    /**
     * Shared between the listener methods and mQueryRunnable; the runnable reads it when it runs,
     * so it always sends the latest text.
     */
    private String mQuery = "";

    private final Runnable mQueryRunnable = new Runnable() {
        @Override
        public void run() {
            // Exactly one callback kind is set, by whichever public constructor was used, and the
            // network kind takes priority.
            if (mNetworkCallbacks != null) {
                mNetworkCallbacks.performQuery(mSearchView, mQuery);
            } else {
                mSearchCallbacks.performQuery(mQuery);
            }
        }
    };

    public SearchViewNetworkQueryHelper(SearchView searchView, NetworkCallbacks callbacks) {
        this(searchView, callbacks, null);
    }

    public SearchViewNetworkQueryHelper(SearchView searchView, SearchCallbacks callbacks) {
        this(searchView, null, callbacks);
    }

    private SearchViewNetworkQueryHelper(SearchView searchView, NetworkCallbacks networkCallbacks, SearchCallbacks searchCallbacks) {
        mSearchView = searchView;
        mNetworkCallbacks = networkCallbacks;
        mSearchCallbacks = searchCallbacks;
        // The helper registers itself, replacing any query listener the SearchView already had.
        mSearchView.setOnQueryTextListener(this);
    }

    public void setSuggestCountThreshold(int count) {
        mSuggestCountThreshold = count;
    }

    public void setSuggestWaitThreshold(int millis) {
        mSuggestWaitThreshold = millis;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Removing the pending delayed run stops the same query from being sent again once the
        // delay ends.
        mHandler.removeCallbacks(mQueryRunnable);
        mQuery = query;
        // Runs directly on the calling thread without the Handler. Returning true tells the
        // SearchView the submit was handled.
        mQueryRunnable.run();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        mHandler.removeCallbacks(mQueryRunnable);
        mQuery = newText;
        // With the defaults, typing "piz" schedules a query 400 ms later, "pizz" within that time
        // replaces it, and cutting back to "pi" cancels it and schedules nothing.
        if (newText.length() >= mSuggestCountThreshold) {
            mHandler.postDelayed(mQueryRunnable, mSuggestWaitThreshold);
        }
        return true;
    }
}
