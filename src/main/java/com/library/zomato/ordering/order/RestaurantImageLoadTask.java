/*
 * Downloads a promotion's image, decoded down to about the screen width and a fixed height, then
 * asks the search fragment to show the promotion popup with it. The image is read twice: first for
 * its dimensions only, then for its pixels with a sample size computed from those dimensions.
 */
package com.library.zomato.ordering.order;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.HttpClientHelper;
import com.library.zomato.ordering.data.AddressDetails;
import com.library.zomato.ordering.utils.AppUtils;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.client.methods.HttpGet;

/**
 * An async task to load promo image
 */
class RestaurantImageLoadTask extends
        AsyncTask<Void, Void, Void> {

    final RestaurantSearchFragment host;
    private Bitmap bitmap;
    AddressDetails promotion;
    String imageUrl;

    RestaurantImageLoadTask(
            RestaurantSearchFragment fragment,
            AddressDetails promo) {
        super();
        host = fragment;
        promotion = new AddressDetails();
        imageUrl = "";

        promotion = promo;
        // The promotion's getLocality value is used as the image URL, so promo must be non-null.
        imageUrl = promotion.getLocality();

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            URL url = new URL(imageUrl);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels; this
            // first stream is closed as soon as that pass ends.
            options.inJustDecodeBounds = true;
            try (InputStream bounds = url.openStream()) {
                BitmapFactory.decodeStream(
                        bounds, null, options);
            }

            // The target is host.screenWidth wide by the ordersdk_height150 dimension tall, in
            // pixels.
            options.inSampleSize = AppUtils.calculateInSampleSize(options, host.screenWidth,
                    host.getResources().getDimensionPixelOffset(R.dimen.ordersdk_height150));

            options.inJustDecodeBounds = false;
            try (InputStream pixels = AppUtils.getInputStream(
                    HttpClientHelper.executeGet(new HttpGet(imageUrl)))) {
                bitmap = BitmapFactory.decodeStream(
                        pixels, null, options);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Error e) {
            // Errors raised while decoding, such as running out of memory, are caught as well,
            // leaving bitmap null.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        showImage(result);
    }

    public void showImage(Void result) {
        try {
            if (!host.destroyed) {
                // The popup is shown even when bitmap is still null after a failed download.
                host.showPopup(promotion, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
