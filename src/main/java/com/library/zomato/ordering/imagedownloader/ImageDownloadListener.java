/*
 * ImageDownloader calls onDataChanged on the main thread after it shows a downloaded image, but
 * not on cache hits.
 */
package com.library.zomato.ordering.imagedownloader;

/**
 * Told when ImageDownloader has set a downloaded image, so lists can redraw.
 */
public interface ImageDownloadListener {

    void onDataChanged();
}
