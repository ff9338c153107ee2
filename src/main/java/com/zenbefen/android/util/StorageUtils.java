package com.zenbefen.android.util;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    /**
     * The app's directory for the files it makes (photos, recordings), ending in "/".
     */
    public static String getPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
