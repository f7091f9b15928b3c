package com.library.zomato.ordering.notifications;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;
import com.library.zomato.ordering.order.ZomatoOrderingHome;
import com.library.zomato.ordering.utils.AppUtils;

import java.util.List;

/**
 * Deeplink router for the SDK
 * 
 */
public class DeepLinkRouter extends Activity {

	/**
	 * Launched by notification taps with "uri", "group_id" and "zpush" extras. It either opens one
	 * tab or falls back to the ordering home, then finishes.
	 */
	public static String TAG = "DeepLinkRouter";

	int uid;

	String uri = "";

	private SharedPreferences prefs;

	String groupId = "";

	boolean fromPush = false;

	boolean routed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordering_router);

		prefs = OrderSDK.getInstance().getSharedPreferences();

		uid = prefs.getInt("uid", 0);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {

			if (extras.containsKey("uri")) {
				uri = extras.getString("uri");
			}

			if (extras.containsKey("group_id")) {
				groupId = extras.getString("group_id");
			}

			if (extras.containsKey("zpush")) {
				fromPush = extras.getBoolean("zpush", false);
			}

			// handleUri runs only when extras exist. If it does not route, routed stays false and
			// the home screen opens below.
			handleUri(uri);

		}

		//track the opened notification on a background thread
		if (groupId != null && groupId.trim().length() > 0) {
			new TrackNotificationTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { groupId });
		}

		// Set by openTab; if still false, the uri gave no usable tab id.
		if ( !routed) {
			openHome();
			finish();
		}
	}

	private void handleUri(String uri) {
		try {

			Uri intentUri = Uri.parse(uri);
			String host = "";
			List<String> segments;
			String tabId = "";

			if ("zomato".equals(intentUri.getScheme()) || "zomatodelivery".equals(intentUri.getScheme())) {
				AppUtils.log("DeepLinkRouter SDK", intentUri.toString());
				host = intentUri.getHost();

				if (host != null && host.trim().length() > 0) {
					if ("delivery".equals(host) || "t".equals(host)) {
						
						segments = intentUri.getPathSegments();

						if (segments != null && segments.size() > 0) {
							// The first path segment is taken as the tab id.
							tabId = segments.get(0);

							if (tabId != null && tabId.trim().length() > 0) {
								openTab(tabId);
							}

						}

					} else {
						AppUtils.log("DeepLinkRouter SDK", " no Host");
					}
				}
				else {
					AppUtils.log("DeepLinkRouter SDK", "fallback");
				}
			}
		} catch (Exception e) {
			// unparseable uri: onCreate falls back to the home screen
		}

	}

	private void openTab(String tabId) {

		Intent tabIntent = new Intent(getApplicationContext(), ZFragmentContainerActivity.class);

		// CLEAR_TOP with SINGLE_TOP reuses an existing container activity instead of stacking
		// another copy.
		tabIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		tabIntent.putExtra("tabId", tabId);
		tabIntent.putExtra("TabDetailsFragment", true);

		if (groupId != null && groupId.trim().length() > 0) {
			tabIntent.putExtra("group_id", groupId);
		}

		routed = true;

		//fire the intent
		startActivity(tabIntent);
		finish();

	}

	private void openHome() {
		routed = true;

		// creating the back stack for ZomatoOrdering home intent
		Intent upIntent = new Intent(getApplicationContext(), ZomatoOrderingHome.class);

		upIntent.putExtra("Source", "Router");

		// When this router is the task root, as after a notification tap, a synthetic parent stack
		// is built so Back has somewhere to go.
		if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
			// Create a new task when navigating up, with a synthesized back stack.
			TaskStackBuilder.create(this)

			.addNextIntentWithParentStack(upIntent)

					.startActivities();

		} else {
			// This activity is part of this app's task, so simply
			// navigate up to the logical parent activity.
			NavUtils.navigateUpTo(this, upIntent);
		}

	}
}
