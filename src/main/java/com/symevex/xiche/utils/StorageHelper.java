/*
 * Singleton created on first getInstance call, offering small storage helpers: the app's internal
 * files directory, the last path segment of a URL as a file name, and the external storage path
 * when it is mounted.
 */
package com.symevex.xiche.utils;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

public class StorageHelper {

    private static StorageHelper instance;
    public static int downloadTaskCount = 0;

    private StorageHelper() {
    }

    public static StorageHelper getInstance() {

        if (instance == null) {
            instance = new StorageHelper();
        }

        return instance;
    }

    public String getFilesDirPath(Activity activity) {
        return activity.getFilesDir().toString();
    }

    public String getFileName(String imageUrl) {


        String fileName = imageUrl != null ? imageUrl.substring(imageUrl
                .lastIndexOf("/") + 1) : "";
        return fileName;
    }

    public boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    public String getSdCardPath() {
        // Returns "" when external storage is not mounted.
        String sdCardPath = "";
        if (isSdCardMounted()) {
            File sdCard = Environment.getExternalStorageDirectory();
            sdCardPath = sdCard.getPath();
        }
        return sdCardPath;
    }
}
