/*
 * Runs polling on a dedicated background thread: each start command becomes a message for
 * PollingHandler, which does the network work and then stops the service. The handler schedules
 * the next start through AlarmManager using one of the two scheduling methods. Both target this
 * service with the same request code, so at most one poll alarm is pending. pollIntervalSeconds
 * and tabIds are shared with the handler.
 */
package com.library.zomato.ordering.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.library.zomato.ordering.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class ZomatoPollingService extends Service {

	private final String logTag = "Polling";

	private Looper looper;

	private PollingHandler handler;

	/**
	 * Starts at 20 for each new service instance; PollingHandler rewrites it from the server reply
	 * and its own rules.
	 */
	int pollIntervalSeconds = 20; // seconds between polls

	public ArrayList<String> tabIds = new ArrayList<String>();

	private final int statusMessageType = 1;

	private final int alarmMessageType = 2;

	private final String messageTypeKey = "message_type";

	@Override
	public void onCreate() {
		HandlerThread thread = new HandlerThread("PollingThread", Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();

		this.looper = thread.getLooper();
		this.handler = new PollingHandler(this, this.looper);
	}

	/**
	 *  Hands the intent extras to the polling handler; the service is sticky
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppUtils.log(logTag, "Polling Service Started");

		Message msg = handler.obtainMessage();

		msg.arg1 = startId;

		if (intent != null) {
			if (intent.getExtras() != null) {
				msg.setData(intent.getExtras());
			}
		}
		handler.sendMessage(msg);

		//restartable 
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Quitting the looper ends the background thread created in onCreate.
		looper.quit();
	}

	final void scheduleNextPoll(String type) {

		AppUtils.log(logTag, "" + pollIntervalSeconds);

		try {
			Intent i = new Intent(this, ZomatoPollingService.class);

			i.putExtra(messageTypeKey, alarmMessageType);
			i.putExtra("type", type);

			PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			//set for the next poll time
			Calendar calendar = Calendar.getInstance();

			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			// Converts seconds to milliseconds, for example 5 seconds gives an alarm 5000 ms from
			// now and 600 gives 600000 ms.
			am.set(AlarmManager.RTC, calendar.getTimeInMillis() + (pollIntervalSeconds * 1000), pi);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	final void scheduleDelayedPoll(String type) {

		AppUtils.log(logTag, "Set Long Peding Intent");

		Intent i = new Intent(this, ZomatoPollingService.class);

		i.putExtra(messageTypeKey, alarmMessageType);
		i.putExtra("type", type);

		PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		//set for the next poll time
		Calendar calendar = Calendar.getInstance();

		// Calendar is lenient by default, so minute 59 plus 2 rolls over to minute 1 of the next
		// hour, two minutes from now.
		calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 2);

		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.set(AlarmManager.RTC, calendar.getTimeInMillis(), pi);
	}

}
