/*
 * Loads an image for the menu screen in the background and crossfades it in. The primary view gets
 * a grey background first. The bitmap then comes from the local cache or is downloaded,
 * downsampled and cached, and "featured" images are blurred. On completion the bitmap goes into
 * the secondary view while the primary fades out and FadeOutListener removes it. Both views are
 * held through weak references, so a pending task does not keep them alive.
 */
package com.library.zomato.ordering.order;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.utils.AppUtils;

import java.lang.ref.WeakReference;
import java.net.URL;

class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
    final DeliveryMenuActivity activity;
    String url;
    int width;
    int height;
    String type;
    WeakReference<ImageView> imageView;
    private WeakReference<ImageView> secondaryImageView;

    public ImageLoadTask(DeliveryMenuActivity activity, ImageView imageView, ImageView secondaryImageView, String url, int width, int height, String type) {
        this.activity = activity;
        this.url = url;
        this.width = width;
        this.height = height;
        this.imageView = new WeakReference<ImageView>(imageView);
        this.secondaryImageView = new WeakReference<ImageView>(secondaryImageView);
        this.type = type;
    }

    @Override
    protected void onPreExecute() {
        ImageView iv = imageView.get();
        if (iv != null) {
            iv.setBackgroundColor(activity.getResources().getColor(R.color.color_dark_grey));
        }

        super.onPreExecute();
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return loadBitmap(params);
    }

    protected Bitmap loadBitmap(Void... params) {
        Bitmap result = null;
        // If the activity is destroyed, all work is skipped and the task yields null.
        if (!activity.destroyed) {
            AppUtils.log("url: ", url);
            try {
                result = AppUtils.loadCachedBitmap(url, activity.getApplicationContext());

                if (result == null) {
                    // The decode runs in two passes. The first reads only the dimensions, and
                    // calculateInSampleSize picks a factor for width and height. The second
                    // decodes at that size in RGB_565, two bytes per pixel. The URL is opened
                    // twice because the bounds pass consumes the first stream.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new URL(url).openStream(), null, options);

                    options.inSampleSize = AppUtils.calculateInSampleSize(options, width, height);
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;

                    result = BitmapFactory.decodeStream(new URL(url).openStream(), null, options);
                    // The downsampled bitmap is saved as JPEG under its URL, so the next load
                    // finds it in the cache.
                    AppUtils.saveBitmap(url, result, activity.getApplicationContext(), Bitmap.CompressFormat.JPEG);
                }

                // Blurring applies to cached and downloaded images alike, so the cache holds the
                // unblurred version.
                if (type.equals("featured")) {
                    result = AppUtils.blurBitmap(result, 18);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                // On out-of-memory the SDK cache is cleared, the error is swallowed, and whatever
                // result held at that point is returned.
                activity.orderSdk.cache.clear();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }

    protected void showBitmap(Bitmap result) {
        if (!activity.destroyed) {
            // Nothing changes unless the bitmap and both views are still present, so a failed load
            // leaves the grey primary view in place.
            if (imageView != null && secondaryImageView != null && result != null) {
                ImageView iv = imageView.get();
                ImageView iv2 = secondaryImageView.get();
                if (iv != null && iv2 != null) {

                    iv2.setImageBitmap(result);
                    iv.animate().alpha(0.0f).setDuration(300).setListener(new FadeOutListener(this, iv));
                }
            }
        }
    }
}
