/*
 * Turns a ZNotification into a posted system notification. show records the notification, the
 * screen width and the preferences. It then either starts BitmapLoaderTask to fetch an image,
 * which calls back into buildAndNotify, or calls buildAndNotify at once. buildAndNotify reads the
 * prefs that show sets, so show must run first on each instance. Every notification is posted
 * under id 300, so a new one replaces the one on screen, and some order actions also get a timed
 * cancel through an alarm.
 */
package com.library.zomato.ordering.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.view.WindowManager;

import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.ZNotification;
import com.library.zomato.ordering.utils.AppUtils;

/**
 * Builds and displays ordering notifications; only delivery tab notifications are shown
 *
 */
public class NotificationHelper {

    Context context;
    private SharedPreferences prefs;
    Notification notification;

    ZNotification zNotification;

    /**
     * Set by BitmapLoaderTask; it stays null when no image was requested or the download failed,
     * and null selects the big text style.
     */
    Bitmap bitmap;

    /**
     * Filled in by show and read by BitmapLoaderTask to size the downloaded image.
     */
    int screenWidth;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public void show(ZNotification zNotification) {
        prefs = OrderSDK.getInstance().getSharedPreferences();
        screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        this.zNotification = zNotification;

        if (zNotification.getImageUrl() != null && zNotification.getImageUrl().trim().length() > 0) {
            BitmapLoaderTask bitmapLoaderTask = new BitmapLoaderTask(this, zNotification.getImageUrl());
            bitmapLoaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            buildAndNotify();
        }
    }

    /**
     * Posts only when a positive uid is stored and the tab type is exactly "delivery"; in every
     * other case it returns without showing anything.
     */
    final void buildAndNotify() {

        //if there is a user present - via shared prefs
        int uid = prefs.getInt("uid", 0);

        if (uid > 0) {
            NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posted on the ordering channel, which notifications need from Android 8 on.
            nManager.createNotificationChannel(new NotificationChannel("ordering", "Orders", NotificationManager.IMPORTANCE_HIGH));
            Notification.Builder nBuilder = new Notification.Builder(context, "ordering");

            nBuilder.setSmallIcon(OrderSDK.getInstance().getNotification_icon())
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), OrderSDK.getInstance().getApp_icon())).setContentTitle("Zomato")
                    .setOnlyAlertOnce(true).setTicker(getSummary(zNotification));

            if (zNotification.getTabType() != null && zNotification.getTabType().trim().length() > 0) {

                if (zNotification.getTabType().equals("delivery")) {
                    nBuilder.setContentText(getSummary(zNotification));

                    if (zNotification.getDeepLinkUri() != null && zNotification.getDeepLinkUri().trim().length() > 0) {

                        Intent routerIntent = new Intent(context, DeepLinkRouter.class);
                        routerIntent.putExtra("isSourceInApp", true);
                        routerIntent.putExtra("uri", zNotification.getDeepLinkUri());

                        routerIntent.putExtra("group_id", zNotification.getGroupId());
                        routerIntent.putExtra("zpush", true);

                        // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code
                        // 0, so a tap opens the router with this notification's extras.
                        nBuilder.setContentIntent(PendingIntent.getActivity(context, 0, routerIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                    }

                    //API16+
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                        //style notification

                        if (bitmap != null && zNotification.getImageUrl() != null && zNotification.getImageUrl().trim().length() > 0) {
                            // The picture is used only when the download succeeded, and the
                            // summary doubles as its caption.
                            nBuilder.setStyle(new Notification.BigPictureStyle().bigPicture(bitmap).setSummaryText(getSummary(zNotification)));
                        } else {
                            nBuilder.setStyle(new Notification.BigTextStyle().bigText(getSummary(zNotification)));
                        }
                        nBuilder.setPriority(Notification.PRIORITY_MAX);
                        // DEFAULT_ALL turns on sound, vibration and lights.
                        nBuilder.setDefaults(Notification.DEFAULT_ALL); //all defaults

                    }

                    notification = nBuilder.build();

                    // These two actions make the notification ongoing and not clearable by the
                    // user, so it is removed later by the alarm instead; other actions let a tap
                    // dismiss it.
                    if (zNotification.getAction().equalsIgnoreCase("WAITING_FOR_RESTAURANT")
                            || zNotification.getAction().equalsIgnoreCase("DELIVERY_ORDER_PLACED")) {
                        notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

                        // 300000 ms is five minutes from now, and the alarm targets id 300, the
                        // same id that notify uses below.
                        scheduleCancel(300000L, 300);
                    } else {
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    }

                    nManager.notify(300, notification);
                }
            }
        }
    }

    /**
     * Cancels the notification with the given id; the callers here pass 300.
     */
    public void cancelNotification(int id) {
        NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nManager.cancel(id);
    }



    /**
     * Schedules a one-shot RTC alarm that sends the notification id, under the "type" extra, to
     * NotificationCancelBroadcastReceiver after delay milliseconds. RTC alarms do not wake a
     * sleeping device, so the cancel may arrive later.
     */
    public void scheduleCancel(long delay, int notificationId) {

        // we have to call the delayed code in a broadcast receiver ,they manage the lifecycle and all, etc.
        Intent cancelNotificationIntent = new Intent(context, NotificationCancelBroadcastReceiver.class);
        cancelNotificationIntent.putExtra("type", notificationId);

        // With a fixed request code 0 and FLAG_UPDATE_CURRENT, a second call reuses the same
        // pending intent, and AlarmManager.set replaces the earlier alarm, so only the latest
        // delay counts.
        PendingIntent pendingCancelNotificationIntent = PendingIntent.getBroadcast(context, 0, cancelNotificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delay, pendingCancelNotificationIntent);

    }

    /**
     * Removes every "|" separator and joins the pieces, for example "Order|is on|its way" gives
     * "Orderis onits way"; a null notification yields an empty string.
     */
    public static String getSummary(ZNotification zNotification) {

        String summaryString = "";
        if (zNotification != null) {
            AppUtils.log("NotificationSummary", zNotification.getSummary());
            String[] summary = zNotification.getSummary().split("\\|");

            for (int i = 0; i < summary.length; i++) {
                summaryString += summary[i];
            }
        }
        return summaryString;
    }

}
