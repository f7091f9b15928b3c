package com.library.zomato.ordering.order;

import android.os.AsyncTask;

/**
 * Waits searchDelayMs milliseconds, then fetches suggestions only if the search query still equals
 * key.
 */
class ValidateTask extends AsyncTask<Void, Void, Boolean> {
    final RestaurantSearchFragment fragment;
    String key;
    int startTime;
    int retryCount;

    public ValidateTask(RestaurantSearchFragment fragment, String key, int retryCount) {
        this.fragment = fragment;
        this.key = key;
        this.retryCount = retryCount;
    }

    @Override
    protected void onPreExecute() {
        startTime = (int) System.currentTimeMillis();
        super.onPreExecute();
    }

    protected Boolean doInBackground(Void... voids) {
        // Spins until searchDelayMs milliseconds have elapsed. The int-truncated times still give the
        // right difference when they wrap.
        while (((int) System.currentTimeMillis() - startTime) < fragment.searchDelayMs) {

        }
        return key.equals(fragment.searchQuery);
    }

    @Override
    protected void onPostExecute(Boolean valid) {
        handleResult(valid);
    }

    protected void handleResult(Boolean valid) {
        // Keys shorter than two characters never fetch.
        if (valid && key.length() >= 2) {
            fragment.usingCachedList = false;
            new SuggestionsTask(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, key, "true");
        }
    }
}
