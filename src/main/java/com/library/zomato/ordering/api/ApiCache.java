/*
 * Fetches API replies over HTTP, keeps successful ones in a SQLite table keyed by URL with an
 * expiry time, and turns the text into model objects through a parser chosen by a string key.
 * fetch(url, key, seconds) first looks for an unexpired row, then falls back to the network,
 * stores the new text and parses it from UTF-8 bytes. The many named entry points all delegate to
 * that one method. init must be called before any cached call, because store is null until then.
 */
package com.library.zomato.ordering.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The SDK's one cached fetch. A reply is kept in the "CACHE" database under its URL for the given
 * number of seconds (-1: not cached) and parsed by the OrderingResponseParser reader that its
 * cache key names.
 */
public class ApiCache {

	/**
	 * Null until init. Shared by every cached lookup, insert and clear.
	 */
	public static SQLiteOpenHelper store;

	public static void init(Context context) {
		store = new SQLiteOpenHelper(context.getApplicationContext(), "CACHE", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// url is the primary key, so a later insert for the same URL replaces the row.
				// expires holds epoch milliseconds.
				db.execSQL("CREATE TABLE responses (url TEXT PRIMARY KEY, body TEXT, expires INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * The reply's text, or null when the request fails.
	 */
	public static String fetch(String url) {
		try {
			HttpResponse response = HttpClientHelper.executeGet(new HttpGet(url));
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			// Any status other than 200, e.g. 404 or 500, gives null even though the body was
			// read, so such replies are never stored.
			return response.getStatusLine().getStatusCode() == 200 ? body : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Null becomes an empty string; other text loses its leading and trailing whitespace.
	 */
	public static String readResponse(String response) {
		return response == null ? "" : response.trim();
	}

	public static Object fetch(String url, String cacheKey, int expirySeconds) {
		// -1 skips the table entirely. Any other value, even 0, checks for an unexpired row first.
		String body = expirySeconds == -1 ? null : getCachedBody(url);
		if (body == null) {
			body = fetch(url);
			// Only successful replies are stored. A failed fetch leaves any older expired row in
			// place and returns null.
			if (body != null && expirySeconds != -1) {
				ContentValues values = new ContentValues();
				values.put("url", url);
				values.put("body", body);
				// Expiry in epoch ms: with 300 seconds at now = 1,000,000 the row expires at
				// 1,300,000. The long multiply keeps large second counts from overflowing int.
				// With 0 the row is stored already expired, since the lookup needs expires > now.
				values.put("expires", System.currentTimeMillis() + expirySeconds * 1000L);
				store.getWritableDatabase().insertWithOnConflict("responses", null, values,
						SQLiteDatabase.CONFLICT_REPLACE);
			}
		}
		// The text is parsed again on every call, cache hit or not, so each caller gets a fresh
		// object.
		return body == null ? null : read(cacheKey, new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
	}

	static String getCachedBody(String url) {
		try (Cursor cursor = store.getReadableDatabase().query("responses", new String[] { "body" },
				"url = ? AND expires > ?", new String[] { url, "" + System.currentTimeMillis() }, null, null, null)) {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
	}

	/**
	 * The reader for each cache key.
	 */
	static Object read(String cacheKey, InputStream data) {
		// Keys are matched exactly and case-sensitively. An unknown key throws
		// IllegalArgumentException, and fetch does not catch it, so it reaches the caller after
		// the reply may already have been stored.
		switch (cacheKey) {
		case "ACTIVE_TABS_COLLECTION":
			return OrderingResponseParser.readTabsResponse(data);
		case "TAB_INFO":
			return OrderingResponseParser.readTab(data);
		case "ordering_tab_status":
			return OrderingResponseParser.readTabPolling(data);
		case "ORDER_PREREQUISITES":
			return OrderingResponseParser.readUserDetails(data);
		case "zwallets":
			return OrderingResponseParser.readWallets(data);
		case "ORDERING_SUGGESTIONS":
			return OrderingResponseParser.readRestaurantList(data);
		case "SEARCH_LOCATION_SUGGESTIONS":
			return OrderingResponseParser.readLocations(data);
		case "UserData":
			return OrderingResponseParser.readUser(data);
		case "DELIVERY_INFO":
			return OrderingResponseParser.readRestaurantInfo(data);
		default:
			throw new IllegalArgumentException("No reader for " + cacheKey);
		}
	}

	/**
	 * getCached and every method down to load pass their arguments straight to fetch. The method
	 * name changes neither the caching nor the parsing.
	 */
	public static Object getCached(String url, String cacheKey, int expirySeconds) {
		return fetch(url, cacheKey, expirySeconds);
	}

	public static Object getOrFetch(String url, String cacheKey, int expirySeconds) {
		return fetch(url, cacheKey, expirySeconds);
	}

	public static Object fetchList(String url, String cacheKey, int expirySeconds) {
		return fetch(url, cacheKey, expirySeconds);
	}

	public static Object fetchObject(String url, String cacheKey, int expirySeconds) {
		return fetch(url, cacheKey, expirySeconds);
	}

	public static Object fetchRestaurants(String url, String cacheKey, int expirySeconds) {
		return fetch(url, cacheKey, expirySeconds);
	}

	public static Object fetchSuggestions(String url, String cacheKey, int expirySeconds) {
		return fetch(url, cacheKey, expirySeconds);
	}

	public static Object load(String url, String cacheKey, int expirySeconds) {
		return fetch(url, cacheKey, expirySeconds);
	}

	/**
	 * Drops every kept reply.
	 */
	public static void clear() {
		// Deletes all rows but keeps the table, so later fetches refill it.
		store.getWritableDatabase().delete("responses", null, null);
	}
}
