package com.library.zomato.ordering.order;

import android.os.AsyncTask;

import com.library.zomato.ordering.utils.AppUtils;

/**
 * Delays a locality search until typing pauses. Each task waits until searchDelayMs has passed
 * since it started, then searches only if its query still equals the home's currentQuery. This way
 * only the latest text starts a LocationSearchTask.
 */
class SearchDelayTask extends AsyncTask
{
    final ZomatoOrderingHome home;
    String query;
    /**
     * Low 32 bits of the wall clock, taken on the main thread in onPreExecute before the
     * background wait starts.
     */
    int startTime;
    int position;

    public SearchDelayTask(ZomatoOrderingHome home, String query, int position)
    {
        this.home = home;
        this.query = query;
        this.position = position;
    }

    protected Boolean isQueryCurrent(Void[] arguments) {
    	// waits out the typing delay, then checks the query has not changed meanwhile
    	if (((int) System.currentTimeMillis()) - startTime < this.home.searchDelayMs) {
    		// Spins on the worker thread until searchDelayMs has passed since onPreExecute.
    		while (((int) System.currentTimeMillis()) - this.startTime < this.home.searchDelayMs) {
    			
    		}
    	}
    	return Boolean.valueOf(this.query.equals(this.home.currentQuery));
    }

    protected void onQueryChecked(Boolean current)
    {
        // Queries shorter than two characters never search, and the search is forced with true so
        // suggestionsShown cannot block it.
        if ((!this.home.destroyed) && (current.booleanValue()) && (this.query.length() >= 2))
            new LocationSearchTask(this.home).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { this.query, "true" });
    }

    protected void onPreExecute()
    {
        AppUtils.log("url", new StringBuilder().append("in task: ").append(this.position).append(", size: ").append(this.home.delayedSearches.size()).toString());
        this.startTime = ((int)System.currentTimeMillis());
        super.onPreExecute();
    }

    protected Object doInBackground(Object[] args)
    {
        return isQueryCurrent((Void[])args);
    }

    protected void onPostExecute(Object result)
    {
        onQueryChecked((Boolean)result);
    }
}
