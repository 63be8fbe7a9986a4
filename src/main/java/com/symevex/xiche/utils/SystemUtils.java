/*
 * Static Android helpers that find the top activity's class name, post and cancel notifications by
 * id, keep an Activity's screen on, and wake the device. showNotification calls wakeUpScreen
 * first, then builds an auto-cancelling notification whose defaults depend on App.audioEnabled.
 * The id passed to showNotification is the one cancelNotification later uses to remove it.
 */
package com.symevex.xiche.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.view.WindowManager;

import com.symevex.xiche.App;
import com.symevex.xiche.R;

public class SystemUtils {
    public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Requests one running task and reads its top activity; get(0) throws
        // IndexOutOfBoundsException if the list comes back empty.
        return manager.getRunningTasks(1).get(0).topActivity.getClassName();
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    public static void showNotification(Context context, PendingIntent intent,String Title,
                                        String strContent,String strTicker,int id) {
        // Wakes the screen before posting; the keyguard stays.
        wakeUpScreen(context);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // With auto-cancel, tapping the notification removes it, and posting again with the same
        // id replaces it instead of adding a second one.
        builder.setContentTitle(Title)
                .setContentText(strContent)
                .setContentIntent(intent)
                .setTicker(strTicker)
                .setWhen(System.currentTimeMillis())
                .setNumber(-1)
                .setAutoCancel(true)
                .setOngoing(false);

        // Sound, vibration and lights when App.audioEnabled is set, else lights only.
        if (App.audioEnabled) {
            builder.setDefaults(Notification.DEFAULT_ALL);
        } else {
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
        }
        builder.setSmallIcon(R.drawable.icon);

        notificationManager.notify(id, builder.getNotification());
    }

    public static void cancelAllNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, whatever its id.
        notificationManager.cancelAll();
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException; the flag keeps the
     * screen on only while that window is visible.
     */
    public static void keepScreenOn(Context context) {
        ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @SuppressWarnings("deprecation")
    public static void wakeUpScreen(Context context) {
        KeyguardManager mKeyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        boolean flag = mKeyguardManager.inKeyguardRestrictedInputMode();
        // The keyguard is disabled only when it is currently showing, and enabled again at once.
        if (flag) {
            mKeyguardManager = (KeyguardManager) context
                    .getSystemService(Context.KEYGUARD_SERVICE);
            KeyguardManager.KeyguardLock keyguardLock = mKeyguardManager
                    .newKeyguardLock("unLock");
            keyguardLock.disableKeyguard();
            keyguardLock.reenableKeyguard();
        }

        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and
        // ON_AFTER_RELEASE keeps it lit for a while after release, so acquiring and releasing at
        // once is enough to light the display.
        PowerManager.WakeLock wl = pm
                .newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ON_AFTER_RELEASE, "");
        // The 60000 ms timeout would free the lock on its own, but the release on the next line
        // ends it before then.
        wl.acquire(60 * 1000L /* 1 minute */);
        wl.release();
    }
}
