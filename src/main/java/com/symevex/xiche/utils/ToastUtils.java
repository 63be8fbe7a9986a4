/*
 * Shows toasts through one shared Toast object, so a new message replaces the current toast's text
 * instead of queueing another. Every entry point goes through showToastWithDuration, which ignores
 * a null context and builds the toast from the application context.
 */
package com.symevex.xiche.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Toast toast;

    /**
     * 弹出Toast消息
     *
     * @param msg 消息
     */
    public static void showToast(Context context, String msg) {


        ToastUtils.showToastWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Toast
     *
     * @param msg 消息
     */
    public static void showToastWithDuration(Context context, String msg, int length) {
        if (context != null) {
            context = context.getApplicationContext();
            if (toast == null) {
                // The first toast is built from the application context, so the cached object does
                // not hold on to an activity.
                toast = Toast.makeText(context, msg, length);
            } else {
                // A reused toast takes the new text and length.
                toast.setText(msg);
                toast.setDuration(length);
            }
            toast.show();
        }
    }

    public static void showToastShort(Context mContext, String msg) {
        showToastWithDuration(mContext, msg, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(Context context, String msg) {
        showToastWithDuration(context, msg, Toast.LENGTH_LONG);
    }


}
