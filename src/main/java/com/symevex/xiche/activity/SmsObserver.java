package com.symevex.xiche.activity;

import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.symevex.xiche.utils.StringHelper;

/**
 * Fills in the login code from incoming SMS. On every change it queries unread inbox messages,
 * newest first, and reads only the first one. If its body contains the expected marker text,
 * StringHelper.extractLastFourDigits of that body is put into codeEditText.
 */
class SmsObserver extends ContentObserver {
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        cursor = activity.managedQuery(Uri.parse("content://sms/inbox"), new String[] { "_id",
                "address", "read", "body" }, " read=?", new String[] { "0" }, "_id desc");
        if (cursor != null && cursor.getCount() > 0)
        {
            ContentValues values = new ContentValues();
            values.put("read", "1");
            // moveToNext moves from the starting position to the first row. Because of "_id desc",
            // that row is the newest unread message.
            cursor.moveToNext();
            int index = cursor.getColumnIndex("body");
            String sms = cursor.getString(index);
            if (sms.indexOf("星光汽护") > -1) {
                activity.codeEditText.setText(StringHelper.extractLastFourDigits(sms));
            }
        }
        // Below API 14 the cursor is closed here. From API 14 on it is left open, to the activity
        // that manages it through managedQuery.
        if (cursor != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            cursor.close();
        }
    }

    public SmsObserver(LoginActivity loginactivity, Handler handler) {
        super(handler);
        cursor = null;
        activity = loginactivity;
    }

    final LoginActivity activity;
    private Cursor cursor;
}
