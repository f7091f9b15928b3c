/*
 * Reports whether the device has a usable network connection through one shared instance. Each
 * isOnline call asks the system ConnectivityManager for the active network and stores the answer
 * in connected, which later calls can fall back on.
 */
package red.yelo.chat.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import red.yelo.utils.Logger;

public class InternetCheck {

	static Context context;
	NetworkInfo wifiInfo;
	NetworkInfo mobileInfo;
	boolean connected = false;

	private static InternetCheck instance = new InternetCheck();
	ConnectivityManager connectivityManager;

	public static InternetCheck getInstance(Context ctx) {
		context = ctx;
		return instance;
	}

	public boolean isOnline(Context con) {
		try {
			connectivityManager = (ConnectivityManager) con
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			// A null result means there is no active network, which counts as offline.
			connected = networkInfo != null && networkInfo.isAvailable()
					&& networkInfo.isConnected();
			return connected;

		} catch (Exception e) {
			System.out.println("CheckConnectivity Exception: "
					+ e.getMessage());
			Logger.v("connectivity", e.toString());
		}
		// If the query threw, the last stored result is returned instead, which is false until
		// some check succeeds.
		return connected;

	}

}
