/*
 * Reports whether there is an active network that is marked available; a missing
 * ConnectivityManager and no active network both give false.
 */
package com.symevex.xiche.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return false;
        NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
        return !(netWorkInfo == null || !netWorkInfo.isAvailable());
    }
}
