/*
 * Cache lookups tolerate a null orderSdk.cache. On a miss, DownloadTask runs on AsyncTask's shared
 * thread pool, so several downloads can proceed at once. The worker thread fetches and decodes;
 * the main thread then caches the result and shows it only if the view still wants it.
 */
package com.library.zomato.ordering.imagedownloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.library.zomato.ordering.api.HttpClientHelper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.AppUtils;

import org.apache.http.client.methods.HttpGet;

/**
 * Loads images by URL into ImageViews: from the SDK's bitmap cache, else downloaded in the
 * background, scaled down toward the asked size and cached. The image is set only if the view's
 * tag still holds the URL (rows are recycled); the listener is then told.
 */
public class ImageDownloader {

    final OrderSDK orderSdk;
    final ImageDownloadListener listener;
    final Context context;

    public ImageDownloader(OrderSDK orderSdk, ImageDownloadListener listener, Context context) {
        this.orderSdk = orderSdk;
        this.listener = listener;
        this.context = context;
    }

    public void loadImage(String url, Bitmap placeholder, ImageView imageView, String type, int width, int height, boolean fade) {
        // A cache hit is shown at once and returns without notifying the listener or looking at
        // the view's tag.
        Bitmap cached = orderSdk.cache == null ? null : orderSdk.cache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        if (placeholder != null)
            imageView.setImageBitmap(placeholder);
        new DownloadTask(url, imageView, width, height).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    class DownloadTask extends AsyncTask<Void, Void, Bitmap> {

        final String url;
        final ImageView imageView;
        final int width, height;

        DownloadTask(String url, ImageView imageView, int width, int height) {
            this.url = url;
            this.imageView = imageView;
            this.width = width;
            this.height = height;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                byte[] bytes = AppUtils.readBytes(AppUtils.getInputStream(HttpClientHelper.executeGet(new HttpGet(url))));
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the image's size. calculateInSampleSize then picks a
                // divisor from that size and the requested width and height, and the second pass
                // decodes at that scale. For example, a sample size of 4 decodes a 1000×800 image
                // as 250×200.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                options.inSampleSize = AppUtils.calculateInSampleSize(options, width, height);
                options.inJustDecodeBounds = false;
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            } catch (Exception e) {
                // Any network or decode exception yields null, which onPostExecute ignores, so the
                // placeholder stays and nothing is cached.
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null)
                return;
            // The bitmap is cached before the tag check, so a view recycled in the meantime still
            // leaves it for the next load of that URL. A tag mismatch skips both setting the image
            // and telling the listener.
            if (orderSdk.cache != null)
                orderSdk.cache.put(url, bitmap);
            if (url.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
                if (listener != null)
                    listener.onDataChanged();
            }
        }
    }
}
