/*
 * Reports an opened notification to the server on a background thread. DeepLinkRouter starts it
 * with the group id, and it posts that id as notification_id to the track_notification endpoint,
 * with the app's standard URL parameters appended.
 */
package com.library.zomato.ordering.notifications;

import android.os.AsyncTask;

import com.library.zomato.ordering.api.RequestSender;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class TrackNotificationTask extends AsyncTask {

	final DeepLinkRouter router;

	TrackNotificationTask(DeepLinkRouter router) {
		this.router = router;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return trackNotification((String[]) params);
	}

	protected Void trackNotification(String... groups) {
		try {

			//append generic params before using the string
			String url = OrderSDK.getInstance().getApi_server() + "track_notification.xml?"
					+ AppUtils.getUrlParameters(router.getApplicationContext());
			AppUtils.log("url", url);

			List<NameValuePair> postParams = new ArrayList<NameValuePair>(1);

			// Only the first argument is sent; failures are printed and the task still returns
			// null.
			postParams.add(new BasicNameValuePair("notification_id", groups[0]));

			//send params
			RequestSender.sendPost(url, postParams, null);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

}
