/*
 * An IntentService that, for each start, clears ApiCache and then calls AppUtils.clearMemory on
 * its worker thread; the intent it is started with is never read.
 */
package com.library.zomato.ordering.utils;

import android.app.IntentService;
import android.content.Intent;

import com.library.zomato.ordering.api.ApiCache;

/**
 * Started daily by the alarm OrderSDK sets: drops the cached API responses and bitmaps.
 */
public class CacheCleanerService extends IntentService {

	public CacheCleanerService() {
		super("CacheCleanerService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		ApiCache.clear();
		AppUtils.clearMemory(this);
	}
}
