/*
 * Adds one to the app run counter kept in the home's shared preferences, on a background thread.
 */
package com.library.zomato.ordering.order;

import android.content.SharedPreferences;
import android.os.AsyncTask;

class RunCounterTask extends AsyncTask
{
    final ZomatoOrderingHome home;

    RunCounterTask(ZomatoOrderingHome home)
    {
        this.home = home;
    }

    protected Void incrementRunCounter(String[] params) {
    	
    	try {
    		SharedPreferences.Editor editor = this.home.prefs.edit();
    		String counter = "APP_RUN_COUNTER";
    		int runCount = 0;
    		// A missing counter reads as 0, so the first run stores 1; commit writes to disk
    		// synchronously on this worker thread, and any failure is printed.
    		int newCount = this.home.prefs.getInt("APP_RUN_COUNTER", runCount) + 1;
    		editor.putInt(counter, newCount);
    		editor.commit();
    	} catch (Exception e) {
    		e.printStackTrace();	
    	}
    	
    	return null;
    }

    protected Object doInBackground(Object[] args)
    {
        return incrementRunCounter((String[])args);
    }
}
