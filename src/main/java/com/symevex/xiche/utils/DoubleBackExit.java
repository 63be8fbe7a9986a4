/*
 * Finishes the activity only when back is pressed twice within 2000 ms; a slower press just
 * records its time and shows a prompt toast.
 */
package com.symevex.xiche.utils;

import android.app.Activity;
import android.widget.Toast;

public class DoubleBackExit {
    /**
     * Static, so one timestamp is shared by every activity that calls onBackPressed.
     */
    private static long lastBackPressTime = 0;
    private static long exitIntervalMillis = 2000;

    public static void onBackPressed(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastBackPressTime < exitIntervalMillis) {
            activity.finish();
        } else {
            lastBackPressTime = currentTimeMillis;
            Toast.makeText(activity, "再按一次退出", (int) exitIntervalMillis).show();
        }
    }
}
