/*
 * An LruCache that can be emptied in one call; sizeOf is not overridden, so maxSize counts
 * entries.
 */
package com.library.zomato.ordering.utils;

import android.util.LruCache;

/**
 * An LRU cache of bitmaps that can be emptied at once.
 */
public class BitmapLruCache<K, V> extends LruCache<K, V> {

	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	public void clear() {
		evictAll();
	}
}
