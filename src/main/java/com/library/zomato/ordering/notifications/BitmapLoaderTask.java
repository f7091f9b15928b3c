/*
 * Downloads a notification image off the main thread for NotificationHelper, scaled to the
 * helper's screen width, and then has the helper post its notification. The image is fetched
 * twice: first only to read its size, then to decode it with a sample size chosen from that size.
 * Whatever the outcome, onPostExecute calls buildAndNotify, so a failed download still produces a
 * notification, just without the picture.
 */
package com.library.zomato.ordering.notifications;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.library.zomato.ordering.api.HttpClientHelper;
import com.library.zomato.ordering.utils.AppUtils;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.client.methods.HttpGet;

class BitmapLoaderTask extends AsyncTask {

	final NotificationHelper notificationHelper;

	private Bitmap bitmap;


    String imageUrl = "";

    BitmapLoaderTask(NotificationHelper notificationHelper, String imageUrl) {
		this.notificationHelper = notificationHelper;
        this.imageUrl = imageUrl;
	}

	/**
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		notificationHelper.bitmap = null;
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object[] voids) {
		return loadBitmap((Void[]) voids);
	}

	protected Void loadBitmap(Void... voids) {
		try {

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try (InputStream bounds = (InputStream) new URL(imageUrl).getContent()) {
				BitmapFactory.decodeStream(bounds, null, options);
			}

			// The target box is the screen width by half the screen width, for example 1080 by 540
			// pixels.
			options.inSampleSize = AppUtils.calculateInSampleSize(options, notificationHelper.screenWidth, notificationHelper.screenWidth / 2);

			options.inJustDecodeBounds = false;

			bitmap = BitmapFactory.decodeStream(AppUtils.toInputStream(HttpClientHelper.executeGet(new HttpGet(imageUrl))), null, options);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void applyBitmap(Void v) {
		try {
			if (bitmap != null) {
                notificationHelper.bitmap = bitmap;
			}

            notificationHelper.buildAndNotify();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPostExecute(Object object) {
		applyBitmap((Void) object);
	}
}
